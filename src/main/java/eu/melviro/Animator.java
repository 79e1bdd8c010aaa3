/*
 * Starts a view animation only when the device's SDK level is at least the minimum animation API
 * level in the application's config model. canAnimate applies the same test without animating.
 */
package eu.melviro;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.AnimationUtils;

public abstract class Animator {
    public static void animate(Context context, int anim, View view) {
        // The application context must be a gCashApplication, or this cast throws
        // ClassCastException.
        int api = ((gCashApplication) context.getApplicationContext()).getConfigModel().getAnimateAPI();
        if (Build.VERSION.SDK_INT >= api) {
            view.startAnimation(AnimationUtils.loadAnimation(context, anim));
        }
    }

    public static boolean canAnimate(Context context) {
        int api = ((gCashApplication) context.getApplicationContext()).getConfigModel().getAnimateAPI();
        if (Build.VERSION.SDK_INT >= api) {
            return true;
        } else return false;
    }


}
