/*
 * Offers the user a rewarded video in a dialog with OK and Cancel. OK dismisses the dialog, shows
 * the host's progress indicator and asks VideoCheckInteractor with the current user model; the
 * answer comes back through the VideoCheckListener callbacks on this same instance. YES plays a
 * Vungle video if the controller says one is playable, NO shows a toast, and INSTALLS opens an
 * InfoDialog that can lead to an offerwall. Any other answer, including YES with no playable
 * video, shows a no-videos toast. The host Context must implement both ProgressDisplay and
 * MainController.
 */
package eu.melviro.Interface;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import eu.melviro.MainController;
import eu.melviro.ProgressDisplay;
import eu.melviro.R;
import eu.melviro.api.VideoCheckInteractor;
import eu.melviro.api.callback.VideoCheckListener;
import eu.melviro.gCashApplication;
import eu.melviro.model.ConfigModel;

import java.util.Locale;

public class VideoDialog extends Dialog implements View.OnClickListener, VideoCheckListener {

    private MainController mainController;
    private ProgressDisplay progressDisplay;

    public VideoDialog(Context context) {
        super(context);
        // Both casts are checked when the dialog is built, so a host that lacks either interface
        // fails at once instead of on the first click or callback.
        try {
            progressDisplay = (ProgressDisplay) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " should implement ProgressDisplay ");
        }
        try {
            mainController = (MainController) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " should implement MainController ");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while building the layout is only printed, which can leave the dialog open
        // without working buttons.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.video_dialog);
            TextView desc = (TextView) findViewById(R.id.desc);
            ConfigModel configModel = ((gCashApplication)getContext().getApplicationContext()).getConfigModel();
            // The video pack value from the config model is formatted into the description string
            // using the default locale.
            desc.setText(String.format(Locale.getDefault(), getContext().getString(R.string.heyzap_offer_description), configModel.getVideoPack()));

            View ok = findViewById(R.id.ok);
            View cancel = findViewById(R.id.cancel);

            ok.setOnClickListener(this);
            cancel.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok: {
                // The dialog is dismissed before the check starts; the callbacks still reach this
                // instance and use its Context to show toasts and the follow-up dialog.
                dismiss();
                progressDisplay.displayProgress();
                VideoCheckInteractor videoCheckInteractor = new VideoCheckInteractor(getContext());
                // Progress stays visible until onVideoChecked or onVideoCheckError hides it.
                videoCheckInteractor.load(this, ((gCashApplication)getContext().getApplicationContext()).getUserModel());
                break;
            }
            case R.id.cancel: {
                dismiss();
                break;
            }
        }
    }

    @Override
    public void onVideoChecked(VideoCheckInteractor.VideoState result) {
        progressDisplay.hideProgress();
        // YES only counts when the controller also reports a playable video; otherwise it falls
        // through to the final else and shows the no-videos toast.
        if (result == VideoCheckInteractor.VideoState.YES && mainController.isVunglePlayable()) {
            mainController.playVungle();
        } else if (result == VideoCheckInteractor.VideoState.NO) {
            Toast.makeText(getContext(), getContext().getString(R.string.video_completed), Toast.LENGTH_SHORT).show();
        } else if (result == VideoCheckInteractor.VideoState.INSTALLS) {

            // Cancel and dismiss do nothing here; only OK acts, by opening the offerwall through
            // the controller.
            InfoDialog infoDialog = (new InfoDialog.InfoDialogBuilder(getContext()))
                    .setIcon(R.drawable.heyzap)
                    .setTitle(getContext().getString(R.string.heyzap_offer))
                    .setSubText(getContext().getString(R.string.reason))
                    .setCancel(getContext().getString(R.string.cancel))
                    .setMessage(String.format(getContext().getString(R.string.msg_daily), ((gCashApplication)getContext().getApplicationContext()).getConfigModel().getBonus_days_install()))
                    .setListener(new InfoDialog.InfoDialogListener() {
                        @Override
                        public void onOkClick() {
                            mainController.showWelnodexOfferwall();
                        }

                        @Override
                        public void onCancelClick() {

                        }

                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    }).build();
            infoDialog.show();
        } else {
            Toast.makeText(getContext(), getContext().getString(R.string.no_videos), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onVideoCheckError() {
        progressDisplay.hideProgress();
    }

    /**
     * The window background is made transparent so only the layout's own background shows around
     * the content.
     */
    public static void showDialog(Context context) {
        VideoDialog videoDialog = new VideoDialog(context);
        if (videoDialog.getWindow() != null) {
            videoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        videoDialog.show();
    }

}
