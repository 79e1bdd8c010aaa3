/*
 * Callback for loading feedback: delivers a FeedbackModel on success, else an error.
 */
package eu.melviro.api.callback;

import eu.melviro.model.FeedbackModel;

public interface ChatListener {
    void onFeedbackFetched(FeedbackModel model);
    void onFeedbackFetchError();
}
