/*
 * Runs a one-time guided walkthrough that dims the screen with TourGuide overlays and tooltips
 * pointing at given views. The constructor decides once whether the walkthrough is active, and if
 * so reports it to the server through TourShownInteractor. Each displayTour call maps a step
 * constant to its texts, tooltip gravity and overlay style, and hands off to createTour.
 * createTour plays the overlay, stores the guide in map so clearTour can remove it, and records
 * the step in shown so it plays at most once per instance. For steps built with onClick true,
 * tapping the overlay clears that step and starts the next one, either directly or by posting an
 * EventBus event.
 */
package eu.melviro.Interface;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;

import eu.melviro.ChatActivity;
import eu.melviro.R;
import eu.melviro.TourController;
import eu.melviro.api.TourShownInteractor;
import eu.melviro.api.callback.TourShownListener;
import eu.melviro.bus.tour.DisplayInviteTour;
import eu.melviro.bus.tour.DisplayProfileTour;
import eu.melviro.gCashApplication;
import eu.melviro.model.ConfigModel;
import eu.melviro.model.UserModel;

import java.util.HashMap;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

/**
 * The Context passed in must implement TourController, which supplies the Activity the overlays
 * attach to and the message view used by the chained steps.
 */
public class TourHelper {

    /**
     * Step identifiers passed to displayTour and used as keys in map and shown; the value 5 is not
     * used.
     */
    public final static int BALANCE_VIEW = 1;
    public final static int MESSAGE_VIEW = 2;
    public final static int OFFERS_TAB = 3;
    public final static int REWARDS_TAB = 4;
    public final static int MORE_TAB = 6;
    private final static String SHOW_INNER_TOUR = "inner_tour";
    public final static int INVITE_CODE = 7;
    public final static int SHARE_BUTTONS = 8;
    public final static int GOFFERS_BUTTON = 9;
    public final static int PROFILE_BUTTON = 10;
    public final static int PROFILE_INFO = 11;
    /**
     * Steps already played by this instance; createTour refuses any step found here, even after
     * clearTour has removed its guide.
     */
    private HashSet<Integer> shown;
    private Context context;
    private boolean isTour;
    private boolean canShowPopUp;
    /**
     * Live TourGuide per step, filled by createTour and emptied by clearTour.
     */
    private HashMap<Integer, TourGuide> map;
    private TourController tourController;
    private TabMenu tabMenu;

