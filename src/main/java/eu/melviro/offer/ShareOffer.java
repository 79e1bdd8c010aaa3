/*
 * Runs invitation-code sharing to Facebook, Google+ and VK and, for paid shares, reports each
 * finished share to the server and shows the reward. A public entry method records the network in
 * whatShare and the free flag. A free share goes straight to makeShare; otherwise checkShare asks
 * the server first, and onCheckShareResult calls makeShare only if the share is allowed.
 * Completion arrives through the Facebook callback, the VK dialog listener or, for Google,
 * onActivityResult; ShareInteractor then calls back onShareCompleted or onShareError. The host
 * activity must forward its activity results to onActivityResult so VK login, Google and Facebook
 * results reach this class.
 */
package eu.melviro.offer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiPhoto;
import com.vk.sdk.api.model.VKPhotoArray;
import com.vk.sdk.api.photo.VKImageParameters;
import com.vk.sdk.api.photo.VKUploadImage;
import com.vk.sdk.dialogs.VKShareDialog;
import com.vk.sdk.dialogs.VKShareDialogBuilder;

import eu.melviro.Interface.GiftDialog;
import eu.melviro.Interface.SocialNotAvailableDialog;
import eu.melviro.MainController;
import eu.melviro.ProgressDisplay;
import eu.melviro.R;
import eu.melviro.api.CheckShareInteractor;
import eu.melviro.api.ShareInteractor;
import eu.melviro.api.callback.CheckShareListener;
import eu.melviro.api.callback.ShareListener;
import eu.melviro.gCashApplication;
import eu.melviro.model.CheckShareModel;
import eu.melviro.model.UserModel;

import java.util.Locale;
import java.util.Map;

/**
 * Listener for both the availability check and the share report, so both server calls call back
 * into this one instance, whose whatShare and free fields must still describe the share in
 * progress.
 */
public class ShareOffer implements CheckShareListener, ShareListener {
    private String LOG_TAG = "SHARE_OFFER";

    /**
     * Network codes passed to the server interactors and switched on in makeShare; GOOGLE_SHARE
     * (2) is also the request code of the Google share activity, which onActivityResult matches.
     */
    public static final int NONE = 0;
    public static final int FACEBOOK_SHARE = 1;
    public static final int GOOGLE_SHARE = 2;
    public static final int VK_SHARE = 3;

    private Activity context;
    private ProgressDisplay progressDisplay;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private MainController mainController;

    /**
     * Network of the share in progress; onShareCompleted reads it to pick the price key and then
     * resets it to NONE, as does a Google activity result.
     */
    private int whatShare;
    /**
     * When true the share is neither checked nor reported, so no balance change or gift follows;
     * the completion callbacks read it when they fire, not when the share starts.
     */
    private boolean free;

    /**
     * Upload state is kept in fields because the VK upload listener and the UI-thread runnable
     * read it after the background step has returned.
     */
    private Bitmap photo;
    private VKApiPhoto photoModel;
    private VKRequest request;

    //constructor
    public ShareOffer(Activity c, ProgressDisplay pd, MainController mc){
        this.context = c;
        this.progressDisplay = pd;
        this.mainController = mc;

        //initialize components
        initFacebook();
    }

    //method to check what share is available
    private void checkShare(int whatShare){
        Log.d(LOG_TAG, "CHECKING SHARE " + whatShare);
        // The interactor gets this instance as listener plus the network code; the answer comes
        // back through onCheckShareResult or onCheckShareError, and both hide the progress shown
        // next.
        CheckShareInteractor checkShareInteractor = new CheckShareInteractor(context);
        checkShareInteractor.load(this, ((gCashApplication)context.getApplicationContext()).getUserModel(), whatShare);

        //display progress
        progressDisplay.displayProgress();
    }

    //on check share result
    @Override
    public void onCheckShareResult(CheckShareModel checkShareModel) {
        Log.d(LOG_TAG, "SHARE CHECKED " + checkShareModel.getType() + " " + checkShareModel.isAvailable());
        progressDisplay.hideProgress();

        //get the result of the check
        if(checkShareModel.isAvailable()){
            // The network is taken from the server model's type, not from the whatShare field.
            makeShare(checkShareModel.getType());
        }else{
            SocialNotAvailableDialog.showDialog(context);
        }
    }

