// Stand-in for Google Analytics (com.google.android.gms.analytics.GoogleAnalytics): keeps the
// app's trackers and logs activity starts and stops; it sends nothing.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        // One per application object (a Robolectric run makes a new one for each test).
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new GoogleAnalytics(context);
        }
        return instance;
    }

    // The tracker's settings come from the given XML resource, as with the real one.
    public Tracker newTracker(int configResId) {
        return new Tracker(context.getResources().getResourceEntryName(configResId));
    }

    public void reportActivityStart(Activity activity) {
        Log.d("GoogleAnalytics", "screen start: " + activity.getClass().getSimpleName());
    }

    public void reportActivityStop(Activity activity) {
        Log.d("GoogleAnalytics", "screen stop: " + activity.getClass().getSimpleName());
    }
}
