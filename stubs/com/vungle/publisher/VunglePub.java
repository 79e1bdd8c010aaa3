// Stand-in for Vungle's VunglePub (com.vungle.publisher): after init a video ad is playable; playAd
// reports onAdStart, then the whole video viewed and onAdEnd with a completed view. No network;
// every callback is posted to the main thread.
package com.vungle.publisher;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class VunglePub {

    private static final String LOG_TAG = "VUNGLE";
    // Length of the stand-in's video, reported in onVideoView.
    private static final int VIDEO_MILLIS = 15000;
    private static VunglePub instance;
    private final List<EventListener> listeners = new ArrayList<>();
    private boolean initialized;

    public static VunglePub getInstance() {
        if (instance == null) instance = new VunglePub();
        return instance;
    }

    public void init(Activity activity, String appId) {
        Log.d(LOG_TAG, "init " + appId);
        initialized = true;
    }

    public void addEventListeners(EventListener... eventListeners) {
        for (EventListener listener : eventListeners) listeners.add(listener);
    }

    public void clearEventListeners() {
        listeners.clear();
    }

    /** The activity's lifecycle; the stand-in plays nothing in the background, so there is nothing to hold. */
    public void onPause() {
    }

    public void onResume() {
    }

    public boolean isAdPlayable() {
        return initialized;
    }

    public void playAd() {
        final List<EventListener> targets = new ArrayList<>(listeners);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : targets) {
                    if (!initialized) {
                        listener.onAdUnavailable("init not called");
                        continue;
                    }
                    listener.onAdStart();
                    listener.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
                    listener.onAdEnd(true, false);
                }
            }
        });
    }
}