    private void makeShare(int whatShare){
        Log.d(LOG_TAG, "Making share");
        //check what share
        switch (whatShare){
            case FACEBOOK_SHARE:
                // If the dialog cannot show link content, nothing is shown and no report follows.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    // The quote embeds the current user's invite code between quotes, with the
                    // store page as content URL.
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setQuote("gCash - best android cash application! \nDownload gCash right now and get rewarded! Use this invitation code :'" + ((gCashApplication) context.getApplicationContext()).getUserModel().getInviteCode() + "' to receive a special gift!")
                            .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=eu.melviro"))
                            .build();

                    Log.d(LOG_TAG, "FACEBOOK!!!");

                    shareDialog.show(linkContent);
                }
                break;
            case GOOGLE_SHARE:
                // The Google share runs as a separate activity; its outcome returns in
                // onActivityResult under request code GOOGLE_SHARE, where a paid share is
                // reported.
                Intent shareIntent = new PlusShare.Builder(context)
                        .setType("text/plain")
                        .setText("Download gCash right now and get rewarded! Use this invitation code :'" + ((gCashApplication) context.getApplicationContext()).getUserModel().getInviteCode() + "' to receive a special gift!")
                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=eu.melviro"))
                        .getIntent();

                context.startActivityForResult(shareIntent, GOOGLE_SHARE);
                break;
            case VK_SHARE:
                // Without a VK session only the login starts; its result comes back through
                // onActivityResult, whose VK callback calls makeShare(VK_SHARE) again and so
                // reaches the upload branch.
                if(!VKSdk.isLoggedIn()){
                    VKSdk.login(context, "wall", "photos", "email");
                }else{
                    //first, upload photo, making request to VK api
                    new AsyncTask<Void, Void, Boolean>(){

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();

                            progressDisplay.displayProgress();
                        }

                        @Override
                        protected Boolean doInBackground(Void... voids) {
                            photo = BitmapFactory.decodeResource(context.getResources(), R.drawable.vk_promo);
                            // The bitmap is encoded as JPEG at quality 0.9 for the upload.
                            request = VKApi.uploadWallPhotoRequest(new VKUploadImage(photo, VKImageParameters.jpgImage(0.9f)), 0, 0);
                            request.executeWithListener(new VKRequest.VKRequestListener() {
                                @Override
                                public void onComplete(VKResponse response) {
                                    progressDisplay.hideProgress();
                                    // The parsed response is cast to a photo array and only its
                                    // first photo is kept; the dialog attaches just that one
                                    // photo.
                                    photoModel = ((VKPhotoArray)response.parsedModel).get(0);

                                    // Dialog building and showing are wrapped in runOnUiThread,
                                    // which runs them on the activity's main thread.
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            photo.recycle();

                                            VKPhotoArray photos = new VKPhotoArray();
                                            photos.add(photoModel);

                                            VKShareDialogBuilder vkShareDialogBuilder = new VKShareDialogBuilder();

                                            vkShareDialogBuilder.setUploadedPhotos(photos);

                                            UserModel user = ((gCashApplication) context.getApplicationContext()).getUserModel();

                                            // Language codes ru and uk get the localized text; any
                                            // other, for example en or de, gets the English text.
                                            // Both embed the invite code.
                                            if (Locale.getDefault().getLanguage().equals("ru") || Locale.getDefault().getLanguage().equals("uk")) {
                                                vkShareDialogBuilder.setText("Скачай gCash прямо сейчас и получи вознаграждение! Используй инвайт-код:'" + user.getInviteCode() + "' для получения подарка!");
                                            } else {
                                                vkShareDialogBuilder.setText("Download gCash right now and get rewarded! Use this invitation code :'" + user.getInviteCode() + "' to receive a special gift!");
                                            }

                                            vkShareDialogBuilder.setAttachmentLink("gCash #1 Cash App", "https://play.google.com/store/apps/details?id=eu.melviro");

                                            // Only a completed post leads to a report; cancel and
                                            // error just log, so nothing is credited.
                                            vkShareDialogBuilder.setShareDialogListener(new VKShareDialog.VKShareDialogListener() {
                                                @Override
                                                public void onVkShareComplete(int postId) {
                                                    Log.d(LOG_TAG, "VK SHARE COMPLETE! " + free);
                                                    if(photo != null && !photo.isRecycled()) {
                                                        photo.recycle();
                                                        photo = null;
                                                    }

                                                    // Paid share: the progress stays up until
                                                    // ShareInteractor calls onShareCompleted or
                                                    // onShareError.
                                                    if(!free) {
                                                        progressDisplay.displayProgress();
                                                        ShareInteractor shareInteractor = new ShareInteractor(context);
                                                        shareInteractor.load(ShareOffer.this, ((gCashApplication) context.getApplicationContext()).getUserModel(), VK_SHARE);
                                                    }
                                                }

                                                @Override
                                                public void onVkShareCancel() {
                                                    Log.d("KEYVK", "CANCEL");
                                                }

                                                @Override
                                                public void onVkShareError(VKError error) {
                                                    Log.d("KEYVK", "ERROR! " + error.errorMessage);
                                                    Log.d("KEYVK", "ERROR! " + error.toString());
                                                }
                                            });

                                            // The tag names the dialog fragment within the
                                            // activity's fragment manager.
                                            vkShareDialogBuilder.show(context.getFragmentManager(), "VK_SHARE_DIALOG");
                                        }
                                    });
                            }

                            @Override
                            public void onError(VKError error) {
                                // An upload failure only hides the progress, on the UI thread; no
                                // dialog is shown and no report is sent.
                                Log.d("VKKEYS", "PHOTO ERROR! " + error.toString());
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDisplay.hideProgress();
                                    }
                                });
                            }
                        });

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Boolean aBoolean) {
                            super.onPostExecute(aBoolean);
                        }
                    }.execute();
                }
                break;
        }
    }

    //on check share error
    @Override
    public void onCheckShareError() {
        //hide progress
        progressDisplay.hideProgress();

        //display error message
        Toast.makeText(context, R.string.inet_error, Toast.LENGTH_SHORT).show();
    }

    //init facebook
    private void initFacebook(){
        // This manager must also receive activity results, forwarded in onActivityResult, for the
        // registered Facebook callback to fire.
        callbackManager = CallbackManager.Factory.create();

        // Dialog construction and registration are wrapped so that an exception here does not
        // abort the constructor.
        try {
            shareDialog = new ShareDialog(context);
            shareDialog.registerCallback(
                    callbackManager,
                    new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result result) {
                            Log.d(LOG_TAG, "FACEBOOK SHARE COMPLETED " + free);

                            // A successful Facebook post is reported only for paid shares, with
                            // FACEBOOK_SHARE as the network code.
                            if(!free) {

                                progressDisplay.displayProgress();

                                ShareInteractor shareInteractor = new ShareInteractor(context);
                                shareInteractor.load(ShareOffer.this, ((gCashApplication) context.getApplicationContext()).getUserModel(), FACEBOOK_SHARE);
                            }
                        }

                        @Override
                        public void onCancel() {
                            Log.d("REZUP", "FACEBOOK NO!");
                        }

                        @Override
                        public void onError(FacebookException e) {

                        }
                    });
        } catch (Exception e) {

        }

    }

    //method to share in google
    public void googleShare(boolean free){
        // Both fields are set before any call, so the later callbacks see this share's network and
        // mode.
        this.whatShare = GOOGLE_SHARE;
        this.free = free;

        if(free){
            makeShare(GOOGLE_SHARE);
        }else{
            checkShare(GOOGLE_SHARE);
        }
    }

    //vk share
    public void vkShare(boolean free){
        Log.d(LOG_TAG, "STARTING SHARING VK " + free);

        // Same order as googleShare; with free false, the VK login or upload starts only after the
        // server allows the share.
        this.whatShare = VK_SHARE;
        this.free = free;

        if(free){
            makeShare(VK_SHARE);
        }else{
            checkShare(VK_SHARE);
        }
    }

    //method to share in facebook
    public void facebookShare(boolean free) {
        this.whatShare = FACEBOOK_SHARE;
        this.free = free;

        if(free){
            makeShare(FACEBOOK_SHARE);
        }else{
            checkShare(FACEBOOK_SHARE);
        }
    }

    /**
     * Callers can read or change the mode while a share is open; the value at completion decides
     * whether the finished share gets reported.
     */
    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    //on share completed
    @Override
    public void onShareCompleted(int newBalance) {
        progressDisplay.hideProgress();

        //set new balance
        UserModel userModel = ((gCashApplication)context.getApplicationContext()).getUserModel();
        // The server's new balance replaces the local one, and the controller refreshes its
        // display.
        userModel.setBalance(newBalance);
        mainController.updateBalance();

        Map<String, Integer> prices = ((gCashApplication)context.getApplicationContext()).getConfigModel().getPrices();

        // The price key defaults to facebook; GOOGLE_SHARE maps to google and VK_SHARE to vk, so
        // NONE also ends up as facebook.
        String shareType = "facebook";

        switch (whatShare){
            case GOOGLE_SHARE:
                shareType = "google";
                break;
            case VK_SHARE:
                shareType = "vk";
                break;
        }

        // The gift shown defaults to 10: if the prices map has no entry for the key, unboxing the
        // null Integer throws and the catch keeps 10. Example: prices {vk=25} shows 25 for
        // VK_SHARE and 10 for FACEBOOK_SHARE.
        int monetsTaken = 10;

        try {
            monetsTaken = prices.get(shareType);
        } catch (Exception e) {

        }

        // Cleared once the share is credited, before the gift dialog opens.
        whatShare = NONE;

        //display dialog
        GiftDialog.showDialog(context, monetsTaken);
    }

    //on share error
    @Override
    public void onShareError() {
        // A failed report only hides the progress and logs; balance, whatShare and the dialogs are
        // left as they are.
        progressDisplay.hideProgress();
        Log.d(LOG_TAG, "SHARE ERROR!");
    }

    /**
     * Returns true when the result was consumed without further forwarding (a VK SDK result or a
     * free Google share), and false after it was passed on to the Facebook callback manager.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data){
        Log.d(LOG_TAG, "ON ACTIVITY RESULT = " + requestCode + " RESULT CODE = " + resultCode + " WHAT SHARE = " + whatShare);
        boolean shareResult = true;
        // The VK SDK sees the result first; when it recognises it, for example a login, only its
        // callback runs and the method returns true. A successful login restarts
        // makeShare(VK_SHARE).
        if(!VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken res) {
                Log.d(LOG_TAG, "VK RESULT LOGIN");
                makeShare(VK_SHARE);
            }
            @Override
            public void onError(VKError error) {
            }})){

            //check google activity result
            if(requestCode == GOOGLE_SHARE){
                Log.d(LOG_TAG, "GOOGLE SHARE CHECK");
                // Only RESULT_OK counts as a posted Google share; other codes just clear
                // whatShare.
                if(resultCode == Activity.RESULT_OK) {
                    Log.d(LOG_TAG, "GOOGLE SHARE COMPLETED " + free);
                    // A free Google share returns true here, before whatShare is cleared and
                    // before the Facebook manager sees the result.
                    if(free) {
                        return shareResult;
                    }
                    ShareInteractor shareInteractor = new ShareInteractor(context);
                    shareInteractor.load(this, ((gCashApplication) context.getApplicationContext()).getUserModel(), GOOGLE_SHARE);
                    progressDisplay.displayProgress();
                }
                whatShare = NONE;
            }
            // Every result not taken by VK reaches the Facebook callback manager, whatever its
            // request code.
            callbackManager.onActivityResult(requestCode, resultCode, data);
            shareResult = false;
        }
        return shareResult;
    }
}
