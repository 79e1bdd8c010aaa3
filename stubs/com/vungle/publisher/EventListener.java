// Stand-in for Vungle's EventListener (com.vungle.publisher): the video ad's events.
package com.vungle.publisher;

public interface EventListener {

    /** completedView: the video was watched to its end; clicked: the user tapped the ad. */
    void onAdEnd(boolean completedView, boolean clicked);

    void onAdStart();

    void onVideoView(boolean completedView, int watchedMillis, int videoMillis);

    void onAdUnavailable(String reason);

    void onAdPlayableChanged(boolean playable);
}
