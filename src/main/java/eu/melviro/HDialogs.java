/*
 * Turns integer message codes into user feedback: toasts, custom dialogs, a survey call and one
 * shared loading dialog. process tests the code against a series of independent ifs; no two
 * branches share a code, so each call does at most one thing. A code with no branch, or with an
 * empty one, does nothing. The public static fields hold state shared across calls: gift must be
 * set before SHOW_GIFTS_DIALOG, and PD tracks the loading dialog. Dialog codes need an Activity
 * context for their window, while toasts accept any context.
 */
package eu.melviro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.pollfish.main.PollFish;

import eu.melviro.Interface.FirstDialog;
import eu.melviro.Interface.GiftDialog;
import eu.melviro.Interface.PollFishAfterDialog;
import eu.melviro.Interface.SocialNotAvailableDialog;

public abstract class HDialogs {

    /**
     * Set only by code 14. Nothing in this class clears it, so after the first 14, later ones
     * change nothing.
     */
    public static boolean RateShowing = false;
    /**
     * Read at the moment SHOW_GIFTS_DIALOG runs and passed to GiftDialog, so callers must set it
     * first.
     */
    public static int gift = 0;
    /**
     * Same pattern as RateShowing, for code 23.
     */
    public static boolean FeedShowing = false;
    /**
     * The single loading dialog, bound to the activity it was shown on, until HIDE_LOADING clears
     * it or a SHOW_LOADING from another activity replaces it.
     */
    public static ProgressDialog PD = null;

    public static final int SHOW_FEED_SEND = 15;
    public static final int SHOW_SETTINGS_INVITE_DIALOG = 16;
    public static final int SHOW_INVITE_CODE = 18;
    public static final int SHOW_GIFTS_DIALOG = 19;
    public static final int SHOW_REQUEST_SENT = 20;
    public static final int SHOW_NOT_ENOUGH_COINS = 21;
    public static final int SURVEY_NOT_AVAILABLE = 24;
    public static final int SHOW_PAYMENT_NOT_AVAILABLE = 25;
    public static final int SHOW_EXIT_CONFIRM = 26;
    public static final int SHOW_PROGRESS_DIALOG = 27;
    public static final int HIDE_PROGRESS_DIALOG = 28;
    public static final int UPDATE_TIMER_TASK = 34;
    public static final int COMPLETE_ALL = 35;
    public static final int NEW_SHOP_LIKE = 33;
    public static final int SHOW_INVITE_DIALOG = 31;
    public static final int REFRESH_BALANCE_DISPLAY = 30;
    public static final int UPDATE_ADAPTER_RANKINGS = 29;
    public static final int SHOW_LOADING = 11;
    public static final int HIDE_LOADING = 12;
    public static final int SHOW_COME_TOMORROW = 32;
    public static final int SHOW_FIRST_DIALOG = 36;
    public static final int SHOW_POLLFISH_DIALOG = 37;
    public static final int SHOW_OFFER_AVAILABLE = 38;
    public static final int SHOW_INVITATION_CODE_ONLY_ONCE = 5;
    public static final int SHOW_INVITATION_CODE_INCORRECT = 6;
    public static final int SHOW_CASINO_NOT_AVAILABLE = 17;

