package org.andengine.util.debug;

import android.util.Log;

/** Stand-in for AndEngine's Debug: logs errors. */
public class Debug {
    public static void e(Throwable throwable) {
        Log.e("AndEngine", throwable.toString(), throwable);
    }
}
