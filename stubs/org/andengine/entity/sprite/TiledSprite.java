package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Stand-in for AndEngine's TiledSprite: a sprite the size of one tile, showing the current tile. */
public class TiledSprite extends Sprite {
    private int tileIndex;

    public TiledSprite(float x, float y, ITiledTextureRegion region, VertexBufferObjectManager manager) {
        super(x, y, region, manager);
    }

    public int getCurrentTileIndex() {
        return tileIndex;
    }

    public void setCurrentTileIndex(int tileIndex) {
        this.tileIndex = tileIndex;
    }
}
