/*
 * Abstract base that tints a rounded GradientDrawable background on touch and leaves onClick to
 * subclasses. Callers wire a view through setListener, which registers this object for both clicks
 * and touches and applies the passive color at once.
 */
package eu.melviro.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

public abstract class ButtonRoundedShapeListener implements View.OnClickListener, View.OnTouchListener {

    private int activeColor;
    private int passiveColor;

    public ButtonRoundedShapeListener(int activeColor, int passiveColor) {
        this.activeColor = activeColor;
        this.passiveColor = passiveColor;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ((GradientDrawable) v.getBackground()).setColor(activeColor);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                ((GradientDrawable) v.getBackground()).setColor(passiveColor);
                break;
        }

        return false;
    }

    /**
     * The view's background must already be a GradientDrawable, or the casts here and in onTouch
     * throw ClassCastException.
     */
    public void setListener(View view) {
        view.setOnClickListener(this);
        view.setOnTouchListener(this);
        ((GradientDrawable) view.getBackground()).setColor(passiveColor);
    }
}
