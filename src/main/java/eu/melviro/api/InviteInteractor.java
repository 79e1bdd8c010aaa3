/*
 * Sends an invite code entered by the user with the "invited" action and reports acceptance or
 * rejection to an InviteListener.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.api.callback.InviteListener;
import eu.melviro.model.UserModel;

public class InviteInteractor extends BaseAsyncInteractor<Boolean, InviteListener> {

    public InviteInteractor(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    public void load(InviteListener listener, UserModel userModel, String inviteCode) {
        // The user id is sent under "id" here, not under "gcashid" as in the other requests in
        // this package.
        ParamsBuilder paramsBuilder = new ParamsBuilder(context)
                .addEncryptedParam("id", userModel.getgCashID())
                .addEncryptedParam("action", "invited")
                .addEncryptedParam("code", inviteCode);
        load(listener, paramsBuilder);
    }

    @Override
    protected String getUrl() {
        return "http://backend.example/app3/4.2/index.php";
    }

    @Override
    protected Boolean processResult(String result) {
        // Only a body containing "YES" anywhere yields true. Any other body, such as "NO", yields
        // null rather than false.
        return result.contains("YES") ? true : null;
    }

    @Override
    protected boolean isLogged() {
        return true;
    }

    @Override
    protected void onSuccess(Boolean result) {
        listener.onInviteCodeEntered();
    }

    @Override
    protected void onError() {
        listener.onInviteCodeIncorrect();
    }
}
