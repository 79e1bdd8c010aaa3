package org.andengine.opengl.texture;

/** Stand-in for AndEngine's TextureOptions (filtering has no effect here). */
public class TextureOptions {
    public static final TextureOptions BILINEAR = new TextureOptions();
}
