// Stand-in for NativeX's MonetizationManager (com.nativex.monetization): a session per app, one
// fetched ad per placement, shown once. No network; every callback is posted to the main thread.
package com.nativex.monetization;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

import java.util.EnumSet;
import java.util.UUID;

public class MonetizationManager {

    private static final String LOG_TAG = "NATIVEX";
    // The state belongs to one app process: a new application object starts without a session.
    private static Context app;
    private static String sessionId;
    private static final EnumSet<NativeXAdPlacement> fetched = EnumSet.noneOf(NativeXAdPlacement.class);

    public static void createSession(Context context, String appId, String userId, final SessionListener listener) {
        if (app != context.getApplicationContext()) {
            app = context.getApplicationContext();
            sessionId = null;
            fetched.clear();
        }
        final boolean reused = sessionId != null;
        if (!reused) sessionId = UUID.randomUUID().toString();
        Log.d(LOG_TAG, "session " + sessionId + " app " + appId + " user " + userId);
        final String id = sessionId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.createSessionCompleted(true, reused, id);
            }
        });
    }

    public static void fetchAd(Activity activity, NativeXAdPlacement placement, OnAdEventV2 listener) {
        if (sessionId == null || app != activity.getApplicationContext()) {
            report(listener, AdEvent.ERROR, placement, "no session");
        } else if (fetched.contains(placement)) {
            report(listener, AdEvent.ALREADY_FETCHED, placement, "ad already fetched");
        } else {
            fetched.add(placement);
            report(listener, AdEvent.FETCHED, placement, "ad fetched");
        }
    }

    /**
     * Shows the placement's fetched ad: it is displayed, watched and dismissed, and a new one must
     * be fetched for the next show.
     */
    public static void showReadyAd(Activity activity, NativeXAdPlacement placement, OnAdEventV2 listener) {
        if (app != activity.getApplicationContext() || !fetched.remove(placement)) {
            report(listener, AdEvent.NO_AD, placement, "no ad fetched");
            return;
        }
        report(listener, AdEvent.BEFORE_DISPLAY, placement, "showing ad");
        report(listener, AdEvent.DISPLAYED, placement, "ad displayed");
        report(listener, AdEvent.DISMISSED, placement, "ad dismissed");
    }

    private static void report(final OnAdEventV2 listener, final AdEvent event, NativeXAdPlacement placement, final String message) {
        final AdInfo adInfo = new AdInfo(placement, sessionId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onEvent(event, adInfo, message);
            }
        });
    }
}
