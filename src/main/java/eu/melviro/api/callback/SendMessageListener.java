package eu.melviro.api.callback;

import eu.melviro.model.FeedbackModel;

/**
 * Callback for sending a message, returning the resulting FeedbackModel or an error.
 */
public interface SendMessageListener {
    void onMessageSent(FeedbackModel model);
    void onMessageSendingError();
}
