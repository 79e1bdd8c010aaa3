/*
 * Keeps only a size; AndEngine's regions also hold their texture and their offset in it.
 */
package org.andengine.opengl.texture.region;

/** Stand-in for AndEngine's TextureRegion. */
public class TextureRegion implements ITextureRegion {
    private final float width, height;

    TextureRegion(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }
}
