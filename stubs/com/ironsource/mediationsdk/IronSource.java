// Stand-in for IronSource's mediation SDK (com.ironsource.mediationsdk.IronSource): the offerwall and
// the interstitial. No network; every callback is posted to the main thread. After init the offerwall
// is available; a show reports opened, then closed. loadInterstitial makes one interstitial ready;
// showInterstitial shows it (opened, closed) and a new load is needed for the next.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

public class IronSource {

    private static final String LOG_TAG = "IRONSOURCE";
    // The state belongs to one app process: init from a new application object starts afresh.
    private static Context app;
    private static String userId;
    private static boolean offerwallAvailable;
    private static boolean interstitialReady;
    private static OfferwallListener offerwallListener;
    private static InterstitialListener interstitialListener;

    public static void setUserId(String id) {
        userId = id;
    }

    public static void init(Activity activity, String appKey) {
        if (app != activity.getApplicationContext()) {
            app = activity.getApplicationContext();
            offerwallAvailable = false;
            interstitialReady = false;
        }
        Log.d(LOG_TAG, "init " + appKey + " user " + userId);
        post(new Runnable() {
            @Override
            public void run() {
                offerwallAvailable = true;
                if (offerwallListener != null) offerwallListener.onOfferwallAvailable(true);
            }
        });
    }

    public static void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public static boolean isOfferwallAvailable() {
        return offerwallAvailable;
    }

    public static void showOfferwall() {
        post(new Runnable() {
            @Override
            public void run() {
                if (offerwallListener == null) return;
                if (!offerwallAvailable) {
                    offerwallListener.onOfferwallShowFailed(new IronSourceError(509, "offerwall not available"));
                    return;
                }
                offerwallListener.onOfferwallOpened();
                offerwallListener.onOfferwallClosed();
            }
        });
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        post(new Runnable() {
            @Override
            public void run() {
                if (app == null) {
                    if (interstitialListener != null) interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(508, "init not called"));
                    return;
                }
                interstitialReady = true;
                if (interstitialListener != null) interstitialListener.onInterstitialAdReady();
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        final boolean ready = interstitialReady;
        interstitialReady = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener == null) return;
                if (!ready) {
                    interstitialListener.onInterstitialAdShowFailed(new IronSourceError(509, "no interstitial loaded"));
                    return;
                }
                interstitialListener.onInterstitialAdOpened();
                interstitialListener.onInterstitialAdClosed();
            }
        });
    }

    /** The activity's lifecycle; the stand-in plays nothing in the background, so there is nothing to hold. */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
