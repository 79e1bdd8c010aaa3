package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndEngine's Scene: the root entity. A touch goes to the child scene first, then (when
 * binding is on, after a DOWN) to the area that took the DOWN, then to the registered areas that
 * contain it in registration order until one returns true, and last to the scene touch listener.
 */
public class Scene extends Entity {
    private final List<ITouchArea> touchAreas = new ArrayList<>();
    private IOnSceneTouchListener listener;
    private Scene childScene;
    private boolean binding, backgroundEnabled = true;
    private ITouchArea bound;

    @Override
    protected void onManagedUpdate(float secondsElapsed) {
        super.onManagedUpdate(secondsElapsed);
        if (childScene != null) {
            childScene.onManagedUpdate(secondsElapsed);
        }
    }

    public boolean onSceneTouchEvent(TouchEvent event) {
        if (childScene != null && childScene.onSceneTouchEvent(event)) {
            return true;
        }
        if (bound != null && !event.isActionDown()) {
            ITouchArea area = bound;
            if (event.isActionUp() || event.isActionCancel()) {
                bound = null;
            }
            if (touch(area, event)) {
                return true;
            }
        }
        // Copied: a touched area may register or unregister areas.
        for (ITouchArea area : new ArrayList<>(touchAreas)) {
            if (area.contains(event.getX(), event.getY()) && touch(area, event)) {
                if (binding && event.isActionDown()) {
                    bound = area;
                }
                return true;
            }
        }
        return listener != null && listener.onSceneTouchEvent(this, event);
    }

    private boolean touch(ITouchArea area, TouchEvent event) {
        float[] local = area.toLocal(event.getX(), event.getY());
        return area.onAreaTouched(event, local[0], local[1]);
    }

    public void registerTouchArea(ITouchArea area) {
        touchAreas.add(area);
    }

    public void unregisterTouchArea(ITouchArea area) {
        touchAreas.remove(area);
    }

    public void setTouchAreaBindingOnActionDownEnabled(boolean binding) {
        this.binding = binding;
    }

    public void setOnSceneTouchListener(IOnSceneTouchListener listener) {
        this.listener = listener;
    }

    public Scene getChildScene() {
        return childScene;
    }

    public void setChildScene(Scene childScene) {
        this.childScene = childScene;
    }

    public void clearChildScene() {
        childScene = null;
    }

    public void setBackgroundEnabled(boolean backgroundEnabled) {
        this.backgroundEnabled = backgroundEnabled;
    }
}
