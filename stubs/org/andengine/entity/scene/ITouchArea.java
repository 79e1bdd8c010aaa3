package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

/** Stand-in for AndEngine's ITouchArea: a shape the scene offers the touches inside it. */
public interface ITouchArea {
    boolean contains(float sceneX, float sceneY);

    float[] toLocal(float sceneX, float sceneY);

    boolean onAreaTouched(TouchEvent event, float localX, float localY);
}
