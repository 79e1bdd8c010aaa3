/*
 * Sends a "watch" action for one user to the video endpoint by POST and turns the JSON reply into
 * a WatchVideoModel. load builds the encrypted parameters and hands them to the base class's load.
 * The overrides supply the request type, the URL and the logging flag. processResult parses the
 * reply text, onSuccess forwards the model to the listener's onVideoWatched, and onError reports
 * onVideoWatchError.
 */
package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.api.callback.WatchVideoListener;
import eu.melviro.model.UserModel;
import eu.melviro.model.WatchVideoModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counts a watched video; the reply holds the new balance, today's video count and the gift paid
 * when the pack is complete.
 */
public class VideoInteractor extends BaseAsyncInteractor<WatchVideoModel, WatchVideoListener> {

    public VideoInteractor(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    /**
     * userModel must not be null, because its gCash id and device id are read here and sent
     * encrypted along with the action.
     */
    public void load(WatchVideoListener listener, UserModel userModel) {
        ParamsBuilder paramsBuilder = new ParamsBuilder(context)
                .addEncryptedParam("action", "watch")
                .addEncryptedParam("gcashid", userModel.getgCashID())
                .addEncryptedParam("did", userModel.getDid());
        load(listener, paramsBuilder);
    }

    @Override
    protected String getUrl() {
        return "http://backend.example/app3/4.2/video.php";
    }

    /**
     * A missing key or a non-integer value throws JSONException, which is printed and turned into
     * null. For example, {"Balance":120,"videos":3,"gift":0} gives a balance of 120, three videos
     * and no gift.
     */
    @Override
    protected WatchVideoModel processResult(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            return new WatchVideoModel(obj.getInt("Balance"), obj.getInt("videos"), obj.getInt("gift"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected boolean isLogged() {
        return true;
    }

    @Override
    protected void onSuccess(WatchVideoModel result) {
        listener.onVideoWatched(result);
    }

    @Override
    protected void onError() {
        listener.onVideoWatchError();
    }
}