    public static void process(int msg, Context context) {

        // Codes 1, 3, 7, 8, 9, 10, 13, 14, 22, 23 and 39 are written as literals with no named
        // constant.
        if(msg == 1) {
            // Code 1 calls PollFish.show() directly with no dialog; SHOW_POLLFISH_DIALOG shows
            // PollFishAfterDialog instead.
            PollFish.show();
        }

        if(msg == 3) {
            SocialNotAvailableDialog.showDialog(context);
        }

        // Codes with empty bodies, like this one, are accepted and ignored.
        if(msg == SHOW_SETTINGS_INVITE_DIALOG) {

        }

        if (msg == SHOW_INVITATION_CODE_ONLY_ONCE) {
            CharSequence text = context.getString(R.string.invitation_code_once);
            int duration = Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }

        // 39 shows the same incorrect-code toast as SHOW_INVITATION_CODE_INCORRECT.
        if (msg == SHOW_INVITATION_CODE_INCORRECT || msg == 39) {
            CharSequence text = context.getString(R.string.invitation_code_incorrect);
            int duration = Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }

        if (msg == SHOW_PAYMENT_NOT_AVAILABLE) {
            CharSequence text = context.getString(R.string.payment_not_available);
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }

        if (msg == SHOW_FIRST_DIALOG) {
            FirstDialog.showDialog(context);
        }

        if (msg == SHOW_POLLFISH_DIALOG) {
            PollFishAfterDialog.showDialog(context);
        }

        if (msg == 7) {
            CharSequence text = "gCash - application for easy and quick money.\n" +
                    " All you need to make a profit - to perform a few simple tasks.\n" +
                    " Available at the moment proposals are presented in the menu gCash.\n" +
                    " All data is stored in your account on our server.";
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }
        if (msg == 8) {
            CharSequence text = "E-mail: support@app.example\n" +
                    " Web-site: http://www.app.example";
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();

        }
        if(msg == SHOW_REQUEST_SENT) {
            CharSequence text = context.getString(R.string.request_sent);
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }
        if(msg == SHOW_NOT_ENOUGH_COINS) {
            CharSequence text = context.getString(R.string.not_enough_coins);
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }
        if(msg == 9) {
            CharSequence text = "Visit gCash everyday and get rewarded!\n" +
                    " 1 Day - 100$\n2 Day - 200$\n3 Day - 300$\n4 Day - 400$" +
                    "\n5 Day - 500$\n6 Day - 600$\n7 Day - 700$\n";
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }
        if(msg == 10) {
            CharSequence text = context.getString(R.string.no_videos);
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }
        if (msg == SHOW_CASINO_NOT_AVAILABLE) {
            CharSequence text = "Casino is not available for you now";
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }

        if(msg == SHOW_GIFTS_DIALOG) {
            GiftDialog.showDialog(context, gift);
        }
        if(msg == SHOW_LOADING) {
            // Only one loading dialog exists at a time; a repeated SHOW_LOADING from the same
            // activity is ignored until HIDE_LOADING, while one from another activity (the old one
            // may be destroyed or recreated) replaces it. The return exits process entirely.
            if (PD != null && PD.getOwnerActivity() == context) return;
            // The nested call runs process with HIDE_LOADING, which matches only the hide branch
            // and clears PD. Back here msg is still SHOW_LOADING, so the new dialog is shown next.
            if (PD != null) process(HIDE_LOADING, context);
            PD = ProgressDialog.show(context, "", "Loading...");
            // A non-Activity context leaves the owner null, so the same-owner check never matches
            // and each SHOW_LOADING from such a context replaces the dialog.
            if (context instanceof Activity) PD.setOwnerActivity((Activity) context);
        }
        if(msg == HIDE_LOADING) {
            if (PD != null) {
                try {
                    PD.dismiss();
                } catch (IllegalArgumentException e) {
                    // Its activity was destroyed and took the dialog's window with it.
                }
                // PD is cleared even when dismiss threw, so the next SHOW_LOADING starts a new
                // dialog.
                PD = null;
            }
        }
        if(msg == 13) {
            CharSequence text = "No offers available";
            int duration = Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }
        if(msg == 14) {
            if(!RateShowing){
                RateShowing = true;
            }
        }
        if(msg == SHOW_FEED_SEND) {
            CharSequence text = context.getString(R.string.message_sent);
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }
        if (msg == COMPLETE_ALL) {
            CharSequence text = context.getString(R.string.all_to_reward);
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }
        if(msg == 22) {
        }
        if(msg == 23){
            if(!FeedShowing){
                FeedShowing = true;
            }
        }
        if(msg == SHOW_INVITE_CODE){
        }

        if(msg == SHOW_PROGRESS_DIALOG) {
        }
        if(msg == HIDE_PROGRESS_DIALOG) {
        }
        if(msg == UPDATE_ADAPTER_RANKINGS) {
        }
        if(msg == REFRESH_BALANCE_DISPLAY) {

        }
        if(msg == SHOW_INVITE_DIALOG) {
        }
        if(msg == NEW_SHOP_LIKE) {
        }
        if(msg == SHOW_COME_TOMORROW) {
            CharSequence text = context.getString(R.string.already_prize);
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }

     }

}