    public TourHelper(Context context, TabMenu tabMenu) {
        this.context = context;
        try {
            tourController = (TourController) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " should implement TourController");
        }
        // getInnerTourShown clears the stored flag as it reads it, so only the first TourHelper
        // built returns true here; any later instance starts with the tour switched off.
        isTour = getInnerTourShown(context);
        map = new HashMap<>();
        shown = new HashSet<>();
        // Pop-ups are allowed only when no walkthrough is running; the value is fixed here and
        // never changes afterwards.
        canShowPopUp = !isTour;
        if (isTour) {
            // The server is told the tour was shown as soon as it starts, not when the last step
            // ends. On success the config model records it and the user's intro flag is cleared,
            // so getInnerTourShown returns false from then on.
            TourShownInteractor tourShownInteractor = new TourShownInteractor(context);
            tourShownInteractor.load(new TourShownListener() {
                @Override
                public void onTourShown() {
                    ((gCashApplication)context.getApplicationContext()).getConfigModel().tourShown(context);
                    ((gCashApplication)context.getApplicationContext()).getUserModel().setIntro(false);
                }

                @Override
                public void onTourError() {

                }
            }, ((gCashApplication)context.getApplicationContext()).getUserModel());
        }
        this.tabMenu = tabMenu;
    }

    /**
     * Returns true only when a guide was stored for pos and its cleanUp did not throw. A second
     * call for the same pos returns false because the entry is gone, and a failed cleanUp leaves
     * the entry in place.
     */
    public boolean clearTour(int pos) {
        Log.d("TOUR", "CLEARING TOUR " + pos + " " + (map.get(pos) == null));
        if (map.get(pos) != null) {
            try {
                map.get(pos).cleanUp();
                map.remove(pos);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Does nothing while isTour is false, and any type not listed in the switch is ignored. The
     * last createTour argument decides how a step ends: BALANCE_VIEW, MESSAGE_VIEW, INVITE_CODE,
     * SHARE_BUTTONS and PROFILE_INFO end by tapping the overlay, while the other steps keep
     * TourGuide's pointer.
     */
    public void displayTour(final int type, final View view) {
        Log.d("TOUR", "DISPLAY CALLED isTour = " + isTour);
        if (isTour) {
            Log.d("TOUR", "PREPARING TOUR " + type);
            switch (type) {
                case BALANCE_VIEW:
                    createTour(view, context.getString(R.string.inner_tour_balance_title), context.getString(R.string.inner_tour_balance_desc), type, Gravity.BOTTOM, Gravity.LEFT, Overlay.Style.Circle, true);
                    break;
                case MESSAGE_VIEW:
                    createTour(view, context.getString(R.string.inner_tour_messages_title), context.getString(R.string.inner_tour_messages_desc), type, Gravity.BOTTOM, Gravity.CENTER, Overlay.Style.Circle, true);
                    break;
                case OFFERS_TAB:
                    createTour(view, "Select championship", "Tap here to view the list of matches for this championship", type, Gravity.TOP, Gravity.RIGHT, Overlay.Style.Circle, false);
                    break;
                case REWARDS_TAB:
                    createTour(view, context.getString(R.string.inner_tour_rewards_tab_title), context.getString(R.string.inner_tour_rewards_tab_desc), type, Gravity.TOP, Gravity.CENTER, Overlay.Style.Rectangle, false);
                    break;
                case MORE_TAB:
                    createTour(view, context.getString(R.string.inner_tour_more_tab_title), context.getString(R.string.inner_tour_more_tab_desc), type, Gravity.TOP, Gravity.LEFT, Overlay.Style.Rectangle, false);
                    break;
                case INVITE_CODE:
                    createTour(view, context.getString(R.string.inner_tour_invite_code_title), context.getString(R.string.inner_tour_invite_code_desc), type, Gravity.BOTTOM, Gravity.CENTER, Overlay.Style.NoHole, true);
                    break;
                case SHARE_BUTTONS:
                    createTour(view, context.getString(R.string.inner_tour_share_buttons_title), context.getString(R.string.inner_tour_share_buttons_desc), type, Gravity.TOP, Gravity.CENTER, Overlay.Style.NoHole, true);
                    break;
                case GOFFERS_BUTTON:
                    createTour(view, context.getString(R.string.inner_tour_goffers_title), context.getString(R.string.inner_tour_goffers_desc), type, Gravity.TOP, Gravity.CENTER, Overlay.Style.Rectangle, false);
                    break;
                case PROFILE_BUTTON:
                    createTour(view, context.getString(R.string.inner_tour_profile_title), context.getString(R.string.inner_tour_profile_desc), type, Gravity.BOTTOM, Gravity.CENTER, Overlay.Style.Rectangle, false);
                    break;
                case PROFILE_INFO:
                    createTour(view, context.getString(R.string.inner_tour_profile_info_title), context.getString(R.string.inner_tour_profile_info_desc), type, Gravity.BOTTOM, Gravity.CENTER, Overlay.Style.NoHole, true);
                    break;
            }
        }
    }

    /**
     * Posts the step 250 ms later on the calling thread's Looper, so it must be called from a
     * thread that has one. isTour and shown are checked when the Runnable runs, not when it is
     * posted.
     */
    public void displayTourDelayed(final int type, final View view) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                displayTour(type, view);
            }
        }, 250);
    }


    /**
     * gy and gx are OR-ed into one gravity for the tooltip. If the step is already in shown,
     * nothing happens apart from a log line.
     */
    private void createTour(final View view, String title, String subtitle, final int type, int gy, int gx, Overlay.Style style, final boolean onClick) {

        if (shown.contains(type)) {
            Log.d("TOUR", "REJECTING TOUR " + type);
        } else {
            try {
                Log.d("TOUR", "CREATING TOUR " + type);
                // The tooltip starts 200 px below its place and slides up over 1000 ms with a
                // bounce; setFillAfter keeps it at the end position once the animation stops.
                Animation enterAnimation = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
                enterAnimation.setDuration(1000);
                enterAnimation.setFillAfter(true);
                enterAnimation.setInterpolator(new BounceInterpolator());

                ToolTip toolTip = new ToolTip()
                        .setTitle(title)
                        .setDescription(subtitle)
                        .setTextColor(Color.parseColor("#bdc3c7"))
                        .setBackgroundColor(Color.parseColor("#0057e8"))
                        .setShadow(true)
                        .setGravity(gy | gx)
                        .setEnterAnimation(enterAnimation);
                // NoHole overlays get the colour with alpha 0x66, the others the darker 0xAA, so
                // steps without a cut-out dim the screen less.
                Overlay overlay = new Overlay()
                        .setBackgroundColor(style.equals(Overlay.Style.NoHole) ? Color.parseColor("#66000000") : Color.parseColor("#AA000000"))
                        .disableClick(true)
                        .setStyle(style);
                // Only steps built with onClick true get these two listeners. The overlay listener
                // moves the walkthrough forward, and the listener put on the target view replaces
                // any click listener that view already had.
                if (onClick) {
                    overlay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Clearing comes first so the current overlay is gone before the next
                            // step is played over it.
                            clearTour(type);
                            Log.d("TOUR", "STOPPED BALANCE!");
                            switch (type) {
                                case BALANCE_VIEW:
                                    // Removes the temporary listener installed below, and the
                                    // message step then follows 250 ms later.
                                    view.setOnClickListener(null);
                                    Log.d("TOUR", "BALANCE CLICK ENABLED!");
                                    displayTourDelayed(MESSAGE_VIEW, tourController.getMsg());
                                    break;
                                case MESSAGE_VIEW:
                                    Log.d("TOUR", "MESSAGE CLICK ENABLED!");
                                    // From now on a tap on the message view opens ChatActivity
                                    // with the user and config models and isRewardInfo set to
                                    // false. The rewards tab step is then played straight away.
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ConfigModel configModel = ((gCashApplication)context.getApplicationContext()).getConfigModel();
                                            UserModel userModel = ((gCashApplication)context.getApplicationContext()).getUserModel();
                                            Intent intent = new Intent(context, ChatActivity.class);
                                            Bundle data = new Bundle();
                                            data.putSerializable("user", userModel);
                                            data.putSerializable("config", configModel);
                                            data.putBoolean("isRewardInfo", false);
                                            intent.putExtras(data);
                                            context.startActivity(intent);
                                        }
                                    });
                                    displayTour(REWARDS_TAB, tabMenu.getRewards_tab());
                                    break;
                                case INVITE_CODE:
                                    view.setOnClickListener(null);
                                    // The invite and share steps do not chain in here: they post
                                    // DisplayInviteTour or DisplayProfileTour, and other code must
                                    // listen for those events and call displayTour.
                                    EventBus.getDefault().post(new DisplayInviteTour());
                                    break;
                                case SHARE_BUTTONS:
                                    EventBus.getDefault().post(new DisplayProfileTour());
                                    break;
                                case GOFFERS_BUTTON:
                                    break;
                                case PROFILE_BUTTON:
                                    break;
                                case PROFILE_INFO:
                                    displayTour(GOFFERS_BUTTON, tabMenu.getGoffer_tab());
                                    break;
                            }
                        }
                    });
                    // Temporary listener on the highlighted view. Only MESSAGE_VIEW acts on it, in
                    // the same way as a tap on its overlay; for the other types a tap does
                    // nothing.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            switch (type) {
                                case BALANCE_VIEW:

                                    break;
                                case MESSAGE_VIEW:
                                    Log.d("TOUR", "MESSAGE CLICK!");
                                    clearTour(MESSAGE_VIEW);
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ConfigModel configModel = ((gCashApplication)context.getApplicationContext()).getConfigModel();
                                            UserModel userModel = ((gCashApplication)context.getApplicationContext()).getUserModel();
                                            Intent intent = new Intent(context, ChatActivity.class);
                                            Bundle data = new Bundle();
                                            data.putSerializable("user", userModel);
                                            data.putSerializable("config", configModel);
                                            data.putBoolean("isRewardInfo", false);
                                            intent.putExtras(data);
                                            context.startActivity(intent);
                                        }
                                    });
                                    displayTour(REWARDS_TAB, tabMenu.getRewards_tab());
                                    break;
                                case INVITE_CODE:

                                    break;
                            }
                        }
                    });
                }

                // Uses TourGuide's Click technique on the controller's Activity; the overlay and
                // tooltip built above are attached here.
                TourGuide mTourGuideHandler = TourGuide.init(tourController.getActivity()).with(TourGuide.Technique.Click)
                        .setPointer(new Pointer())
                        .setToolTip(toolTip)
                        .setOverlay(overlay);
                // Steps that end with an overlay tap show no pointer.
                if (onClick) {
                    mTourGuideHandler.setPointer(null);
                }
                mTourGuideHandler.playOn(view);
                // The guide is stored and the step marked as shown only after playOn returns. If
                // anything above throws, the error is only printed and the step can be tried again
                // later.
                map.put(type, mTourGuideHandler);
                shown.add(type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the inner_tour preference, which defaults to true when it was never written, and ANDs
     * it with the user model's intro flag. It then writes false to the preference on every call,
     * so after the first call it returns false unless that key is set again.
     */
    public static boolean getInnerTourShown(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Log.d("TOUR", "IS INTRO = " + (((gCashApplication)context.getApplicationContext()).getUserModel().isIntro()));
        boolean shown = (preferences.getBoolean(SHOW_INNER_TOUR, true) && ((gCashApplication)context.getApplicationContext()).getUserModel().isIntro());
        Log.d("TOUR", shown + "");
        preferences.edit().putBoolean(SHOW_INNER_TOUR, false).apply();
        return shown;
    }

    /**
     * Reports the value fixed in the constructor: false while the walkthrough is active, true
     * otherwise.
     */
    public boolean canShowPopUp() {
        return canShowPopUp;
    }
}
