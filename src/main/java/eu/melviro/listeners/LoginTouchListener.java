/*
 * Gives touch feedback to a view whose background is a GradientDrawable: a press sets one fill
 * color, release or cancel restores another, and movement leaves it unchanged.
 */
package eu.melviro.listeners;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

public class LoginTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                GradientDrawable background = (GradientDrawable) v.getBackground();
                background.setColor(Color.parseColor("#ffffff"));
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                background = (GradientDrawable) v.getBackground();
                background.setColor(Color.parseColor("#ffab05"));
                break;
        }

        // False lets the view's own click handling still run.
        return false;
    }
}
