/*
 * Asks the server whether the user has completed one of the share offers. load maps the share kind
 * to an action code, adds the account id and posts. The kind is kept in what so that processResult
 * can pair it with whether the reply contained "YES". Any reply body therefore counts as success;
 * only a failed request or an unknown kind reaches onCheckShareError.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import eu.melviro.api.callback.CheckShareListener;
import eu.melviro.model.CheckShareModel;
import eu.melviro.model.UserModel;
import eu.melviro.offer.ShareOffer;

public class CheckShareInteractor extends BaseAsyncInteractor<CheckShareModel, CheckShareListener> {

    private int what;

    public CheckShareInteractor(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    protected String getUrl() {
        return "http://rewards.example/api3/4.2/index.php";
    }

    public void load(CheckShareListener listener, UserModel userModel, int what) {
        ParamsBuilder paramsBuilder = new ParamsBuilder(context);
        this.what = what;
        Log.d("SHARE_OFFER", "LOADING " + what);
        switch (what) {
            case ShareOffer.FACEBOOK_SHARE:
                paramsBuilder.addEncryptedParam("action", "fshare");
                break;
            case ShareOffer.GOOGLE_SHARE:
                paramsBuilder.addEncryptedParam("action", "gshare");
                break;
            case ShareOffer.VK_SHARE:
                paramsBuilder.addEncryptedParam("action", "vkshare");
                break;
            default:
                // An unknown kind reports the error at once, on the caller's thread, and starts no
                // request.
                listener.onCheckShareError();
                return;

        }
        paramsBuilder.addEncryptedParam("id", userModel.getgCashID());
        load(listener, paramsBuilder);
    }

    @Override
    protected CheckShareModel processResult(String result) {
        // "NO" or any other text without "YES" is a valid negative answer, not an error.
        return result.contains("YES") ? new CheckShareModel(what, true) : new CheckShareModel(what, false);
    }

    @Override
    protected void onSuccess(CheckShareModel result) {
        listener.onCheckShareResult(result);
    }

    @Override
    protected boolean isLogged() {
        return true;
    }

    @Override
    protected void onError() {
        listener.onCheckShareError();
    }
}
