/*
 * Turns taps and long presses on rows into item actions. A GestureDetector is fed from
 * onInterceptTouchEvent and decides when the events so far make a single tap. The row under the
 * touch and its adapter position then go to the ItemActionListener. Long presses are reported from
 * the detector's own callback instead. Events are never consumed in onTouchEvent, so scrolling
 * stays with the RecyclerView.
 */
package org.welnodex;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns taps and long presses on a list row into item actions with the row's position.
 */
class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final ItemActionListener listener;
    private final GestureDetector gestureDetector;

    RecyclerItemClickListener(Context context, final RecyclerView recyclerView, ItemActionListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true on the up event is what makes gestureDetector.onTouchEvent report
                // a tap, which onInterceptTouchEvent then turns into onItemClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Uses the pressed point; a long press on empty space between rows finds no child
                // and reports nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    RecyclerItemClickListener.this.listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Because of the short-circuit, the detector only sees events while a row lies under the
        // touch. It returns true on the up of a single tap, so down and move events pass on to the
        // list.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
            // Intercepting here lets the RecyclerView take over the event, so the row's children
            // get a cancel instead of the up.
            return true;
        }
        return false;
    }

    /**
     * Left empty, because events are only inspected in onInterceptTouchEvent.
     */
    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
