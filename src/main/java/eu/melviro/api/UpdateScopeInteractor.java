/*
 * Sends a chosen reward to the server as one JSON string. The title, subtitle, price, cost and
 * icon URL are packed into a single object, which is POSTed encrypted as "what" along with the
 * action "set" and the user's id. No result is used: there is no listener, processResult returns
 * null and both callbacks do nothing.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.holders.RewardHolder;
import eu.melviro.model.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateScopeInteractor extends BaseAsyncInteractor<Void, Void> {

    public UpdateScopeInteractor(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    public void load(UserModel userModel, RewardHolder rh) {

        try {
            JSONObject obj = new JSONObject();
            obj.put("title", rh.title);
            obj.put("subtitle", rh.subtitle);
            obj.put("price", rh.price);
            obj.put("cost", rh.cost);
            obj.put("icon", rh.iconUrl);
            ParamsBuilder paramsBuilder = new ParamsBuilder(context)
                    .addEncryptedParam("gcashid", userModel.getgCashID())
                    .addEncryptedParam("action", "set")
                    .addEncryptedSimply("what", obj.toString());
            // The listener passed here is null, so onSuccess and onError must not call through it.
            load(null, paramsBuilder);
        } catch (JSONException e) {
            // If building the JSON fails, a stack trace is printed and no request is sent.
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl() {
        return "http://backend.example/api3/4.1/shop.php";
    }

    @Override
    protected Void processResult(String response) {
        return null;
    }

    @Override
    protected boolean isLogged() {
        return true;
    }

    @Override
    protected void onSuccess(Void result) {

    }

    @Override
    protected void onError() {

    }
}
