/*
 * Searches a view tree depth first for the action bar's title view. It matches either by text or
 * by taking the first TextView child of a Toolbar. Both searches return null when nothing matches.
 */
package org.welnodex;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Finds the action bar's title view in a window's views; null when there is none.
 */
class ActionBarTitleFinder {

    /**
     * The first TextView in pre-order whose text exactly equals text wins, and the root itself
     * counts. text must not be null. For example, with the title "Offers" and a button reading
     * "Offers" placed earlier in the tree, the button is returned.
     */
    static View findTitleViewByText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findTitleViewByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // the first text view of the first toolbar
    static View findToolbarTitleView(View root) {
        // Only the toolbar's direct children are checked. A toolbar without a TextView child gives
        // null for its branch, so the caller's loop goes on to later siblings and may find another
        // toolbar.
        if (root instanceof Toolbar) {
            ViewGroup toolbar = (ViewGroup) root;
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof TextView) {
                    return toolbar.getChildAt(i);
                }
            }
            return null;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findToolbarTitleView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
