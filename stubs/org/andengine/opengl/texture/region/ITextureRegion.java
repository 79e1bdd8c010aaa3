package org.andengine.opengl.texture.region;

/** Stand-in for AndEngine's ITextureRegion: a part of a texture, with its size. */
public interface ITextureRegion {
    float getWidth();

    float getHeight();
}
