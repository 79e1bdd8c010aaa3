/*
 * Submits a new nickname for the user and reports it back. load remembers the nickname and posts
 * the account id and the nickname, each encoded differently. processResult returns the remembered
 * nickname when the reply contains "YES"; otherwise it returns null, which the base class routes
 * to onNicknameError.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.api.callback.ChangeNicknameListener;
import eu.melviro.model.UserModel;

public class ChangeNicknameInteractor extends BaseAsyncInteractor<String, ChangeNicknameListener> {

    private String newNickname;

    public ChangeNicknameInteractor(@NonNull Context context) {
        super(context);
    }


    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    protected String getUrl() {
        return "http://rewards.example/api3/4.1/nickname.php";
    }

    public void load(ChangeNicknameListener listener, String nickname, UserModel userModel) {
        ParamsBuilder paramsBuilder = new ParamsBuilder(context)
                .addEncryptedParam("gcashid", userModel.getgCashID())
                .addEncryptedSimply("nickname", nickname);
        // Kept so that processResult, running later on the background thread, can return it as the
        // success value.
        this.newNickname = nickname;
        load(listener, paramsBuilder);
    }

    @Override
    protected String processResult(String result) {
        if (result.contains("YES")) return newNickname;
        return null;
    }

    @Override
    protected boolean isLogged() {
        return false;
    }

    @Override
    protected void onSuccess(String result) {
        listener.onNicknameChanged(result);
    }

    @Override
    protected void onError() {
        listener.onNicknameError();
    }
}
