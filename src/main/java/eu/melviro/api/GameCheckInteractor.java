/*
 * Fetches two preview counters, keys_preview and spins_preview, for the user's id. It hands them
 * to a CheckGamesListener as a CheckGamesModel.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.api.callback.CheckGamesListener;
import eu.melviro.model.CheckGamesModel;
import eu.melviro.model.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCheckInteractor extends BaseAsyncInteractor<CheckGamesModel, CheckGamesListener> {

    public GameCheckInteractor(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    public void load(CheckGamesListener listener, UserModel userModel) {
        ParamsBuilder paramsBuilder = new ParamsBuilder(context).addEncryptedParam("gcashid", userModel.getgCashID());
        load(listener, paramsBuilder);
    }

    @Override
    protected String getUrl() {
        return "http://backend.example/app3/4.2/game_preview.php";
    }

    @Override
    protected CheckGamesModel processResult(String result) {
        CheckGamesModel model = null;
        try {
            JSONObject obj = new JSONObject(result);
            model = new CheckGamesModel(obj.getInt("keys_preview"), obj.getInt("spins_preview"));
        } catch (JSONException e) {
        }
        return model;
    }

    @Override
    protected boolean isLogged() {
        return false;
    }

    @Override
    protected void onSuccess(CheckGamesModel result) {
        listener.onCheckGamesFetched(result);
    }

    @Override
    protected void onError() {
        listener.onCheckGamesFailed();
    }
}
