/*
 * Regions made here keep no link to their texture, unlike AndEngine's.
 */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/** Stand-in for AndEngine's TextureRegionFactory: regions over a whole texture. */
public class TextureRegionFactory {
    public static TextureRegion extractFromTexture(ITexture texture) {
        return new TextureRegion(texture.getWidth(), texture.getHeight());
    }

    public static TiledTextureRegion extractTiledFromTexture(ITexture texture, int columns, int rows) {
        return new TiledTextureRegion(texture.getWidth() / columns, texture.getHeight() / rows, columns * rows);
    }
}
