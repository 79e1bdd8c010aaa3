/*
 * Asks the server for the wheel position of one user by POST, with the encrypted action "wheel"
 * and the user's id. The plain-text reply is parsed as an integer and passed to the listener's
 * onWelcomeBonusFetched. Failures go to onWelcomeBonusError.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.api.callback.WelcomeBonusListener;
import eu.melviro.model.UserModel;

/**
 * Fetches the welcome wheel's position, the counterpart of DailyInteractor; ConfirmWheelInteractor
 * then confirms it.
 */
public class WelcomeBonusInteractor extends BaseAsyncInteractor<Integer, WelcomeBonusListener> {

    public WelcomeBonusInteractor(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    /**
     * The gCash id goes under the key "id" here, where the video and widget requests use
     * "gcashid".
     */
    public void load(WelcomeBonusListener listener, UserModel userModel) {
        ParamsBuilder paramsBuilder = new ParamsBuilder(context)
                .addEncryptedParam("action", "wheel")
                .addEncryptedParam("id", userModel.getgCashID());
        load(listener, paramsBuilder);
    }

    @Override
    protected String getUrl() {
        return "http://rewards.example/api3/4.2/wheel.php";
    }

    /**
     * The whole reply must be a decimal integer: "7" gives 7. Whitespace or any other text makes
     * parseInt throw NumberFormatException, which is not caught in this method.
     */
    @Override
    protected Integer processResult(String result) {
        return Integer.parseInt(result);
    }

    @Override
    protected boolean isLogged() {
        return true;
    }

    @Override
    protected void onSuccess(Integer result) {
        listener.onWelcomeBonusFetched(result);
    }

    @Override
    protected void onError() {
        listener.onWelcomeBonusError();
    }
}
