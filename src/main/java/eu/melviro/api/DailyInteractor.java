/*
 * Requests the user's daily wheel value. load posts a wheel action with the account id, and the
 * reply is parsed as an integer and delivered through onDailyFetched. A failed request or a
 * non-numeric reply reaches onDailyFetchError.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.api.callback.DailyListener;
import eu.melviro.model.UserModel;

public class DailyInteractor extends BaseAsyncInteractor<Integer, DailyListener> {

    public DailyInteractor(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    public void load(DailyListener listener, UserModel userModel) {
        ParamsBuilder paramsBuilder = new ParamsBuilder(context)
                .addEncryptedParam("action", "wheel")
                .addEncryptedParam("id", userModel.getgCashID());
        load(listener, paramsBuilder);
    }

    @Override
    protected String getUrl() {
        return "http://rewards.example/api3/4.2/daily_wheel.php";
    }

    @Override
    protected Integer processResult(String result) {
        // A reply of "250" gives 250; "abc" throws and becomes onDailyFetchError.
        return Integer.parseInt(result);
    }

    @Override
    protected boolean isLogged() {
        return true;
    }

    @Override
    protected void onSuccess(Integer result) {
        listener.onDailyFetched(result);
    }

    @Override
    protected void onError() {
        listener.onDailyFetchError();
    }
}
