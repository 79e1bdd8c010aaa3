/*
 * Gives touch feedback to reward group rows: a press animates the title and gives the container
 * the active offer shape, and any action other than press or move restores the normal shape.
 */
package eu.melviro.listeners;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import eu.melviro.Animator;
import eu.melviro.R;

public class RewardGroupListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d("REWARDS", "ON TOUCH!!!");
        View container = v.findViewById(R.id.container);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Animator.animate(v.getContext(), R.anim.offer_item_title, container.findViewById(R.id.title));
                container.setBackgroundResource(R.drawable.offer_active_shape);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                container.setBackgroundResource(R.drawable.offer_shape);
                break;
        }
        // False leaves the touch unconsumed, so the view can still handle the click.
        return false;
    }
}
