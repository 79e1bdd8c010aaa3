/*
 * Loads the user's profile, including level, nickname, balance, referral counts and the level
 * table, into a ProfileModel for a ProfileListener. The level number indexes the "levels" array
 * twice: once for the current level's details and once for the installs needed to reach the next
 * level.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.api.callback.ProfileListener;
import eu.melviro.model.ProfileModel;
import eu.melviro.model.UserModel;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileInteractor extends BaseAsyncInteractor<ProfileModel, ProfileListener> {

    public ProfileInteractor(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    @Override
    protected String getUrl() {
        return "http://backend.example/app3/4.2/profile.php";
    }

    public void load(ProfileListener listener, UserModel userModel) {
        ParamsBuilder paramsBuilder = new ParamsBuilder(context).addEncryptedParam("gcashid", userModel.getgCashID());
        load(listener, paramsBuilder);
    }

    @Override
    protected ProfileModel processResult(String result) {
        ProfileModel profileModel = new ProfileModel();
        try {
            JSONObject obj = new JSONObject(result);
            profileModel.setLevel(obj.getInt("level"));
            JSONObject user = obj.getJSONObject("user");
            profileModel.setUser(user);
            profileModel.setInstalls(user.getInt("welnodex_installs"));
            // Levels count from 1 while the array counts from 0, so level 3 reads levels[2]. A
            // level of 0, or one beyond the array length, throws JSONException, and the whole
            // profile becomes null.
            JSONObject levelInfo = obj.getJSONArray("levels").getJSONObject(profileModel.getLevel() - 1);
            profileModel.setLevelInfo(levelInfo);
            JSONArray levels = obj.getJSONArray("levels");
            profileModel.setLevels(levels);
            profileModel.setLevelUrl(levelInfo.getString("icon"));
            profileModel.setNickname(user.getString("Nickname"));
            profileModel.setBalance(user.getInt("Balance"));
            profileModel.setTotal_refs(obj.getInt("referals_full"));
            profileModel.setFinished_refs(obj.getInt("referals_wait"));
            // The title key depends on device language: "title_ru" when the default locale's
            // language is "ru", otherwise "title_en".
            profileModel.setLevelName(levelInfo.getString(Locale.getDefault().getLanguage().equals("ru") ? "title_ru" : "title_en"));
            // Since the array counts from 0, levels[level] is the entry after the current level.
            // At level 3 of five, next is levels[3].installs, and at the last level next is 0.
            if (profileModel.getLevel() < levels.length()) {
                profileModel.setNext(levels.getJSONObject(profileModel.getLevel()).getInt("installs"));
            } else {
                profileModel.setNext(0);
            }
        } catch (JSONException e) {
            // Any missing key discards the partly filled model, and the method returns null.
            e.printStackTrace();
            profileModel = null;
        }
        return profileModel;
    }

    @Override
    protected boolean isLogged() {
        return true;
    }

    @Override
    protected void onSuccess(ProfileModel result) {
        listener.onProfileFetched(result);
    }

    @Override
    protected void onError() {
        listener.onProfileFetchError();
    }
}
