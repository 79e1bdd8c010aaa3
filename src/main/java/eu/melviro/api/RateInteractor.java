/*
 * Records a rating action by POSTing an encrypted "action" of "set" along with the user's id. The
 * reply body is never read. processResult returns true for any response, so onSuccess calls
 * onRateSuccess without a value, and only failures reported through onError reach onRateError.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.api.callback.RateListener;
import eu.melviro.model.UserModel;

public class RateInteractor extends BaseAsyncInteractor<Boolean, RateListener> {

    public RateInteractor(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    public void load(RateListener listener, UserModel userModel) {
        ParamsBuilder paramsBuilder = new ParamsBuilder(context)
                .addEncryptedParam("action", "set")
                .addEncryptedParam("gcashid", userModel.getgCashID());
        load(listener, paramsBuilder);
    }

    @Override
    protected String getUrl() {
        return "http://backend.example/api3/4.1/rater.php";
    }

    /**
     * Any body, including an empty one, counts as success.
     */
    @Override
    protected Boolean processResult(String response) {
        return true;
    }

    @Override
    protected boolean isLogged() {
        return false;
    }

    @Override
    protected void onSuccess(Boolean result) {
        listener.onRateSuccess();
    }

    @Override
    protected void onError() {
        listener.onRateError();
    }
}
