/*
 * Callback with no payload telling whether sending feedback succeeded or failed.
 */
package eu.melviro.api.callback;

public interface FeedbackListener {
    void onFeedbackSent();
    void onFeedbackError();
}
