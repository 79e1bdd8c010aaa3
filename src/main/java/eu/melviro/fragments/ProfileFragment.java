/*
 * Fills in and drives the profile screen inside a host activity that must also act as
 * ProgressDisplay, MainController and TourController. Becoming visible calls load, which asks
 * ProfileInteractor for the profile and gets the answer back in onProfileFetched. That callback
 * updates the shared UserModel, fills the views, wires the gift-claim handler and shows one entry
 * of the levels array, picked by currentShown. The left and right arrows step through that array.
 * A successful gift claim reloads the profile, so the screen is always redrawn from a fresh fetch.
 */
package eu.melviro.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

import eu.melviro.Animator;
import eu.melviro.Interface.LevelGiftDialog;
import eu.melviro.Interface.NicknameDialog;
import eu.melviro.MainController;
import eu.melviro.ProgressDisplay;
import eu.melviro.R;
import eu.melviro.TourController;
import eu.melviro.api.LevelGiftInteractor;
import eu.melviro.api.ProfileInteractor;
import eu.melviro.api.callback.LevelGiftListener;
import eu.melviro.api.callback.ProfileListener;
import eu.melviro.bus.UpdateLevelMessage;
import eu.melviro.gCashApplication;
import eu.melviro.model.LevelGiftModel;
import eu.melviro.model.ProfileModel;
import eu.melviro.model.UserModel;
import eu.melviro.smart.SmartImageView;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click, touch, profile and level-gift listener, so each network callback lands
 * directly on this fragment.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, ProfileListener, LevelGiftListener {

    public static final String LOG_TAG = "PROFILE_FRAGMENT";
    @BindView(R.id.money) View money;
    @BindView(R.id.gift_button) View giftButton;
    @BindView(R.id.icon) SmartImageView icon;
    @BindView(R.id.loading) View loading;
    @BindView(R.id.container) View container;

    @BindView(R.id.level_icon) SmartImageView level_icon;
    @BindView(R.id.level_info) TextView level;
    @BindView(R.id.installs) TextView installs;
    @BindView(R.id.need) TextView need;
    @BindView(R.id.level_desc) TextView level_desc;
    @BindView(R.id.level_installs) TextView level_installs;
    @BindView(R.id.level_bonus) TextView level_bonus;
    @BindView(R.id.level_num) TextView level_num;
    @BindView(R.id.nickname) TextView nickname;
    @BindView(R.id.balance) TextView balance;


    @BindView(R.id.total_refs) TextView total_refs;
    @BindView(R.id.finished_refs) TextView finished_refs;
    @BindView(R.id.tap) TextView tap;


    @BindView(R.id.progress) RoundCornerProgressBar pb;
    private ProgressDisplay progressDisplay;

    private JSONArray levels;
    /**
     * Index into levels of the level card on screen; -1 means nothing is chosen yet, so showLevel
     * draws nothing until the first fetch sets it.
     */
    private int currentShown = -1;
    private boolean loaded;
    private TourController tourController;
    private MainController mainController;
    private boolean isEn;
    private int tryings;
    @BindView(R.id.need_label) TextView needLabel;


    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            progressDisplay = (ProgressDisplay) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " should implement ProgressDisplay");
        }
        try {
            mainController = (MainController) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " should implement MainController");
        }
        try {
            tourController = (TourController) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " should implement TourController");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tryings = 0;
        loaded = false;
        View view = inflater.inflate(R.layout.profile_fragment, container, false);
        ButterKnife.bind(this, view);

        view.findViewById(R.id.edit_nickname).setOnClickListener(this);
        view.findViewById(R.id.left).setOnClickListener(this);
        view.findViewById(R.id.right).setOnClickListener(this);
        // The arrows get both listeners: onTouch plays the press animation and onClick changes the
        // level.
        view.findViewById(R.id.left).setOnTouchListener(this);
        view.findViewById(R.id.right).setOnTouchListener(this);

        loading.setVisibility(View.VISIBLE);
        this.container.setVisibility(View.GONE);

        return view;
    }

    /**
     * Fetches again each time the page becomes visible; the getContext check skips calls made
     * before the fragment is attached, because load needs the application context.
     */
    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getContext() != null) {
            Log.d(LOG_TAG, "visible hint " + isVisibleToUser);
            if (isVisibleToUser) {
                load();
            }
        }
    }

    @Override
    public void onProfileFetched(ProfileModel profile) {
        Log.d(LOG_TAG, "FETCHED!");
        if (isAdded()) {
            UserModel userModel = ((gCashApplication) getContext().getApplicationContext()).getUserModel();
            userModel.setLevel(profile.getLevel());
            userModel.setInstalls(profile.getInstalls());
            // The balance is copied and MainController is told only when it differs, so an
            // unchanged balance causes no update there.
            if (userModel.getBalance() != profile.getBalance()) {
                userModel.setBalance(profile.getBalance());
                mainController.updateBalance();
            }
            EventBus.getDefault().post(new UpdateLevelMessage());
            loading.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            level.setText(String.format(Locale.getDefault(), getString(R.string.level), profile.getLevel(), profile.getLevelName()));
            balance.setText(String.valueOf(profile.getBalance()));
            nickname.setText(profile.getNickname());
            icon.setImageUrl(profile.getLevelUrl());
            finished_refs.setText(String.format(Locale.getDefault(), getString(R.string.paid_referrals), profile.getFinished_refs()));
            total_refs.setText(String.format(Locale.getDefault(), getString(R.string.total_referrals), profile.getTotal_refs()));
            installs.setText(String.valueOf(profile.getInstalls()));
            need.setText(String.valueOf(profile.getNext()));
            // Claims the gift only when the installs number parsed from the screen has reached the
            // needed number and that number is shown: need "50" with installs "62" starts
            // LevelGiftInteractor, while need "50" with installs "30" opens LevelGiftDialog. Text
            // that fails to parse also ends in the dialog, through the catch.
            View.OnClickListener gift_listener = new View.OnClickListener() {
                @Override public void onClick(View v) {
                    try {
                        if (Integer.valueOf(need.getText().toString()) <= Integer.valueOf(installs.getText().toString()) && need.getVisibility() == View.VISIBLE) {
                            // Hides the content behind the spinner until onLevelGiftGot or
                            // onLevelGiftError answers.
                            container.setVisibility(View.GONE);
                            loading.setVisibility(View.VISIBLE);
                            LevelGiftInteractor levelGiftInteractor = new LevelGiftInteractor(getContext());
                            levelGiftInteractor.load(ProfileFragment.this, ((gCashApplication) getContext().getApplicationContext()).getUserModel());
                        } else {
                            LevelGiftDialog.showDialog(getContext());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LevelGiftDialog.showDialog(getContext());
                    }

                }
            };
            this.levels = profile.getLevels();
            pb.setOnClickListener(gift_listener);
            need.setOnClickListener(gift_listener);
            icon.setOnClickListener(gift_listener);
            tap.setOnClickListener(gift_listener);
            giftButton.setOnClickListener(gift_listener);
            money.setOnClickListener(gift_listener);
            // A positive next count means a further target exists: the bar runs from the installs
            // toward that target and the gift controls stay visible.
            if (profile.getNext() > 0) {
                needLabel.setVisibility(View.VISIBLE);
                container.findViewById(R.id.gift_button).setVisibility(View.VISIBLE);
                pb.setMax(profile.getNext());
                pb.setProgress(profile.getInstalls());
                container.findViewById(R.id.gift_button).setAlpha(pb.getProgress() / pb.getMax());
                // The first fetch alone chooses the card; later fetches keep the level the user
                // browsed to. Because the card's number is index + 1, profile level 3 selects
                // index 3, shown as number 4.
                if (currentShown == -1) {
                    currentShown = profile.getLevel();
                }
                showLevel(false);
                // The blinking hint appears only once installs have reached the target, the same
                // test the gift handler applies.
                if (Integer.valueOf(need.getText().toString()) <= Integer.valueOf(installs.getText().toString())) {
                    showTap();
                } else {
                    hideTap();
                }
            } else {
                needLabel.setVisibility(View.GONE);
                // With no further target, index level - 1 is used, so profile level 3 shows number
                // 3 itself. The bar is drawn full and the gift controls are hidden.
                if (currentShown == -1) {
                    currentShown = profile.getLevel() - 1;
                }
                showLevel(false);
                hideTap();

                pb.setMax(100);
                pb.setProgress(100);
                need.setVisibility(View.GONE);
                container.findViewById(R.id.gift_button).setVisibility(View.GONE);
            }

            mainController.getTourHelper().displayTour(11, container.findViewById(R.id.tourBox));
        }
    }

    @Override
    public void onLevelGiftGot(LevelGiftModel model) {
        if (isAdded()) {
            ((gCashApplication) getContext().getApplicationContext()).getUserModel().setBalance(model.getBalance());
            mainController.updateBalance();
            Log.d(LOG_TAG, "LEVEL GIFT GOT! " + model.getBonus() + " " + model.getBalance());
            ProfileInteractor profileInteractor = new ProfileInteractor(getContext());
            profileInteractor.load(this, ((gCashApplication) getContext().getApplicationContext()).getUserModel());
        }
    }

    @Override
    public void onLevelGiftError() {
        Log.d(LOG_TAG, "LEVEL GIFT ERROR!");
        // The click handler hid the content behind the spinner; bring it back
        if (isAdded()) {
            loading.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProfileFetchError() {
        Log.d(LOG_TAG, "ERROR!");
    }

    /**
     * Hides the tap hint before fetching, so onProfileFetched decides again whether it is shown.
     */
    public void load() {
        hideTap();
        ProfileInteractor profileInteractor = new ProfileInteractor(getContext());
        UserModel userModel = ((gCashApplication) getContext().getApplicationContext()).getUserModel();
        profileInteractor.load(this, userModel);
    }

    /**
     * animated=false, or animations off, redraws at once. animated=true plays the start animation,
     * swaps the text only when it ends, then fades the card back in.
     */
    private void showLevel(boolean animated) {
        Log.d(LOG_TAG, "CURRENT SHOWN = " + currentShown);
        // Does nothing while no level is chosen. Any error in the animated path is printed and
        // leaves the text unchanged.
        if (currentShown != -1) {
            if (animated) {
                try {
                    if (Animator.canAnimate(getContext())) {
                        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.levels_anim_start);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override public void onAnimationStart(Animation animation) {

                            }

                            @Override public void onAnimationEnd(Animation animation) {
                                displayLevelInfo();
                                Animation anim = new AlphaAnimation(0.05f, 1.f);
                                anim.setDuration(500);
                                container.findViewById(R.id.level_info_container).startAnimation(anim);
                            }

                            @Override public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        container.findViewById(R.id.level_info_container).startAnimation(anim);
                    } else {
                        displayLevelInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                displayLevelInfo();
            }
        }
    }

    /**
     * Reads the entry at currentShown from the profile's levels array; a missing key or an index
     * out of range is caught and only logged.
     */
    private void displayLevelInfo() {
        try {
            Log.d(LOG_TAG, "ANIMATION END");
            JSONObject current = levels.getJSONObject(currentShown);
            // Any language other than "ru" or "uk" uses the "title_en" field.
            isEn = !Locale.getDefault().getLanguage().equals("ru") &&
                    !Locale.getDefault().getLanguage().equals("uk");
            level_desc.setText(current.getString(isEn ? "title_en" : "title_ru"));
            level_num.setText(String.format(getString(R.string.level_simple), currentShown + 1));
            level_icon.setImageUrl(current.getString("icon"));
            Log.d("PROFILE", "CURRENT NEED INSTALLS = "+current.getString("installs"));
            level_installs.setText(getContext().getString(R.string.need_to_install) + " " + current.getString("installs"));
            level_bonus.setText(String.format(getString(R.string.gift), current.getInt("bonus")));

        } catch (Exception e) {
            Log.d(LOG_TAG, "current error");
            e.printStackTrace();
        }
    }

    public void hideTap() {
        // When tap has no animation, getAnimation returns null and the catch branch still clears
        // and hides the hint.
        try {
            tap.getAnimation().cancel();
            tap.setVisibility(View.GONE);
            tap.setText("");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("PROFILE", "HID ERROR "+e.getMessage());
            tap.setText("");
            tap.setVisibility(View.GONE);
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            // The arrows wrap around: with 5 levels, left from index 0 goes to 4 and right from
            // index 4 goes to 0.
            case R.id.left:
                if (currentShown > 0) {
                    currentShown--;
                } else {
                    currentShown = levels.length() - 1;
                }
                showLevel(true);
                break;

            case R.id.right:
                if (currentShown < levels.length() - 1) {
                    currentShown++;
                } else {
                    currentShown = 0;
                }
                showLevel(true);
                break;

            case R.id.edit_nickname:
                NicknameDialog.showDialog(getContext(), progressDisplay, mainController);
                break;
        }

    }

    /**
     * Returning false leaves the event unconsumed, so the same press still reaches onClick.
     */
    @Override public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Animator.animate(getContext(), R.anim.rankings_icon, v);
        }
        return false;
    }

    // Fade-out and fade-in listeners start each other, so the tap hint blinks continuously
    private Animation.AnimationListener listenerFrom;
    /**
     * Both listeners are assigned before the first animation starts, because each one's
     * onAnimationEnd reads the other from its field.
     */
    private Animation.AnimationListener listenerTo;

    public void showTap() {
        tap.setVisibility(View.VISIBLE);
        tap.setText(R.string.tap_level);
        // When Animator.canAnimate refuses, the hint stays visible without blinking.
        if (Animator.canAnimate(getContext())) {
            try {
                Animation anim = new AlphaAnimation(1.f, 0.05f);
                listenerFrom = new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation animation) {

                    }

                    @Override public void onAnimationEnd(Animation animation) {
                        Animation anim = new AlphaAnimation(0.05f, 1.f);
                        anim.setDuration(500);
                        anim.setAnimationListener(listenerTo);
                        tap.startAnimation(anim);
                    }

                    @Override public void onAnimationRepeat(Animation animation) {

                    }
                };
                listenerTo = new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation animation) {

                    }

                    @Override public void onAnimationEnd(Animation animation) {
                        Animation anim = new AlphaAnimation(1.f, 0.05f);
                        anim.setDuration(500);
                        anim.setAnimationListener(listenerFrom);
                        tap.startAnimation(anim);
                    }

                    @Override public void onAnimationRepeat(Animation animation) {

                    }
                };
                anim.setDuration(500);
                anim.setAnimationListener(listenerFrom);
                tap.startAnimation(anim);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
