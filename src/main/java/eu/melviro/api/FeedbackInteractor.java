/*
 * Submits a feedback message with the sender's name, email, type and user id as a POST, and
 * notifies a FeedbackListener of success or failure.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.api.callback.FeedbackListener;
import eu.melviro.model.UserModel;

public class FeedbackInteractor extends BaseAsyncInteractor<Boolean, FeedbackListener> {

    public FeedbackInteractor(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    protected String getUrl() {
        return "http://backend.example/app3/4.1/feedback.php";
    }

    /**
     * Only the message uses addEncryptedSimply; the other four fields use addEncryptedParam.
     */
    public void load(FeedbackListener listener, UserModel userModel, String nickname, String email, String msg, String type) {
        ParamsBuilder paramsBuilder = new ParamsBuilder(context)
                .addEncryptedParam("email", email)
                .addEncryptedSimply("message", msg)
                .addEncryptedParam("name", nickname)
                .addEncryptedParam("gcashid", userModel.getgCashID())
                .addEncryptedParam("type", type);
        load(listener, paramsBuilder);
    }

    @Override
    protected Boolean processResult(String result) {
        // The body is not inspected, so the returned true carries no information from the server.
        return true;
    }

    @Override
    protected boolean isLogged() {
        return true;
    }

    @Override
    protected void onSuccess(Boolean result) {
        // Both callbacks check for a null listener, so a request issued without one completes
        // silently instead of throwing.
        if (listener != null) {
            listener.onFeedbackSent();
        }
    }

    @Override
    protected void onError() {
        if (listener != null) {
            listener.onFeedbackError();
        }
    }
}
