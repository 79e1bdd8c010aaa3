/*
 * Handles taps on offer list items. onTouch highlights the item's subcontainer and animates its
 * title, and onClick routes on the holder's id string to an offer wall, a video or rate dialog, a
 * share call, a survey screen or a NativeX ad. The context must implement both MainController and
 * ProgressDisplay. Every click first clears the controller's showing-daily flag; the gift entry
 * then sets it to true and calls showDaily, which clears it again before asking the controller to
 * show the daily view.
 */
package eu.melviro.listeners;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.adscendmedia.sdk.ui.MarketResearchActivity;
import com.adscendmedia.sdk.ui.OffersActivity;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.NativeXAdPlacement;

import eu.melviro.Animator;
import eu.melviro.InstagramActivity;
import eu.melviro.Interface.RateDialog;
import eu.melviro.Interface.VideoDialog;
import eu.melviro.MainController;
import eu.melviro.ProgressDisplay;
import eu.melviro.R;
import eu.melviro.YoutubeActivity;
import eu.melviro.gCashApplication;
import eu.melviro.holders.OfferHolder;

public class OfferListener implements View.OnTouchListener, View.OnClickListener {


    private Context context;
    private MainController mainController;
    private ProgressDisplay progressDisplay;

    public OfferListener(Context context) {
        this.context = context;
        try {
            this.mainController = (MainController) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + "should implement MainController");
        }

        try {
            this.progressDisplay = (ProgressDisplay) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " sould implement DisplayProgress!");
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        final OfferHolder holder = (OfferHolder) v.getTag();
        final int action = event.getAction();
        // The item layout must contain R.id.subcontainer holding R.id.title; findViewById returns
        // null otherwise, and the calls that follow would throw.
        View container = v.findViewById(R.id.subcontainer);
        if (action == MotionEvent.ACTION_DOWN) {
            holder.selected = true;

            container.setBackgroundResource(R.drawable.offer_active_shape);

            Animator.animate(context, R.anim.offer_item_title, container.findViewById(R.id.title));
        }

        // Only up and cancel restore the normal shape; move and any other action leave the current
        // background.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {

            container.setBackgroundResource(R.drawable.offer_shape);
        }

        return false;
    }

    @Override
    public void onClick(View v) {

        // The flag is reset on every click, so only the gift branch sets it again.
        mainController.setShowingDaily(false);
        OfferHolder holder = (OfferHolder) v.getTag();

        Log.d("CLICKCALL", holder.title);

        // Matching uses holder.id as an exact, case-sensitive string, while the log above prints
        // holder.title. An id with no case does nothing, and a null id throws NullPointerException
        // at the switch.
        switch (holder.id) {
            case "Sonic OfferWall":
                Log.d("SONIC_OFFER", "CLICK ON SONIC");
                mainController.showSonicOfferwall();
                break;

            case "gCash gift":
                mainController.setShowingDaily(true);
                showDaily();
                break;

            case "Heyzap":
                // Unlike the daily-task listener, a failed playable check here shows the no_videos
                // toast.
                if (mainController.isVunglePlayable())
                    VideoDialog.showDialog(context);
                else {
                    Toast.makeText(context, R.string.no_videos, Toast.LENGTH_SHORT).show();
                }
                break;
            case "AdscendMedia":
                // These are the same values DailyTaskListener passes for the same offer wall.
                String p_id = "34342";
                String ap_id = "2528";
                String s1_id = ((gCashApplication) context.getApplicationContext()).getUserModel().getgCashID();

                context.startActivity(OffersActivity.getIntentForOfferWall(context, p_id, ap_id, s1_id));

                break;
            case "New Offerwall":
                mainController.showWelnodexOfferwall();
                break;
            case "PollFish":
                mainController.showPollfish();
                break;

            case "Facebook":
                // False is passed to the share calls here, where MoreButtonsListener passes true.
                mainController.facebookShare(false);
                break;
            case "VK":
                mainController.vkShare(false);
                break;
            case "Google Plus":
                mainController.googleShare(false);
                break;
            case "Instagram":
                context.startActivity(new Intent(context, InstagramActivity.class));
                break;
            case "Youtube":
                context.startActivity(new Intent(context, YoutubeActivity.class));
                break;

            case "Rate our app":
                RateDialog.showDialog(context, progressDisplay);
                break;


            case "Market Research":
                // The first value matches the one passed to OffersActivity, but the second differs
                // from it.
                Intent intent = MarketResearchActivity.getIntentForMarketResearch(context
                        , "34342"
                        , "387"
                        , ((gCashApplication) context.getApplicationContext()).getUserModel().getgCashID()
                );

                context.startActivity(intent);
                break;
            case "NativeX":
                Log.d("MONETIZATION", "CLICKED!");
                // The ad is shown against the controller's activity with the Main_Menu_Screen
                // placement, and the controller itself is passed as the last argument.
                MonetizationManager.showReadyAd(mainController.getActivity(), NativeXAdPlacement.Main_Menu_Screen, mainController);
                break;
        }

    }


    /**
     * Clears the showing-daily flag first, then asks the controller to show the daily view.
     */
    public void showDaily() {
        mainController.setShowingDaily(false);
        mainController.showDaily();
    }
}
