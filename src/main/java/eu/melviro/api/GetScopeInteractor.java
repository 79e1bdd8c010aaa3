/*
 * Requests one shop reward offer for the user with the "get" action and turns the JSON reply into
 * a RewardHolder for a GetScopeListener.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.api.callback.GetScopeListener;
import eu.melviro.holders.RewardHolder;
import eu.melviro.model.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

public class GetScopeInteractor extends BaseAsyncInteractor<RewardHolder, GetScopeListener> {

    public GetScopeInteractor(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    protected String getUrl() {
        return "http://backend.example/app3/4.1/shop.php";
    }

    public void load(GetScopeListener listener, UserModel userModel) {
        // The "action" field selects the get operation on the shop endpoint, and both values are
        // encrypted.
        ParamsBuilder paramsBuilder = new ParamsBuilder(context)
                .addEncryptedParam("action", "get")
                .addEncryptedParam("gcashid", userModel.getgCashID());
        load(listener, paramsBuilder);
    }

    @Override
    protected RewardHolder processResult(String result) {
        RewardHolder holder = null;
        try {
            JSONObject gift = new JSONObject(result);
            holder = new RewardHolder(gift.getString("title"), gift.getString("subtitle"), gift.getString("cost"), gift.getInt("price"), gift.getString("icon"));
        } catch (JSONException e) {
        }
        return holder;
    }

    @Override
    protected boolean isLogged() {
        return true;
    }

    @Override
    protected void onSuccess(RewardHolder result) {
        listener.onScopeGot(result);
    }

    @Override
    protected void onError() {

    }
}
