/*
 * Fetches the daily, weekly and monthly leaderboards with a GET that carries the user's id, and
 * turns the JSON reply into a RankingsModel. processResult runs the same pass over the "day",
 * "week" and "month" arrays, then copies nine timing values from the top level of the reply. The
 * model reaches the listener through onSuccess, and failures reach it through onError. Any
 * JSONException outside the per-row guard makes processResult return null, so one bad flag or
 * missing timing value discards all three lists.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import eu.melviro.api.callback.RankingsListener;
import eu.melviro.model.RankingsModel;
import eu.melviro.model.UserModel;
import eu.melviro.rankings.RankingItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingsInteractor extends BaseAsyncInteractor<RankingsModel, RankingsListener> {

    public RankingsInteractor(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.GET;
    }

    /**
     * Unlike the POST requests in these files, the id goes in through addParam, not through an
     * encrypted variant.
     */
    public void load(RankingsListener listener, UserModel userModel) {
        ParamsBuilder paramsBuilder = new ParamsBuilder(context)
                .addParam("id", userModel.getgCashID());
        load(listener, paramsBuilder);
    }

    @Override
    protected String getUrl() {
        return "http://backend.example/api3/4.1/rankings.php";
    }

    @Override
    protected RankingsModel processResult(String response) {
        ArrayList<RankingItem> rankingItems_day = new ArrayList<>();
        ArrayList<RankingItem> rankingItems_week = new ArrayList<>();
        ArrayList<RankingItem> rankingItems_month = new ArrayList<>();
        RankingsModel rankingsModel = new RankingsModel();
        try {

            JSONObject jsonObject = new JSONObject(response);
            //дневной рейтинг
            rankingItems_day.clear();
            boolean found = false;
            JSONArray jsonArray = jsonObject.getJSONArray("day");
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject rankingItem = jsonArray.getJSONObject(i);
                // Only rows at index 0 to 9 are checked for the user's flag, and once it is true
                // it stays true. This read sits outside the row's own try, so a row without
                // "yours" aborts the whole parse instead of being skipped.
                if (!found) {
                    if (i < 10) found = rankingItem.getBoolean("yours");
                }
                // A row that lacks its balance, place or nickname, or holds one that will not
                // convert, is skipped silently and the list just gets shorter.
                try {
                    RankingItem rank = new RankingItem(rankingItem.getInt("Balance"),
                            rankingItem.getInt("place"), rankingItem.getString("Nickname"),
                            rankingItem.getBoolean("yours"));
                    rankingItems_day.add(rank);
                } catch (Exception ignored) {
                }
            }
            // If the user is among the first ten rows, the last parsed row is dropped, so 12 rows
            // with the user at index 3 leave 11. Otherwise a placeholder flagged as the user's,
            // with balance 0, place 0 and nickname "empty", goes in at index 10, or at the end
            // when fewer than ten rows parsed. For example, 7 rows put it at index 7, and an empty
            // array gives a one-row list.
            if (found) rankingItems_day.remove(rankingItems_day.size() - 1);
            else
                rankingItems_day.add(Math.min(10, rankingItems_day.size()), new RankingItem(0, 0, "empty", true));

            //недельный рейтинг
            rankingItems_week.clear();
            found = false;
            jsonArray = jsonObject.getJSONArray("week");
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject rankingItem = jsonArray.getJSONObject(i);
                if (!found) {
                    if (i < 10) found = rankingItem.getBoolean("yours");
                }
                try {
                    RankingItem rank = new RankingItem(rankingItem.getInt("Balance"),
                            rankingItem.getInt("place"), rankingItem.getString("Nickname"),
                            rankingItem.getBoolean("yours"));
                    rankingItems_week.add(rank);
                } catch (Exception ignored) {
                }
            }
            // Same rule as the daily list: drop the last row if the user was found in the first
            // ten, else insert the placeholder at index min(10, size).
            if (found) rankingItems_week.remove(rankingItems_week.size() - 1);
            else
                rankingItems_week.add(Math.min(10, rankingItems_week.size()), new RankingItem(0, 0, "empty", true));


            //месячный рейтинг
            rankingItems_month.clear();
            found = false;
            jsonArray = jsonObject.getJSONArray("month");
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject rankingItem = jsonArray.getJSONObject(i);
                if (!found) {
                    if (i < 10) found = rankingItem.getBoolean("yours");
                }
                try {
                    RankingItem rank = new RankingItem(rankingItem.getInt("Balance"),
                            rankingItem.getInt("place"), rankingItem.getString("Nickname"),
                            rankingItem.getBoolean("yours"));
                    rankingItems_month.add(rank);
                } catch (Exception ignored) {
                }
            }
            // Same trimming or placeholder rule, applied to the monthly rows.
            if (found) rankingItems_month.remove(rankingItems_month.size() - 1);
            else
                rankingItems_month.add(Math.min(10, rankingItems_month.size()), new RankingItem(0, 0, "empty", true));

            rankingsModel.setDaily(rankingItems_day);
            rankingsModel.setWeekly(rankingItems_week);
            rankingsModel.setMontly(rankingItems_month);
            Log.d("RANKINGSTEST", jsonObject.toString());
            // These reads come after the lists are stored in the model, but a missing one still
            // ends in null, not in a partial model.
            rankingsModel.setLastDay(jsonObject.getLong("last_day"));
            rankingsModel.setLastWeek(jsonObject.getLong("last_week"));
            rankingsModel.setLastMonth(jsonObject.getLong("last_month"));
            rankingsModel.setDayInterval(jsonObject.getLong("day_interval"));
            rankingsModel.setWeekInterval(jsonObject.getLong("week_interval"));
            rankingsModel.setMonthInterval(jsonObject.getLong("month_interval"));
            rankingsModel.setDayUpdate(jsonObject.getLong("day_update"));
            rankingsModel.setWeekUpdate(jsonObject.getLong("week_update"));
            rankingsModel.setMonthUpdate(jsonObject.getLong("month_update"));
            return rankingsModel;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    protected boolean isLogged() {
        return true;
    }

    @Override
    protected void onSuccess(RankingsModel result) {
        listener.onRankingsLoaded(result);
    }

    @Override
    protected void onError() {
        listener.onRankingsFetchError();
    }
}
