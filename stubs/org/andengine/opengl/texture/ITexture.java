package org.andengine.opengl.texture;

/** Stand-in for AndEngine's ITexture: an image of known size that can be loaded. */
public interface ITexture {
    void load();

    int getWidth();

    int getHeight();
}
