/*
 * There is no disabled tile or click listener here; AndEngine's ButtonSprite has both and fires
 * the listener on release.
 */
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Stand-in for AndEngine's ButtonSprite: tile 1 while pressed, 0 otherwise; takes every touch while shown. */
public class ButtonSprite extends TiledSprite {
    public ButtonSprite(float x, float y, ITiledTextureRegion region, VertexBufferObjectManager manager) {
        super(x, y, region, manager);
    }

    @Override
    public boolean contains(float sceneX, float sceneY) {
        return isVisible() && super.contains(sceneX, sceneY);
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
        if (event.isActionDown()) {
            setCurrentTileIndex(1);
        } else if (!event.isActionMove()) {
            setCurrentTileIndex(0);
        }
        return true;
    }
}
