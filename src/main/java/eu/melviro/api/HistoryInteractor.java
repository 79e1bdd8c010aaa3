/*
 * Fetches the user's activity history and reward redemptions in one POST and returns them to a
 * HistoryListener as a HistoryModel. The server sends two JSON arrays in one body, and
 * processResult splits them apart before parsing each.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.api.callback.HistoryListener;
import eu.melviro.holders.HistoryHolder;
import eu.melviro.holders.RewardHistoryHolder;
import eu.melviro.model.HistoryModel;
import eu.melviro.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryInteractor extends BaseAsyncInteractor<HistoryModel, HistoryListener> {

    public HistoryInteractor(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    protected String getUrl() {
        return "http://backend.example/app3/4.1/get_history.php";
    }

    public void load(HistoryListener listener, UserModel userModel) {
        ParamsBuilder paramsBuilder = new ParamsBuilder(context)
                .addEncryptedParam("what", "all")
                .addEncryptedParam("gcashid", userModel.getgCashID());
        load(listener, paramsBuilder);
    }

    @Override
    protected HistoryModel processResult(String result) {
        // Response is the rewards array and the history array joined by "*#*"
        int separator = result.indexOf("*#*");
        // The separator is three characters long, hence the +3. For "[a]*#*[b]", indexOf gives 3,
        // so rewardsJson is "[a]" and historyJson is "[b]". The body must contain the separator,
        // because the catch below handles only JSON errors.
        String rewardsJson = result.substring(0, separator);
        String historyJson = result.substring(separator + 3, result.length());
        HistoryModel model;
        try {
            JSONArray historyArray = new JSONArray(historyJson);
            int allbalance = 0;
            List<HistoryHolder> history = new ArrayList<>();
            List<HistoryHolder> offers = new ArrayList<>();
            // Entries whose "T" is 0 are skipped. Every other entry goes into history, and
            // non-reward entries also go into offers, so offers is a subset of history in the same
            // order.
            for (int i = 0; i < historyArray.length(); i++) {
                JSONObject obj = historyArray.getJSONObject(i);
                if (obj.getLong("T") != 0) {
                    // A missing or non-numeric "S" only leaves that entry out of allbalance; the
                    // entry is still kept.
                    try {
                        allbalance += obj.getLong("S");
                    } catch (Exception e) {
                    }
                    HistoryHolder historyHolder = new HistoryHolder(obj);
                    historyHolder.convert();
                    history.add(historyHolder);
                    if (!historyHolder.isReward) {
                        offers.add(historyHolder);
                    }
                }
            }
            JSONArray rewardsArray = new JSONArray(rewardsJson);
            List<RewardHistoryHolder> rewards = new ArrayList<>();
            Map<Long, RewardHistoryHolder> map = new HashMap<>();
            // Each reward is inserted at index 0, which reverses the server order: A, B, C becomes
            // C, B, A. The map is keyed by "time", so two rewards with equal times keep only the
            // later one in the map, while both stay in the list.
            for (int i = 0; i < rewardsArray.length(); i++) {
                JSONObject obj = rewardsArray.getJSONObject(i);
                RewardHistoryHolder holder = new RewardHistoryHolder(obj);
                map.put(obj.getLong("time"), holder);
                rewards.add(0, holder);
            }
            model = new HistoryModel(history, offers, rewards, map);
        } catch (JSONException e) {
            // A JSON error in either array discards all parsed data and yields null.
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
    protected void onSuccess(HistoryModel result) {
        listener.onHistoryFetched(result);
    }

    @Override
    protected void onError() {
        listener.onHistoryFetchError();
    }
}
