/*
 * Asks whether the user has a level-up gift available, and gives the level, balance and bonus to a
 * LevelGiftListener when the server reports one.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.api.callback.LevelGiftListener;
import eu.melviro.model.LevelGiftModel;
import eu.melviro.model.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelGiftInteractor extends BaseAsyncInteractor<LevelGiftModel, LevelGiftListener> {

    public LevelGiftInteractor(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    public void load(LevelGiftListener listener, UserModel userModel) {
        ParamsBuilder paramsBuilder = new ParamsBuilder(context)
                .addEncryptedParam("gcashid", userModel.getgCashID());
        load(listener, paramsBuilder);
    }

    @Override
    protected String getUrl() {
        return "http://backend.example/app3/4.2/level_gift.php";
    }

    @Override
    protected LevelGiftModel processResult(String result) {
        LevelGiftModel model;
        try {
            JSONObject obj = new JSONObject(result);
            model = new LevelGiftModel(obj.getJSONObject("user").getInt("level"), obj.getJSONObject("user").getInt("Balance"), obj.getInt("bonus"), obj.getBoolean("status"));
            if (!model.isStatus())
                model = null;
        } catch (JSONException e) {
            e.printStackTrace();
            model = null;
        }
        return model;
    }

    @Override
    protected boolean isLogged() {
        return false;
    }

    @Override
    protected void onSuccess(LevelGiftModel result) {
        listener.onLevelGiftGot(result);
    }

    @Override
    protected void onError() {
        listener.onLevelGiftError();
    }
}
