/*
 * Holds only an action and a point; AndEngine's TouchEvent also carries the pointer id and the
 * MotionEvent.
 */
package org.andengine.input.touch;

import android.view.MotionEvent;

/** Stand-in for AndEngine's TouchEvent: a MotionEvent action at a scene point. */
public class TouchEvent {
    private final int action;
    private final float x, y;

    public TouchEvent(int action, float x, float y) {
        this.action = action;
        this.x = x;
        this.y = y;
    }

    public int getAction() {
        return action;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean isActionDown() {
        return action == MotionEvent.ACTION_DOWN;
    }

    public boolean isActionUp() {
        return action == MotionEvent.ACTION_UP;
    }

    public boolean isActionMove() {
        return action == MotionEvent.ACTION_MOVE;
    }

    public boolean isActionCancel() {
        return action == MotionEvent.ACTION_CANCEL;
    }

    public boolean isActionOutside() {
        return action == MotionEvent.ACTION_OUTSIDE;
    }
}
