// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): one
// instance per app; it sends nothing. Its first use starts Firebase (see FirebaseInstanceId).
package com.google.firebase.analytics;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final Context context;

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        // One per application object (a Robolectric run makes a new one for each test).
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FirebaseAnalytics(context.getApplicationContext());
            // The app's first Firebase call starts Firebase: the install's token is made then.
            FirebaseInstanceId.getInstance().getToken();
        }
        return instance;
    }
}
