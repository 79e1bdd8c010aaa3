/*
 * Loads the user's referrals by POSTing the encrypted id and mapping the reply, a JSON array of
 * objects, into ReferralHolder entries in array order. An empty array gives an empty list. The
 * list goes to onReferralsFetched, and a failure goes to onReferralsFetchError.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.api.callback.ReferralsListener;
import eu.melviro.holders.ReferralHolder;
import eu.melviro.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReferralsInteractor extends BaseAsyncInteractor<List<ReferralHolder>, ReferralsListener> {

    public ReferralsInteractor(@NonNull Context context) {
        super(context);
    }

    public void load(ReferralsListener listener, UserModel userModel) {
        ParamsBuilder paramsBuilder = new ParamsBuilder(context)
                .addEncryptedParam("gCashID", userModel.getgCashID());
        load(listener, paramsBuilder);
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    protected String getUrl() {
        return "http://backend.example/api3/4.1/get_referral_info.php";
    }

    @Override
    protected List<ReferralHolder> processResult(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);

            List<ReferralHolder> referrals = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // The cast throws ClassCastException if an element is not an object. Like a
                // missing or non-numeric field, that ends in the catch below.
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                referrals.add(new ReferralHolder(
                        jsonObject.getString("Nickname"),
                        jsonObject.getInt("Balance"),
                        jsonObject.getInt("invitedby") == 0,
                        jsonObject.getString("RegData")));
            }

            return referrals;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected boolean isLogged() {
        return true;
    }

    @Override
    protected void onSuccess(List<ReferralHolder> result) {
        listener.onReferralsFetched(result);
    }

    @Override
    protected void onError() {
        listener.onReferralsFetchError();
    }
}
