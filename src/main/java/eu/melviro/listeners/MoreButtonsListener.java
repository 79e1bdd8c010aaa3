/*
 * Dispatches clicks on menu buttons by view id: sharing, invites, paging to the profile, dialogs,
 * information screens, chat or feedback, and logout. The constructor requires the context to
 * implement four controller interfaces, and most actions delegate to those rather than doing the
 * work here. A separate touch handler gives each button its own pressed and released background
 * color, keyed by the same ids, so a new button needs entries in both switches to get both
 * behaviour and feedback. Several branches read the user and config models from the application
 * object, which must be a gCashApplication.
 */
package eu.melviro.listeners;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.appinvite.AppInviteInvitation;

import eu.melviro.ChatActivity;
import eu.melviro.HowItWorksActivity;
import eu.melviro.Interface.FeedbackDialog;
import eu.melviro.Interface.InviteDialog;
import eu.melviro.Interface.NicknameDialog;
import eu.melviro.Interface.PopupConfigDialog;
import eu.melviro.Interface.TourHelper;
import eu.melviro.MainActivity;
import eu.melviro.MainController;
import eu.melviro.PagerController;
import eu.melviro.ProgressDisplay;
import eu.melviro.ProofActivity;
import eu.melviro.R;
import eu.melviro.TourActivity;
import eu.melviro.TourController;
import eu.melviro.gCashApplication;
import eu.melviro.model.ConfigModel;
import eu.melviro.model.UserModel;

public class MoreButtonsListener implements View.OnClickListener, View.OnTouchListener {

    private Context context;
    /**
     * All four controller fields refer to the same context object, cast to different interfaces.
     */
    private MainController mainController;
    private TourController tourController;
    private PagerController pagerController;
    private ProgressDisplay progressDisplay;

    public MoreButtonsListener(Context context) {
        this.context = context;

        // Each cast is checked separately, so the exception names the first interface the context
        // lacks. The order MainController, TourController, PagerController, ProgressDisplay
        // decides which message appears when several are missing.
        try {
            this.mainController = (MainController) context;

        } catch (ClassCastException e) {
            throw new ClassCastException(context + " should implement MainController");
        }

        try {
            this.tourController = (TourController) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " should implement TourController");
        }

