/*
 * Sends the user's id and a push token to the backend as encrypted POST parameters, then reports
 * the outcome to an FCMListener. The inherited load drives the request, and this subclass supplies
 * the method, endpoint, parameters and callbacks.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.api.callback.FCMListener;
import eu.melviro.model.UserModel;

public class FCMInteractor extends BaseAsyncInteractor<Boolean, FCMListener>{

    public FCMInteractor(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    /**
     * Both values go through addEncryptedParam before the inherited load sends them.
     */
    public void load(FCMListener listener, UserModel userModel, String fcm) {
        ParamsBuilder paramsBuilder = new ParamsBuilder(context)
                .addEncryptedParam("gcashid", userModel.getgCashID())
                .addEncryptedParam("fcm", fcm);
        load(listener, paramsBuilder);
    }

    @Override
    protected String getUrl() {
        return "http://backend.example/app3/4.2/fcm.php";
    }

    @Override
    protected Boolean processResult(String result) {
        // The response body is never read, so any response that reaches this step counts as true.
        return true;
    }

    @Override
    protected boolean isLogged() {
        return false;
    }

    @Override
    protected void onSuccess(Boolean result) {
        listener.onFCMTokenSent();
    }

    @Override
    protected void onError() {
        listener.onFCMSentError();
    }
}
