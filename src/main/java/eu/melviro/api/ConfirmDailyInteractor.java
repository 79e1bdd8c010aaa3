/*
 * Confirms a daily-wheel result with the server. load posts the account id, a confirm action, the
 * chosen position as a decimal string and the device id. The reply must be a plain integer, which
 * is delivered through onDailyConfirmed.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.api.callback.ConfirmDailyListener;
import eu.melviro.model.UserModel;

public class ConfirmDailyInteractor extends BaseAsyncInteractor<Integer, ConfirmDailyListener> {
    public ConfirmDailyInteractor(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    public void load(ConfirmDailyListener listener, UserModel userModel, int position) {
        ParamsBuilder paramsBuilder = new ParamsBuilder(context)
                .addEncryptedParam("id", userModel.getgCashID())
                .addEncryptedParam("action", "confirm")
                .addEncryptedParam("param", String.valueOf(position))
                .addEncryptedParam("did", userModel.getDid());
        load(listener, paramsBuilder);
    }

    @Override
    protected String getUrl() {
        return "http://rewards.example/api3/4.1/daily_wheel.php";
    }

    @Override
    protected Integer processResult(String result) {
        // A reply such as "OK" or " 5" with a leading space makes parseInt throw
        // NumberFormatException. doInBackground catches it, and the listener gets
        // onDailyConfirmError.
        return Integer.parseInt(result);
    }

    @Override
    protected boolean isLogged() {
        return false;
    }

    @Override
    protected void onSuccess(Integer result) {
        listener.onDailyConfirmed(result);
    }

    @Override
    protected void onError() {
        listener.onDailyConfirmError();
    }
}
