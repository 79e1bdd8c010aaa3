// Stand-in for Pollfish's PollFish (com.pollfish.main): initWith receives one survey and reports it;
// show opens it, reports it completed, then closed, and the survey is used up (a show with none
// received reports not available). No network; every callback is posted to the main thread.
package com.pollfish.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;

public class PollFish {

    private static final String LOG_TAG = "POLLFISH";
    // What the stand-in's survey pays (the price the received and completed listeners get) and
    // whether it is a short one.
    private static final int SURVEY_PRICE = 30;
    private static final boolean SHORT_SURVEY = false;
    private static ParamsBuilder params;
    private static boolean surveyReady;

    public static void initWith(Activity activity, ParamsBuilder paramsBuilder) {
        Log.d(LOG_TAG, "init " + paramsBuilder.apiKey + " user " + paramsBuilder.requestUUID);
        params = paramsBuilder;
        // Each call marks a survey ready and reports it at once, whereas Pollfish asks its server
        // for a survey and may report that none is available.
        surveyReady = true;
        final ParamsBuilder p = paramsBuilder;
        post(new Runnable() {
            @Override
            public void run() {
                if (p.receivedListener != null) p.receivedListener.onPollfishSurveyReceived(SHORT_SURVEY, SURVEY_PRICE);
            }
        });
    }

    public static void show() {
        final ParamsBuilder p = params;
        final boolean ready = surveyReady;
        surveyReady = false;
        if (p == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    if (p.notAvailableListener != null) p.notAvailableListener.onPollfishSurveyNotAvailable();
                    return;
                }
                if (p.openedListener != null) p.openedListener.onPollfishOpened();
                if (p.completedListener != null) p.completedListener.onPollfishSurveyCompleted(SHORT_SURVEY, SURVEY_PRICE);
                if (p.closedListener != null) p.closedListener.onPollfishClosed();
            }
        });
    }

    /** The stand-in draws no indicator to hide: its survey opens only through show(). */
    public static void hide() {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class ParamsBuilder {

        final String apiKey;
        /**
         * The position here and the customMode flag below are stored but never read: Pollfish
         * draws its indicator at this position unless custom mode is on, while this stub draws
         * none.
         */
        Position indicatorPosition;
        String requestUUID;
        boolean customMode;
        PollfishSurveyReceivedListener receivedListener;
        PollfishSurveyCompletedListener completedListener;
        PollfishSurveyNotAvailableListener notAvailableListener;
        PollfishOpenedListener openedListener;
        PollfishClosedListener closedListener;

        public ParamsBuilder(String apiKey) {
            this.apiKey = apiKey;
        }

        public ParamsBuilder indicatorPosition(Position position) {
            indicatorPosition = position;
            return this;
        }

        public ParamsBuilder requestUUID(String uuid) {
            requestUUID = uuid;
            return this;
        }

        public ParamsBuilder customMode(boolean custom) {
            customMode = custom;
            return this;
        }

        public ParamsBuilder pollfishSurveyReceivedListener(PollfishSurveyReceivedListener listener) {
            receivedListener = listener;
            return this;
        }

        public ParamsBuilder pollfishSurveyCompletedListener(PollfishSurveyCompletedListener listener) {
            completedListener = listener;
            return this;
        }

        public ParamsBuilder pollfishSurveyNotAvailableListener(PollfishSurveyNotAvailableListener listener) {
            notAvailableListener = listener;
            return this;
        }

        public ParamsBuilder pollfishOpenedListener(PollfishOpenedListener listener) {
            openedListener = listener;
            return this;
        }

        public ParamsBuilder pollfishClosedListener(PollfishClosedListener listener) {
            closedListener = listener;
            return this;
        }

        public ParamsBuilder build() {
            return this;
        }
    }
}
