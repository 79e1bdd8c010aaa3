package org.andengine.opengl.texture.region;

/** Stand-in for AndEngine's TiledTextureRegion: a grid of equal tiles, sized as one tile. */
public class TiledTextureRegion extends TextureRegion implements ITiledTextureRegion {
    private final int tileCount;

    TiledTextureRegion(float tileWidth, float tileHeight, int tileCount) {
        super(tileWidth, tileHeight);
        this.tileCount = tileCount;
    }
}
