package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Stand-in for AndEngine's Sprite: an entity the size of its texture region, and a touch area. */
public class Sprite extends Entity implements ITouchArea {
    public Sprite(float x, float y, ITextureRegion region, VertexBufferObjectManager manager) {
        super(x, y, region.getWidth(), region.getHeight());
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
        return false;
    }
}
