/*
 * Confirms a wheel spin with the server. It sends the same four parameters as the daily
 * confirmation: account id, confirm action, position and device id. They go to the wheel endpoint,
 * and the integer reply is delivered through onWheelConfirmed.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.api.callback.ConfirmWheelListener;
import eu.melviro.model.UserModel;

public class ConfirmWheelInteractor extends BaseAsyncInteractor<Integer, ConfirmWheelListener> {
    public ConfirmWheelInteractor(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    public void load(ConfirmWheelListener listener, UserModel userModel, int position) {
        ParamsBuilder paramsBuilder = new ParamsBuilder(context)
                .addEncryptedParam("id", userModel.getgCashID())
                .addEncryptedParam("action", "confirm")
                .addEncryptedParam("param", String.valueOf(position))
                .addEncryptedParam("did", userModel.getDid());
        load(listener, paramsBuilder);
    }

    @Override
    protected String getUrl() {
        return "http://rewards.example/api3/4.1/wheel.php";
    }

    @Override
    protected Integer processResult(String result) {
        // parseInt accepts an optional sign, so "-3" gives -3. A reply with any other text throws,
        // is caught in the base class and ends in onWheelError.
        return Integer.parseInt(result);
    }

    @Override
    protected boolean isLogged() {
        return false;
    }

    @Override
    protected void onSuccess(Integer result) {
        listener.onWheelConfirmed(result);
    }

    @Override
    protected void onError() {
        listener.onWheelError();
    }
}
