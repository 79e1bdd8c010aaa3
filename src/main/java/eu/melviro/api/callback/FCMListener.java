/*
 * Callback telling whether sending the FCM token succeeded or failed.
 */
package eu.melviro.api.callback;

public interface FCMListener {
    void onFCMTokenSent();
    void onFCMSentError();
}
