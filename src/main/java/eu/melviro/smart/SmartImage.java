/*
 * Abstraction for anything that can produce a Bitmap given an Android Context.
 */
package eu.melviro.smart;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
    Bitmap getBitmap(Context context);
}
