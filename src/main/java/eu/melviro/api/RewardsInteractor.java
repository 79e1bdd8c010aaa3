/*
 * Loads the reward catalogue by POSTing the encrypted user id plus device details, and builds a
 * list of currencies, each holding sections that hold offers. The reply is a JSON object keyed by
 * currency name. Each value has a "title" and an "items" array of sections, and each section has
 * its own "items" array of offers. Any missing or mistyped field raises JSONException, which
 * prints a stack trace and returns null for the whole catalogue.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.api.callback.RewardsListener;
import eu.melviro.fragments.RewardsFragment;
import eu.melviro.holders.RewardHolder;
import eu.melviro.holders.RewardSectionHolder;
import eu.melviro.model.UserModel;
import eu.melviro.utils.DeviceInfoCollector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardsInteractor extends BaseAsyncInteractor<List<RewardsFragment.Currency>, RewardsListener> {

    public RewardsInteractor(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    public void load(RewardsListener listener, UserModel userModel) {
        ParamsBuilder paramsBuilder = new ParamsBuilder(context)
                .addEncryptedParam("id", userModel.getgCashID());
        DeviceInfoCollector.addDeviceInfo(context, paramsBuilder);

        load(listener, paramsBuilder);
    }

    @Override
    protected String getUrl() {
        return "http://backend.example/api3/rewards.php";
    }

    @Override
    protected List<RewardsFragment.Currency> processResult(String response) {
        List<RewardsFragment.Currency> result = new ArrayList<>();
        JSONObject object;
        try {
            object = new JSONObject(response);
            // Currencies are added in the order this iterator yields the keys. Each key becomes
            // the currency's name, and its "title" becomes the display title.
            Iterator keys = object.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                JSONObject currencyObject = object.getJSONObject(key);
                String title = currencyObject.getString("title");
                JSONArray jsonArray = currencyObject.getJSONArray("items");
                ArrayList<RewardSectionHolder> rewardSectionHolders = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject thisObject = jsonArray.getJSONObject(i);
                    RewardSectionHolder sh;
                    // "field2" is optional, and a section without it gets null in that slot, while
                    // "field1" must always be present.
                    if (thisObject.has("field2")) {
                        sh = new RewardSectionHolder(thisObject.getString("type"),
                                thisObject.getString("desc"),
                                thisObject.getString("info"),
                                thisObject.getString("icon"),
                                thisObject.getString("field1"),
                                thisObject.getString("field2"));
                    } else {
                        sh = new RewardSectionHolder(thisObject.getString("type"),
                                thisObject.getString("desc"),
                                thisObject.getString("info"),
                                thisObject.getString("icon"),
                                thisObject.getString("field1"),
                                null);
                    }
                    // Offers are attached through the section's public offers field after
                    // construction, so a section is added only once its offer list is complete.
                    JSONArray subArray = thisObject.getJSONArray("items");
                    ArrayList<RewardHolder> rewardHolders = new ArrayList<>();
                    for (int j = 0; j < subArray.length(); j++) {
                        JSONObject subObject = subArray.getJSONObject(j);
                        // "cost" is kept as text, while "price" must convert to an int, so a
                        // non-numeric price aborts the whole catalogue.
                        RewardHolder rh = new RewardHolder(subObject.getString("title"),
                                subObject.getString("subtitle"),
                                subObject.getString("cost"),
                                subObject.getInt("price"),
                                subObject.getString("icon"));
                        rewardHolders.add(rh);
                    }
                    sh.offers = rewardHolders;
                    rewardSectionHolders.add(sh);
                }
                // Each Currency is filled field by field: the sections, then the key as its name,
                // then the title that was read before the sections.
                RewardsFragment.Currency c = new RewardsFragment.Currency();
                c.sections = rewardSectionHolders;
                c.name = key;
                c.title = title;
                result.add(c);
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onSuccess(List<RewardsFragment.Currency> result) {
        listener.rewardListFetched(result);
    }

    @Override
    protected boolean isLogged() {
        return false;
    }

    @Override
    protected void onError() {
        listener.rewardListFetchFailed();
    }
}