        try {
            this.pagerController = (PagerController) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " should implement PagerController");
        }
        try {
            this.progressDisplay = (ProgressDisplay) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " should implement ProgressDisplay");
        }

    }

    @Override
    public void onClick(View v) {

        // A view id with no case here does nothing on click.
        switch (v.getId()) {
            case R.id.fbook:
                // True is passed to each share call here, whereas OfferListener passes false to
                // the same calls.
                this.mainController.facebookShare(true);
                break;
            case R.id.vk:
                this.mainController.vkShare(true);
                break;
            case R.id.google:
                this.mainController.googleShare(true);
                break;
            case R.id.firebase:
                // The invite code is used twice: in the deep link and formatted into the message
                // through the firebase_txt string.
                UserModel userModel = ((gCashApplication) context.getApplicationContext()).getUserModel();

                Intent intent = new AppInviteInvitation.IntentBuilder(context.getString(R.string.firebase_title))
                        .setDeepLink(Uri.parse("http://www.deeplink-host.example/invite_code=" + userModel.getInviteCode()))
                        .setMessage(String.format(context.getString(R.string.firebase_txt), userModel.getInviteCode()))
                        .build();
                // The intent is started for a result through the controller's activity, so the
                // outcome comes back under MainActivity.REQUEST_INVITE; a plain Context has no
                // startActivityForResult.
                mainController.getActivity().startActivityForResult(intent, MainActivity.REQUEST_INVITE);
                break;
            case R.id.profile:
                // The tour is cleared before the pager moves. Page index 4 is fixed here and must
                // stay in step with the pager setup.
                this.tourController.clearTour(TourHelper.PROFILE_BUTTON);
                this.pagerController.setCurrentPage(4, true);
                break;
            case R.id.enter_invite:
                // An invite status of 0 is the only value that opens the dialog; any other value,
                // such as 1, shows the invitation_code_once toast instead.
                if (((gCashApplication) context.getApplicationContext()).getUserModel().getInviteStatus() == 0) {
                    InviteDialog.showDialog(context, mainController, progressDisplay);
                } else {
                    Toast.makeText(context, R.string.invitation_code_once, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.terms_and_conds:
                // The page opens through ACTION_VIEW; if no installed app handles that intent,
                // startActivity throws ActivityNotFoundException.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company-site.example/privacy.html")));


                break;
            case R.id.how_it_works:
                Intent howItWorksIntent = new Intent(context, HowItWorksActivity.class);
                // The user and config models travel as Serializable extras under the keys user and
                // config, and the receiving activity must read them with the same names.
                Bundle args = new Bundle();
                args.putSerializable("user", ((gCashApplication) context.getApplicationContext()).getUserModel());
                args.putSerializable("config", ((gCashApplication) context.getApplicationContext()).getConfigModel());
                howItWorksIntent.putExtras(args);
                context.startActivity(howItWorksIntent);
                break;
            case R.id.payment_proof:
                context.startActivity(new Intent(context, ProofActivity.class));
                break;
            case R.id.take_a_tour:
                context.startActivity(new Intent(context, TourActivity.class));
                break;
            case R.id.help:
                // Chat opens only when the config model reports chat available; otherwise the
                // feedback dialog is shown with false as its last argument.
                if (((gCashApplication) context.getApplicationContext()).getConfigModel().isChatAvailable()) {

                    ConfigModel configModel = ((gCashApplication) context.getApplicationContext()).getConfigModel();
                    UserModel user = ((gCashApplication) context.getApplicationContext()).getUserModel();
                    Intent chatIntent = new Intent(context, ChatActivity.class);
                    Bundle chatArgs = new Bundle();
                    chatArgs.putSerializable("user", user);
                    chatArgs.putSerializable("config", configModel);
                    chatArgs.putBoolean("isRewardInfo", false);
                    chatIntent.putExtras(chatArgs);
                    context.startActivity(chatIntent);
                } else
                    FeedbackDialog.showDialog(context, progressDisplay, false);
                break;
            case R.id.change_nickname:
                // Nickname, popup and logout delegate to dialogs or to the main controller, and
                // this listener keeps no state for them.
                NicknameDialog.showDialog(context, progressDisplay, mainController);
                break;
            case R.id.popup_dialog:
                PopupConfigDialog.showDialog(context);
                break;
            case R.id.log_out:
                mainController.logOut();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN and the default branch change color. ACTION_MOVE keeps the pressed
        // color while the finger slides, and up, cancel or any other action restores the released
        // color.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // profile and change_nickname share one color pair, as do payment_proof and
                // popup_dialog. The share buttons and firebase have no case, so their backgrounds
                // never change on touch.
                switch (v.getId()) {
                    case R.id.profile:
                    case R.id.change_nickname:
                        v.setBackgroundColor(Color.parseColor("#87282B"));
                        break;
                    case R.id.enter_invite:
                        v.setBackgroundColor(Color.parseColor("#f000ff"));
                        break;
                    case R.id.terms_and_conds:
                        v.setBackgroundColor(Color.parseColor("#00e566"));
                        break;
                    case R.id.how_it_works:
                        v.setBackgroundColor(Color.parseColor("#947fff"));
                        break;
                    case R.id.payment_proof:
                        v.setBackgroundColor(Color.parseColor("#f800af"));
                        break;
                    case R.id.take_a_tour:
                        v.setBackgroundColor(Color.parseColor("#bfbfbf"));
                        break;
                    case R.id.help:
                        v.setBackgroundColor(Color.parseColor("#ffba68"));
                        break;
                    case R.id.popup_dialog:
                        v.setBackgroundColor(Color.parseColor("#f800af"));
                        break;
                    case R.id.log_out:
                        v.setBackgroundColor(Color.parseColor("#FF5E5E"));
                        break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                switch (v.getId()) {
                    case R.id.profile:
                    case R.id.change_nickname:
                        v.setBackgroundColor(Color.parseColor("#622123"));
                        break;
                    case R.id.enter_invite:
                        v.setBackgroundColor(Color.parseColor("#9d00a8"));
                        break;
                    case R.id.terms_and_conds:
                        v.setBackgroundColor(Color.parseColor("#009d46"));
                        break;
                    case R.id.how_it_works:
                        v.setBackgroundColor(Color.parseColor("#5c41ef"));
                        break;
                    case R.id.payment_proof:
                        v.setBackgroundColor(Color.parseColor("#6f0086"));
                        break;
                    case R.id.take_a_tour:
                        v.setBackgroundColor(Color.parseColor("#8c8c8c"));
                        break;
                    case R.id.help:
                        v.setBackgroundColor(Color.parseColor("#ed8a10"));
                        break;
                    case R.id.popup_dialog:
                        v.setBackgroundColor(Color.parseColor("#6f0086"));
                        break;
                    case R.id.log_out:
                        v.setBackgroundColor(Color.parseColor("#ff0000"));
                        break;
                }
                break;
        }

        // Returning false keeps the event unconsumed, so onClick still fires after the touch.
        return false;
    }
}
