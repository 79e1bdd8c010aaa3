/*
 * Wraps the Vungle SDK singleton as a rewarded-video Offer and credits completed views through the
 * server. isLoaded and show delegate to the SDK. The SDK's onAdEnd starts VideoInteractor for
 * fully watched videos, and its answer in onVideoWatched updates the user model's balance, video
 * count and daily task, posts bus messages and shows any gift. The host must forward its pause and
 * resume to onPause and onResume.
 */
package eu.melviro.offer;

import android.app.Activity;

import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import eu.melviro.Interface.GiftDialog;
import eu.melviro.MainController;
import eu.melviro.ProgressDisplay;
import eu.melviro.api.VideoInteractor;
import eu.melviro.api.callback.WatchVideoListener;
import eu.melviro.bus.UpdateDailyTasksMessage;
import eu.melviro.bus.UpdateVideoOfferMessage;
import eu.melviro.gCashApplication;
import eu.melviro.model.UserModel;
import eu.melviro.model.WatchVideoModel;

import org.greenrobot.eventbus.EventBus;

public class VungleOffer implements EventListener, Offer, WatchVideoListener {
    private Activity context;
    private ProgressDisplay progressDisplay;

    private MainController mainController;

    private VunglePub vunglePub;

    public VungleOffer(Activity c, ProgressDisplay pd, MainController mc){
        this.context = c;
        this.progressDisplay = pd;
        this.mainController = mc;

        //initialize vungle
        vunglePub = VunglePub.getInstance();
        vunglePub.init(context, "YOUR_VUNGLE_APP_ID");
        // The SDK object is shared, so earlier listeners are cleared before this one is added and
        // only the newest instance receives ad events.
        vunglePub.clearEventListeners();
        vunglePub.addEventListeners(this);
    }

    public void onPause(){
        vunglePub.onPause();
    }

    public void onResume(){
        vunglePub.onResume();
    }

    @Override
    public boolean isLoaded() {
        return vunglePub.isAdPlayable();
    }

    @Override
    public void show() {
        vunglePub.playAd();
    }

    @Override
    public void onAdEnd(boolean completedView, boolean clicked) {
        //a video closed before its end is not counted
        if (!completedView) return;
        //increase video watching
        VideoInteractor videoInteractor = new VideoInteractor(context);
        // The server counts the video for the current user and answers through onVideoWatched or
        // onVideoWatchError.
        videoInteractor.load(this, ((gCashApplication) context.getApplicationContext()).getUserModel());

        //display progress
        progressDisplay.displayProgress();
    }

    @Override
    public void onAdStart() {

    }

    @Override
    public void onVideoView(boolean b, int i, int i1) {

    }

    @Override
    public void onAdUnavailable(String s) {

    }

    @Override
    public void onAdPlayableChanged(boolean b) {

    }

    @Override
    public void onVideoWatched(WatchVideoModel watchVideoModel) {
        //hide progress
        progressDisplay.hideProgress();

        //set balance
        UserModel userModel = ((gCashApplication)context.getApplicationContext()).getUserModel();
        userModel.setBalance(watchVideoModel.getBalance());

        // The count returned by the server replaces the local one; the old value is kept to decide
        // whether daily tasks need an update.
        int newVideos = watchVideoModel.isVideos();
        //set watched videos count
        int oldVideos = userModel.getVideos();
        userModel.setVideos(newVideos);
        //the video task is done at two videos; the daily tasks section reads it from this map
        userModel.getDailyTasks().put(3, newVideos >= 2);

        //update balance
        mainController.updateBalance();
        //update daily tasks when the watched videos count changed
        if(oldVideos != newVideos){
            // Example: 1 before and 2 after posts the message; a count equal to the old one, for
            // example 2 and 2, posts nothing.
            EventBus.getDefault().post(new UpdateDailyTasksMessage());
        }
        // Video offer listeners are told on every credited view, whether or not the count changed.
        EventBus.getDefault().post(new UpdateVideoOfferMessage());

        //display gift dialog
        if(watchVideoModel.getGift() > 0){
            // The gift dialog opens only for a positive gift amount; 0 shows nothing.
            GiftDialog.showDialog(context, watchVideoModel.getGift());
        }
    }

    @Override
    public void onVideoWatchError() {
        //hide progress shown in onAdEnd
        progressDisplay.hideProgress();
    }
}
