package eu.melviro.api;

import android.content.Context;
import android.support.annotation.NonNull;

import eu.melviro.api.callback.VideoCheckListener;
import eu.melviro.model.UserModel;

/**
 * Asks whether the user may watch a paid video now: YES, NO (today's pack is done) or INSTALLS
 * (the install requirement is not met). The reply is the state's name.
 */
public class VideoCheckInteractor extends BaseAsyncInteractor<VideoCheckInteractor.VideoState, VideoCheckListener> {

    public enum VideoState {
        YES, NO, INSTALLS
    }

    public VideoCheckInteractor(@NonNull Context context) {
        super(context);
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POST;
    }

    public void load(VideoCheckListener listener, UserModel userModel) {
        ParamsBuilder paramsBuilder = new ParamsBuilder(context)
                .addEncryptedParam("action", "check")
                .addEncryptedParam("gcashid", userModel.getgCashID());
        load(listener, paramsBuilder);
    }

    @Override
    protected String getUrl() {
        return "http://backend.example/app3/4.2/video.php";
    }

    @Override
    protected VideoState processResult(String result) {
        return VideoState.valueOf(result.trim());
    }

    @Override
    protected boolean isLogged() {
        return true;
    }

    @Override
    protected void onSuccess(VideoState result) {
        listener.onVideoChecked(result);
    }

    @Override
    protected void onError() {
        listener.onVideoCheckError();
    }
}
