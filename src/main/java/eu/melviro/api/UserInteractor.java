package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.api.callback.UserListener;
import eu.melviro.model.ConfigModel;
import eu.melviro.model.UserModel;

/**
 * Signs the user in (or refreshes them) and returns the server's full model. The model given may
 * be a login model, the stored credentials (no gCashID) or the live model, so the user is named by
 * the ID of their sign-in method, as BannedInteractor does; the server finds or creates them.
 */
public class UserInteractor extends BaseAsyncInteractor<UserModel, UserListener> {

    private ConfigModel configModel;

    public UserInteractor(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    public void load(UserListener listener, UserModel userModel, ConfigModel configModel) {
        this.configModel = configModel;
        ParamsBuilder paramsBuilder = new ParamsBuilder(context)
                .addEncryptedParam("gcashid", userModel.getgCashID())
                .addEncryptedParam("did", userModel.getDid())
                .addEncryptedParam("email", userModel.getEmail())
                .addEncryptedParam("nickname", userModel.getNickname());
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
                paramsBuilder.addEncryptedParam("advertid", userModel.getAdvertID());
                break;
        }
        load(listener, paramsBuilder);
    }

    @Override
    protected String getUrl() {
        return "http://rewards.example/api3/4.2/user.php";
    }

    @Override
    protected UserModel processResult(String result) {
        return UserModel.createFromServerResponse(context, configModel, result);
    }

    @Override
    protected boolean isLogged() {
        return true;
    }

    @Override
    protected void onSuccess(UserModel result) {
        listener.onUserFetched(result);
    }

    @Override
    protected void onError() {
        listener.onUserFetchFailed();
    }
}
