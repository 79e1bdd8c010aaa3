/*
 * Nothing here is drawn: colour, alpha, rotation, visibility and z-index are only stored, while
 * position, anchor and scale feed the hit test.
 */
package org.andengine.entity;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.adt.color.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndEngine's Entity: a node of the scene tree. (x, y) places the anchor point (the
 * centre unless changed) in the parent's frame, whose origin is the parent's lower-left corner; y
 * points up. Each update runs the node's modifiers, then its children in attach order, visible or not.
 */
public class Entity implements IEntity {
    private Entity parent;
    private final List<Entity> children = new ArrayList<>();
    private final List<IEntityModifier> modifiers = new ArrayList<>();
    private float x, y, width, height, anchorX = 0.5f, anchorY = 0.5f, scale = 1, rotation, alpha = 1;
    private boolean visible = true;
    private int zIndex;
    private Color color;

    public Entity() {
    }

    public Entity(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void onUpdate(float secondsElapsed) {
        onManagedUpdate(secondsElapsed);
    }

    protected void onManagedUpdate(float secondsElapsed) {
        for (IEntityModifier modifier : new ArrayList<>(modifiers)) {
            modifier.onUpdate(secondsElapsed, this);
            // A finished modifier is always dropped here, whereas AndEngine drops it only when it
            // is set to auto-unregister, which is its default.
            if (modifier.isFinished()) {
                modifiers.remove(modifier);
            }
        }
        for (int i = 0; i < children.size(); i++) {
            children.get(i).onUpdate(secondsElapsed);
        }
    }

    public void attachChild(IEntity child) {
        ((Entity) child).parent = this;
        children.add((Entity) child);
    }

    public IEntity getChildByIndex(int index) {
        return children.get(index);
    }

    public int getChildCount() {
        return children.size();
    }

    public void registerEntityModifier(IEntityModifier modifier) {
        modifiers.add(modifier);
    }

    public void unregisterEntityModifier(IEntityModifier modifier) {
        modifiers.remove(modifier);
    }

    /** The scene point in this node's frame (scaled about its centre; rotation is not applied). */
    public float[] toLocal(float sceneX, float sceneY) {
        float[] p = parent == null ? new float[]{sceneX, sceneY} : parent.toLocal(sceneX, sceneY);
        p[0] = width / 2 + (p[0] - x + anchorX * width - width / 2) / scale;
        p[1] = height / 2 + (p[1] - y + anchorY * height - height / 2) / scale;
        return p;
    }

    public boolean contains(float sceneX, float sceneY) {
        float[] p = toLocal(sceneX, sceneY);
        return p[0] >= 0 && p[0] <= width && p[1] >= 0 && p[1] <= height;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setAnchorCenterX(float anchorX) {
        this.anchorX = anchorX;
    }

    public void setAnchorCenterY(float anchorY) {
        this.anchorY = anchorY;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getScaleX() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public void setColor(Color color) {
        this.color = color;
    }
}
