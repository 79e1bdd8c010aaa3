/*
 * Callbacks for a tap or a long press on a list row, by position.
 */
package org.welnodex;

import android.view.View;

interface ItemActionListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
