/*
 * Reports that the user finished the daily tasks so the server can credit a reward. load posts the
 * account id, a daily action, the amount from the config's "daily_tasks" price, a fixed cause text
 * and the device id to the shared index endpoint. The integer reply goes to onDailyTasksCompleted.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.api.callback.DailyTasksListener;
import eu.melviro.model.ConfigModel;
import eu.melviro.model.UserModel;

public class DailyTaskInteractor extends BaseAsyncInteractor<Integer, DailyTasksListener> {

    public DailyTaskInteractor(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    public void load(DailyTasksListener listener, UserModel userModel, ConfigModel configModel) {
        // configModel must be non-null, because getPrice is called on the caller's thread before
        // any request starts.
        ParamsBuilder paramsBuilder = new ParamsBuilder(context)
                .addEncryptedParam("id", userModel.getgCashID())
                .addEncryptedParam("action", "daily")
                .addEncryptedParam("balance", String.valueOf(configModel.getPrice("daily_tasks")))
                .addEncryptedParam("cause", "Daily Tasks completed")
                .addEncryptedParam("did", userModel.getDid());
        load(listener, paramsBuilder);
    }

    @Override
    protected String getUrl() {
        return "http://rewards.example/api3/4.2/index.php";
    }

    @Override
    protected Integer processResult(String result) {
        // A non-numeric reply throws here and reaches onDailyTasksError through the base class.
        return Integer.parseInt(result);
    }

    @Override
    protected boolean isLogged() {
        return true;
    }

    @Override
    protected void onSuccess(Integer result) {
        listener.onDailyTasksCompleted(result);
    }

    @Override
    protected void onError() {
        listener.onDailyTasksError();
    }
}
