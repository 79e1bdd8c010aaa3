/*
 * Asks the server whether the current user is banned and records the answer. load packs the device
 * id, account id, optional email and one sign-in-provider id into an encrypted POST body and
 * starts the base task. processResult turns the reply into a flag and keeps any ban cause in a
 * field. onSuccess stores the flag on the application's user model, then passes the flag and the
 * cause to the listener.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.api.callback.BannedListener;
import eu.melviro.gCashApplication;
import eu.melviro.model.UserModel;

public class BannedInteractor extends BaseAsyncInteractor<Boolean, BannedListener> {

    /**
     * Filled only when the reply carries the ban marker, so on a new instance a not-banned result
     * hands the listener a null cause.
     */
    private String cause;

    public BannedInteractor(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    protected String getUrl() {
        return "http://rewards.example/api3/check_ban.php";
    }

    @Override
    protected Boolean processResult(String result) {
        // An empty answer is no verdict: onError takes it.
        if (result.isEmpty()) return null;
        if (result.contains("*BANNED*")) {
            // The cause is the reply with every marker removed: "*BANNED*spam" gives "spam", and a
            // bare "*BANNED*" gives "DEFAULT".
            String cause = result.replace("*BANNED*", "");
            if (cause.length() < 1) cause = "DEFAULT";
            this.cause = cause;
            return true;
        }
        return false;
    }

    /**
     * Returns false and sends nothing if encoding throws, or if a fast-login user has no
     * advertising id of at least three characters, such as "ab". True means the request has
     * started and the listener will be called later.
     */
    public boolean load(BannedListener listener, UserModel userModel) {
        ParamsBuilder paramsBuilder = new ParamsBuilder(context);
        try {
            paramsBuilder.addEncryptedParam("did", userModel.getDid());
            paramsBuilder.addEncryptedParam("gcashid", userModel.getgCashID());
            if (userModel.getEmail() != null) paramsBuilder.addEncryptedParam("email", userModel.getEmail());
            switch (userModel.getAuthentication()) {
                case FACEBOOK:
                    paramsBuilder.addEncryptedParam("facebookid", userModel.getFacebookID());
                    break;
                case VK:
                    paramsBuilder.addEncryptedParam("vkid", userModel.getVkID());
                    break;
                case GOOGLE_PLUS:
                    paramsBuilder.addEncryptedParam("googleplusid", userModel.getGooglePlusID());
                    break;
                case FAST_LOGIN:
                    if (userModel.getAdvertID() == null || userModel.getAdvertID().length() < 3)
                        return false;
                    paramsBuilder.addEncryptedParam("advertid", userModel.getAdvertID());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        load(listener, paramsBuilder);
        return true;
    }

    @Override
    protected boolean isLogged() {
        return true;
    }

    @Override
    protected void onSuccess(Boolean result) {
        ((gCashApplication) context.getApplicationContext()).getUserModel().setBanned(result);
        listener.onBannedCheckCompleted(result, cause);
    }

    @Override
    protected void onError() {
        listener.onBannedCheckFailed();
    }
}
