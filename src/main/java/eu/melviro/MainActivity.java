/*
 * Builds the app's main screen once a user model and a config model are held by the application
 * object, restoring them from the saved bundle or fetching them first, and sends the user to login
 * when no stored user exists. The screen is a tabbed pager with a balance header, a message button
 * and a guided tour. It also creates a set of ad and reward offer objects, which call back into
 * this activity through the controller interfaces it implements. After the screen is built, two
 * timers queue popup offers, a third shows them and a fourth resyncs the user; they start on build
 * and on resume and are cancelled on stop. Intent extras carry a widget action and an inviter
 * code, which are acted on after the build.
 */
package eu.melviro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.login.LoginManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ironsource.mediationsdk.IronSource;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;
import com.vk.sdk.VKSdk;

import eu.melviro.Interface.AcceptedDialog;
import eu.melviro.Interface.AvailableOfferDialog;
import eu.melviro.Interface.BannedDialog;
import eu.melviro.Interface.CloseDialog;
import eu.melviro.Interface.InetErrorDialog;
import eu.melviro.Interface.ProgressDialog;
import eu.melviro.Interface.TabMenu;
import eu.melviro.Interface.TourHelper;
import eu.melviro.adapters.GPagerAdapter;
import eu.melviro.api.BannedInteractor;
import eu.melviro.api.BaseAsyncInteractor;
import eu.melviro.api.ConfigInteractor;
import eu.melviro.api.FCMInteractor;
import eu.melviro.api.InviteInteractor;
import eu.melviro.api.WelnoDexInteractor;
import eu.melviro.api.UserInteractor;
import eu.melviro.api.callback.BannedListener;
import eu.melviro.api.callback.ConfigListener;
import eu.melviro.api.callback.FCMListener;
import eu.melviro.api.callback.InviteListener;
import eu.melviro.api.callback.UserListener;
import eu.melviro.bus.UpdateDailyTasksMessage;
import eu.melviro.bus.UpdateInviteButtonMessage;
import eu.melviro.bus.UpdateLevelMessage;
import eu.melviro.history.HistoryActivity;
import eu.melviro.holders.OfferWallItem;
import eu.melviro.listeners.BackPressListener;
import eu.melviro.model.ConfigModel;
import eu.melviro.model.UserModel;
import eu.melviro.offer.AdmobInterstitialOffer;
import eu.melviro.offer.DailyOffer;
import eu.melviro.offer.IronSourceInterstitialOffer;
import eu.melviro.offer.IronSourceOffer;
import eu.melviro.offer.PollfishOffer;
import eu.melviro.offer.WelnoDexOffer;
import eu.melviro.offer.ShareOffer;
import eu.melviro.offer.VungleOffer;
import eu.melviro.offer.WelcomeBonusOffer;
import eu.melviro.utils.SharedPrefs;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import net.hockeyapp.android.CrashManager;

import org.greenrobot.eventbus.EventBus;
import org.welnodex.WelnoDex;

/**
 * The one instance serves as display, tour, offers, messages, pager and back-press controller, so
 * the fragments, tab menu and offer objects it creates all reach the same views and state through
 * it.
 */
public class MainActivity extends FragmentActivity implements OnAdEventV2, RewardListener, ProgressDisplay, MainController, TourController, OffersController,
        MessageControl, PagerController, ConfigListener, UserListener, BannedListener, BackPressController {

    /**
     * Request code for TourActivity; onActivityResult checks it so the welcome bonus can show once
     * the tour returns.
     */
    private static final int DISPLAY_TOUR = 788;

    public static final String LOG_TAG = "MAIN-ACTIVITY";
    /**
     * These fields are bound by ButterKnife.bind in displayScreen and stay null until then, so
     * updateBalance, setMessages and getMsg only work after the screen is built.
     */
    @BindView(R.id.gold_section)
    View gold_section;

    @BindView(R.id.main_container)
    View mainContainer;
    @BindView(R.id.gold)
    TextView balance;
    @BindView(R.id.msg)
    View msg;
    @BindView(R.id.menu)
    LinearLayout menuLayout;
    @BindView(R.id.msgs)
    TextView msgs;
    /**
     * Sync timer owned by startTimer and stopTimer; the local named timer in displayScreen is a
     * separate variable used only to log step times.
     */
    private Timer timer;
    private UserInteractor userInteractor;
    private WidgetOffer widgetOffer;
    /**
     * Static, and reassigned on each call to loadRate or saveRate, so it holds whichever
     * preferences were read last.
     */
    private static SharedPreferences sPref;
    private Handler handler;
    private VungleOffer vungleOffer;
    private IronSourceOffer ironSourceOfferwallOffer;
    private IronSourceInterstitialOffer ironSourceInterstitialOffer;
    private PollfishOffer pollfishOffer;
    private DailyOffer dailyOffer;
    private AdmobInterstitialOffer admobInterstitialOffer;
    private ShareOffer shareOffer;
    private ViewPager pager;
    private PagerAdapter pagerAdapter;
    private ProgressDialog progressDialog;
    private PopupController popupController;
    /**
     * The three checker timers become null in onStop, and onResume uses null to know it must
     * create them again.
     */
    private Timer popupChecker;
    private AvailableOfferDialog availableOfferDialog;
    private Timer welnodexChecker;
    private Timer adscendChecker;
    private WelnoDexOffer welnoDexOffer;
    private BannedInteractor bannedInteractor;
    /**
     * Set in onCreate and after each successful sync; doSync skips any call made less than 15000
     * ms after it.
     */
    private long lastSync;
    private WelcomeBonusOffer welcomeBonusOffer;
    /**
     * True only once displayScreen has finished; until then onResume does not sync or start
     * timers, because the models and views may not exist yet.
     */
    private boolean loaded;
    private BackPressListener backPressListener;
    /**
     * Set when the tour activity is launched; displayScreen then holds back the welcome bonus,
     * which onActivityResult shows when the tour returns.
     */
    private boolean displayingTour;
    private TourHelper tourHelper;
    /**
     * Static, so other classes can read it without an instance: false from onCreate, true from
     * onDestroy.
     */
    public static boolean destroyed;
    private TabMenu tabMenu;

    public static int REQUEST_INVITE = 545;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reset first, so the static flag describes this new instance and not a destroyed earlier
        // one.
        MainActivity.destroyed = false;
        // The splash theme is applied before any content view exists, so the window has a look
        // while the models load and before displayScreen sets the main layout.
        setTheme(R.style.splashScreenTheme);
        super.onCreate(savedInstanceState);
        Log.d(LOG_TAG, "ON CREATE!");
        userInteractor = new UserInteractor(this);
        // Runs before the models are read, so models saved in the bundle are put back on the
        // application object and the fast path below can use them.
        processSavedState(savedInstanceState);
        UserModel user = ((gCashApplication) getApplicationContext()).getUserModel();
        ConfigModel config = ((gCashApplication) getApplicationContext()).getConfigModel();
        // Starting the sync clock now makes a doSync call soon after launch, such as from the
        // first onResume, return without a request.
        lastSync = System.currentTimeMillis();
        // There are three paths. With both models in memory, the screen shows at once. With no
        // stored user, the app goes to login. Otherwise the missing config is fetched, then the
        // missing user, and onConfigFetched or onUserFetched shows the screen.
        if (user != null && config != null) {
            Log.d(LOG_TAG, "DISPLAYING SCREEN");
            Log.d(LOG_TAG, "Nickname = " + user.getNew_msgs() + " balance = " + user.getBalance());
            displayScreen();
        } else {
            // With no stored user, nothing can be fetched; finish removes this activity, so back
            // from login does not return to an empty screen.
            if (SharedPrefs.getStoredModel(this) == null) {
                Log.d(LOG_TAG, "USER NULL");
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            } else {
                if (config == null) {
                    Log.d(LOG_TAG, "CONFIG NULL");
                    ConfigInteractor configInteractor = new ConfigInteractor(this);
                    // The result comes back through onConfigFetched or onConfigFetchFailed, since
                    // this activity is the ConfigListener passed here.
                    configInteractor.load(this, new BaseAsyncInteractor.ParamsBuilder(this));
                } else {
                    // Config is present but the user is not; the fetched user comes back through
                    // onUserFetched, which builds the screen.
                    userInteractor.load(this, SharedPrefs.getStoredModel(this), config);
                }
            }
        }
    }

    /**
     * Reads the two models under the keys onSaveInstanceState writes. If either cast throws,
     * neither is stored; otherwise both are stored, and a missing key gives null, which overwrites
     * the application's model.
     */
    private void processSavedState(Bundle savedInstanceState) {
        Log.d(LOG_TAG, "PROCESSING SAVED STATE");
        if (savedInstanceState == null) {
            Log.d(LOG_TAG, "SAVED BUNDLE IS NULL");
        } else {
            UserModel userModel = null;
            ConfigModel configModel = null;
            try {
                userModel = (UserModel) savedInstanceState.getSerializable("user");
                configModel = (ConfigModel) savedInstanceState.getSerializable("config");
            } catch (Exception e) {
                Log.d(LOG_TAG, "STATE NOT RESTORED");
                return;
            }
            Log.d(LOG_TAG, "STATE RESTORED");
            ((gCashApplication) getApplicationContext()).setUserModel(userModel);
            ((gCashApplication) getApplicationContext()).setConfigModel(configModel);
        }
    }

    @Override
    public void onConfigFetched(ConfigModel model) {
        Log.d(LOG_TAG, "CONFIG FETCHED");
        UserModel userModel = ((gCashApplication) getApplicationContext()).getUserModel();
        // Only loads the user when none is in memory, using the stored model. The result arrives
        // in onUserFetched, which builds the screen; with the user in memory it is built here.
        if (userModel == null) {
            Log.d(LOG_TAG, "USER NULL");
            userModel = SharedPrefs.getStoredModel(this);
            Log.d("USER_CHECK", "CONFIG FETCH USER FETCHING...");
            userInteractor.load(this, userModel, model);
        } else {
            displayScreen();
        }
    }

    /**
     * A failed config fetch only opens the network error dialog; no retry starts from this method.
     */
    @Override
    public void onConfigFetchFailed() {
        Log.d(LOG_TAG, "CONFIG FETCH FAILED");
        InetErrorDialog.showDialog(this);
    }

    @Override
    public void onUserFetched(UserModel user) {
        Log.d(LOG_TAG, "USER FETCHED");
        ((gCashApplication) getApplicationContext()).setUserModel(user);
        displayScreen();
    }

    /**
     * A failed user fetch is only logged, so displayScreen does not run and the main layout is
     * never set.
     */
    @Override
    public void onUserFetchFailed() {
        Log.d(LOG_TAG, "USER FETCH FAILED");
    }

    /**
     * Called once per instance, from onCreate, onConfigFetched or onUserFetched. The views are
     * bound first, because TabMenu needs menuLayout and configActionBar needs msg and msgs.
     */
    public void displayScreen() {
        long timer = System.currentTimeMillis();
        setContentView(R.layout.main);
        ButterKnife.bind(this);
        ConfigModel configModel = ((gCashApplication) getApplicationContext()).getConfigModel();

        // TabMenu receives this activity for four controller roles plus the bound menu layout;
        // tourHelper is built after it because it needs tabMenu.
        tabMenu = new TabMenu(this, this, this, this, menuLayout);
        tourHelper = new TourHelper(this, tabMenu);

        configActionBar();
        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new GPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // rebuild their fragments.
        pager.setOffscreenPageLimit(5);
        // The page listener is added only after the adapter is set, so page selections reach
        // tabMenu.
        configTabs();
        loadRate();
        // Looks up the same view ButterKnife already bound, so the click listener below goes on
        // the current view.
        balance = (TextView) findViewById(R.id.gold);
        View.OnClickListener listenerHistory = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the balance tour is open, the tap moves the tour on to the message button
                // instead of opening history.
                if (tourHelper.clearTour(TourHelper.BALANCE_VIEW)) tourHelper.displayTour(TourHelper.MESSAGE_VIEW, msg);
                else {
                    displayHistory();
                }
            }
        };
        balance.setOnClickListener(listenerHistory);
        // The whole gold section shares the balance listener, so a tap anywhere on it behaves the
        // same way.
        findViewById(R.id.gold_section).setOnClickListener(listenerHistory);
        updateBalance();
        Log.d(LOG_TAG, "8 -> " + (System.currentTimeMillis() - timer));
        timer = System.currentTimeMillis();
        menuLayout = (LinearLayout) findViewById(R.id.menu);
        // WidgetOffer gets the timer text and clock views of this layout; onResume later calls its
        // displayCorrect to refresh them.
        widgetOffer = new WidgetOffer(this, this, (TextView) findViewById(R.id.timer), findViewById(R.id.clocktask));
        Log.d(LOG_TAG, "9 -> " + (System.currentTimeMillis() - timer));
        timer = System.currentTimeMillis();
        // May launch TourActivity and set displayingTour, which the welcome bonus check further
        // down reads.
        displayTour();
        Log.d(LOG_TAG, "10 -> " + (System.currentTimeMillis() - timer));
        timer = System.currentTimeMillis();
        // The handler is made on the main thread before processInvite and process, which post
        // delayed work to it.
        handler = new Handler();
        banAsyncCheck();
        Log.d(LOG_TAG, "11 -> " + (System.currentTimeMillis() - timer));
        timer = System.currentTimeMillis();
        // First tour step, pointed at the balance section; tapping the balance moves the tour on
        // to the message button.
        tourHelper.displayTour(TourHelper.BALANCE_VIEW, gold_section);
        Log.d(LOG_TAG, "12 -> " + (System.currentTimeMillis() - timer));
        timer = System.currentTimeMillis();
        processInvite();
        Log.d(LOG_TAG, "13 -> " + (System.currentTimeMillis() - timer));
        timer = System.currentTimeMillis();
        // One extra WelnoDex load 15 s after the build; by then prepareOffers, further down, has
        // set popupController, which the load is given.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WelnoDexInteractor.loadWelnoDex(getApplicationContext(), popupController);
            }
        }, 15000);
        final UserModel userModel = ((gCashApplication) getApplicationContext()).getUserModel();
        // For an accepted user, the dialog opens 1.5 s after the build.
        if (userModel.isAccepted()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AcceptedDialog.showDialog(MainActivity.this);
                }
            }, 1500);
        }
        Log.d(LOG_TAG, "14 -> " + (System.currentTimeMillis() - timer));
        timer = System.currentTimeMillis();
        // Sends any pending messaging token to the server; see reg.
        reg();
        Log.d(LOG_TAG, "15 -> " + (System.currentTimeMillis() - timer));
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
        // The offers must be built before process(), because GET_GIFT uses dailyOffer. They must
        // also be built before the welcome bonus check and the checkers, which use
        // popupController.
        prepareOffers();
        // The widget's actions are handled. The default, NO_ACTION, matches no case, so a plain
        // launch does nothing here.
        process(getIntent().getIntExtra("action", GWidget.NO_ACTION));
        // Opens a NativeX session keyed by the user's id. When the session is ready, an ad is
        // fetched for the main menu placement, with this activity receiving its events in onEvent.
        MonetizationManager.createSession(getApplicationContext(), "YOUR_NATIVEX_APP_ID", ((gCashApplication) getApplicationContext()).getUserModel().getgCashID(), new SessionListener() {
            @Override
            public void createSessionCompleted(boolean success, boolean reused, String sessionId) {
                Log.d("MONETIZATION", "SESSION " + success + "|" + reused + " " + sessionId + " ");
                MonetizationManager.fetchAd(MainActivity.this, NativeXAdPlacement.Main_Menu_Screen, MainActivity.this);
            }
        });
        // First start of the sync timer; onResume restarts it and onStop cancels it.
        startTimer();
        boolean displaywheel = ((gCashApplication) getApplicationContext()).getUserModel().isUsedWheel();
        Log.d(LOG_TAG, "DISPLAY WHEEL IS SET TO ..." + displaywheel);
        Log.d("WELCOME", "CHECKING FOR DISPLAYING WELCOME...");
        // The bonus shows here only when no tour was launched and the offer has already loaded;
        // otherwise onActivityResult may show it when the tour returns.
        if (!displayingTour && welcomeBonusOffer != null && welcomeBonusOffer.isLoaded()) {
            Log.d("WELCOME", "DISPLAY CONDITION TRUE!");
            displayWelcomeBonus();
        }
        // The checkers start last, because their tasks use popupController and tourHelper, which
        // now both exist.
        runPopupMessages(configModel);
        runAdscendChecker(configModel);
        runWelnoDexChecker(configModel);
        // From here on, onResume syncs and restarts the timers.
        loaded = true;
    }

    /**
     * Passes both models to HistoryActivity as serialized bundle extras, with isRewardInfo false.
     */
    private void displayHistory() {
        UserModel user = ((gCashApplication) getApplicationContext()).getUserModel();
        ConfigModel config = ((gCashApplication) getApplicationContext()).getConfigModel();
        Intent intent = new Intent(this, HistoryActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("user", user);
        data.putSerializable("config", config);
        data.putBoolean("isRewardInfo", false);
        intent.putExtras(data);
        startActivity(intent);
    }

    @OnClick(R.id.gold)
    public void onGoldClick(View view) {
        if (tourHelper.clearTour(TourHelper.BALANCE_VIEW)) tourHelper.displayTour(TourHelper.MESSAGE_VIEW, msg);
        else {
            displayHistory();
        }
    }

    /**
     * The invitedby extra names the inviter, and the value !no! means none. The invite runs 3 s
     * later, only while the user's invite status is 0, and any exception inside is printed rather
     * than thrown.
     */
    private void processInvite() {
        Log.d("INVITE", "PROCESSING INVITE...");
        final String invitedBy = getIntent().getStringExtra("invitedby");
        Log.d("INVITE", "INVITEDBY = " + invitedBy);
        if (invitedBy != null && !invitedBy.equals("!no!")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d("INVITE", "STARTED WITH HANDLER");
                        UserModel userModel = ((gCashApplication) getApplicationContext()).getUserModel();
                        if (userModel.getInviteStatus() == 0) {
                            makeInvitation(invitedBy);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 3000);
        } else {
            Log.d("INVITE", "INVITEDBY = NULL");
        }
    }

    /**
     * Each offer gets this activity for its controller roles, and PollfishOffer also gets the
     * popup controller. A new PopupController is created on each call, so popups queued in the old
     * one are not carried over.
     */
    public void prepareOffers() {
        popupController = new PopupController();
        dailyOffer = new DailyOffer(this, this, this);
        ironSourceOfferwallOffer = new IronSourceOffer(this, this);
        ironSourceInterstitialOffer = new IronSourceInterstitialOffer(this, this, this);
        admobInterstitialOffer = new AdmobInterstitialOffer(this, this, this);
        vungleOffer = new VungleOffer(this, this, this);
        pollfishOffer = new PollfishOffer(this, this, this, popupController);
        shareOffer = new ShareOffer(this, this, this);
        welnoDexOffer = new WelnoDexOffer(this, this, this);
        welcomeBonusOffer = new WelcomeBonusOffer(this, this, this);
    }

    /**
     * On a correct code, the user's invite status becomes 1 locally and the referral_bonus price
     * is added to the balance. For example, a balance of 100 with a bonus of 50 becomes 150. Then
     * the header, a toast and an UpdateInviteButtonMessage on EventBus tell the rest of the app.
     */
    public void makeInvitation(String invitedBy) {
        Log.d("INVITE", "MAKING INVITATION");
        InviteInteractor inviteInteractor = new InviteInteractor(this);
        inviteInteractor.load(new InviteListener() {
            @Override
            public void onInviteCodeEntered() {
                Log.d("INVITE", "CODE CORRECT!");
                UserModel user = ((gCashApplication) getApplicationContext()).getUserModel();
                ConfigModel config = ((gCashApplication) getApplicationContext()).getConfigModel();
                user.setInviteStatus(1);
                user.setBalance(user.getBalance() + config.getPrice("referral_bonus"));
                updateBalance();
                Toast.makeText(MainActivity.this, String.format(Locale.getDefault(), getString(R.string.invite_accepted), config.getPrice("referral_bonus")), Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new UpdateInviteButtonMessage());
            }

            @Override
            public void onInviteCodeIncorrect() {
                Log.d("INVITE", "CODE ERROR!");
            }
        }, ((gCashApplication) getApplicationContext()).getUserModel(), invitedBy);
    }

    @Override
    public void onBannedCheckCompleted(boolean isBanned, String cause) {
        Log.d("BANCHECK", "BAN CHECK COMPLETED " + isBanned + " CAUSE = " + cause);
        if (isBanned) {
            // The popup controller is set busy before the banned dialog opens; popupController is
            // null if the check completes before prepareOffers has run.
            if (popupController != null) {
                popupController.setBusy(true);
            }
            BannedDialog.showDialog(this, cause);
        }
    }

    @Override
    public void onBannedCheckFailed() {
        Log.d("BANCHECK", "BAN CHECK FAILED");
    }

    public void banAsyncCheck() {
        Log.d("BANCHECK", "CHECKING BAN....");
        // A new one for every check, including the ones doSync starts: an AsyncTask runs once.
        bannedInteractor = new BannedInteractor(this);
        bannedInteractor.load(this, ((gCashApplication) getApplicationContext()).getUserModel());
    }

    /**
     * Launches the tour for a result, so onActivityResult sees DISPLAY_TOUR on return, and records
     * through tourShown that it was shown.
     */
    public void displayTour() {
        ConfigModel configModel = ((gCashApplication) getApplicationContext()).getConfigModel();
        if (configModel.isShowTour(this)) {
            displayingTour = true;
            Intent intent = new Intent(this, TourActivity.class);
            startActivityForResult(intent, DISPLAY_TOUR);
            configModel.tourShown(this);
        }
    }

    @Override
    public void displayWelcomeBonus() {
        Log.d(LOG_TAG, "DISPLAYING WELCOME BONUS");
        if (welcomeBonusOffer != null && welcomeBonusOffer.isLoaded()) welcomeBonusOffer.show();
    }

    /**
     * Reads the balance from the application's user model each time, so callers update that model
     * first, as makeInvitation and doSync do.
     */
    @Override
    public void updateBalance() {
        balance.setText(String.valueOf(((gCashApplication) getApplicationContext()).getUserModel().getBalance()));
    }

    /**
     * Page changes from swiping are passed on to tabMenu, so the highlighted tab follows the
     * pager.
     */
    public void configTabs() {
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabMenu.setPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        pager.addOnPageChangeListener(listener);
    }

    /**
     * With chat unavailable, the message button is hidden and only the count text stays visible.
     * msgs is looked up before setMessages writes to it.
     */
    public void configActionBar() {
        msgs = (TextView) findViewById(R.id.msgs);
        ConfigModel config = ((gCashApplication) getApplicationContext()).getConfigModel();
        UserModel user = ((gCashApplication) getApplicationContext()).getUserModel();
        if (!config.isChatAvailable()) {
            msg.setVisibility(View.GONE);
            msgs.setVisibility(View.VISIBLE);
        }
        setMessages(user.getNew_msgs());
        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayChat();
            }
        });
    }

    /**
     * Opens ChatActivity with the same model extras as displayHistory.
     */
    private void displayChat() {
        ConfigModel config = ((gCashApplication) getApplicationContext()).getConfigModel();
        UserModel user = ((gCashApplication) getApplicationContext()).getUserModel();
        Intent intent = new Intent(this, ChatActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("user", user);
        data.putSerializable("config", config);
        data.putBoolean("isRewardInfo", false);
        intent.putExtras(data);
        startActivity(intent);
    }

    /**
     * NativeX ad events are only logged; no branch shows an ad or changes state.
     */
    @Override
    public void onEvent(AdEvent adEvent, AdInfo adInfo, String message) {
        Log.d("MONETIZATION", "PLACEMENT = " + adInfo.getPlacement());
        Log.d("MONETIZATION", "PLACEMENT = " + adInfo.toString());
        switch (adEvent) {
            case FETCHED:
                Log.d("MONETIZATION", "FETCHED " + message);
                break;
            case NO_AD:
                Log.d("MONETIZATION", "NO AD " + message);
                break;
            case ALREADY_FETCHED:
                Log.d("MONETIZATION", "ALREADY FETCHED " + message);
                break;
            case ERROR:
                Log.d("MONETIZATION", "ERROR " + message);
                break;
            case BEFORE_DISPLAY:
                Log.d("MONETIZATION", "BEFORE DISPLAY " + message);
                break;
            default:
                Log.d("MONETIZATION", "DEF " + message);
                break;
        }
    }


    @Override
    public void onRedeem(RedeemRewardData redeemRewardData) {

    }

    /**
     * On first run the rate key is missing, so the default EMPTY is read and NO is stored; later
     * runs read YES or NO and keep it. Any other value matches no case and is left as is.
     */
    public void loadRate() {
        sPref = PreferenceManager.getDefaultSharedPreferences(this);
        String rate = sPref.getString("rate", "EMPTY");
        Log.d("RATE", rate);
        switch (rate) {
            case "EMPTY":
                saveRate("NO");
                break;
            case "YES":
            case "NO":
                break;
        }
    }

    public void saveRate(String rate) {
        sPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString("rate", rate);
        // commit writes synchronously, so the value is on disk before the method returns.
        ed.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("RECENTERROR", "MainActivity OnDestroy!");
        Log.d("GWIDGET", "DESTROYING WELCOMEATIVITY!");
        // Set after super.onDestroy, so code reading the static flag sees this instance as gone.
        MainActivity.destroyed = true;
    }

    @Override
    public void facebookShare(boolean free) {
        shareOffer.facebookShare(free);
    }

    @Override
    public void googleShare(boolean free) {
        shareOffer.googleShare(free);
    }

    /**
     * Disconnects a connected Google API client and removes the stored user, so a later onCreate
     * goes to login. Facebook and VK sessions are logged out before LoginActivity opens and this
     * activity finishes.
     */
    @Override
    public void logOut() {
        GoogleApiClient googleApiClient = ((gCashApplication) getApplicationContext()).getmGoogleApiClient();
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        SharedPrefs.removeUserModel(this);
        if (LoginManager.getInstance() != null)
            LoginManager.getInstance().logOut();
        if (VKSdk.isLoggedIn()) VKSdk.logout();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * The offers and the IronSource SDK receive the resume on each call; those not yet created by
     * prepareOffers are skipped by the null checks.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ironSourceOfferwallOffer != null) ironSourceOfferwallOffer.onResume();
        if (vungleOffer != null) vungleOffer.onResume();
        if (pollfishOffer != null) pollfishOffer.onResume();
        if (widgetOffer != null) widgetOffer.onResume();
        checkForCrashes();
        IronSource.onResume(this);
        // When the screen was built inside onCreate, the first onResume sees loaded as true.
        // doSync then returns early, because less than 15 s have passed since onCreate set
        // lastSync, and startTimer replaces the timer that displayScreen started.
        if (loaded) {
            if (widgetOffer != null) {
                widgetOffer.displayCorrect();
            }
            Log.d(LOG_TAG, "RESUME COMPLETED");
            Log.d("USER_LEVEL", "LOADED = " + loaded);
            doSync();
            startTimer();
            ConfigModel configModel = ((gCashApplication) getApplicationContext()).getConfigModel();
            // The checkers are null only after onStop, so they are recreated when returning to the
            // activity and kept on the first resume.
            if (popupChecker == null) runPopupMessages(configModel);
            if (adscendChecker == null) runAdscendChecker(configModel);
            if (welnodexChecker == null) runWelnoDexChecker(configModel);
        }
    }

    /**
     * The result goes to the share and daily offers for their own requests. When the tour returns,
     * the welcome bonus shows if it has loaded, and the bonus offer then receives the result as
     * well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,
                resultCode, data);
        if (shareOffer != null) shareOffer.onActivityResult(requestCode, resultCode, data);
        if (dailyOffer != null) dailyOffer.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DISPLAY_TOUR && welcomeBonusOffer != null && welcomeBonusOffer.isLoaded()){
            displayWelcomeBonus();
        }
        if (welcomeBonusOffer != null) welcomeBonusOffer.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    /**
     * All four timers are cancelled and nulled, so no sync or popup task runs while the activity
     * is stopped, and onResume knows to create them again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d("RECENTERROR", "LoginActivity onStop!");
        Log.d("ACTIVITY", "STOP");
        stopTimer();
        if (welnodexChecker != null) {
            welnodexChecker.cancel();
            welnodexChecker.purge();
            welnodexChecker = null;
        }
        if (adscendChecker != null) {
            adscendChecker.cancel();
            adscendChecker.purge();
            adscendChecker = null;
        }
        if (popupChecker != null) {
            popupChecker.cancel();
            popupChecker.purge();
            popupChecker = null;
        }
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * The back listener is cleared, so a listener from a fragment set before the pause is not
     * consulted after it; any open offers dialog is closed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
        setOnBackPressedListener(null);
        if (ironSourceOfferwallOffer != null) ironSourceOfferwallOffer.onPause();
        if (vungleOffer != null) vungleOffer.onPause();
        hideOffersDialog();
    }

    /**
     * Before displayScreen there is no pager, so back behaves by default. On the first page it
     * opens the close dialog; on other pages, the fragment listener can consume back, and
     * otherwise the pager goes to page 0.
     */
    @Override
    public void onBackPressed() {
        if (pager == null) {
            super.onBackPressed();
        } else {
            Log.d("INTERSTITIAL", "CONFIG MODEL " + ((gCashApplication) getApplicationContext()).getConfigModel().getCloseInterstitial());
            Log.d("BACK_PRESS", "PAGER = " + pager.getCurrentItem());
            ConfigModel configModel = ((gCashApplication) getApplicationContext()).getConfigModel();
            // The daily flag is cleared on every back press that reaches the pager branch, before
            // any page check.
            setShowingDaily(false);
            boolean resultFromListener = false;
            // The listener is asked on every page, but its answer only matters away from page 0.
            if (backPressListener != null && backPressListener.onBackPressed()) resultFromListener = true;
            Log.d("BACK_PRESS", "RESULT_FROM_LISTENER = " + resultFromListener);
            if (pager.getCurrentItem() == 0) {
                Log.d("REWARDS", "REWARDS BACK FALSE!");
                // With the SONIC close type and a loaded interstitial, the interstitial shows
                // first and the close dialog follows 1.5 s later; in any other case the dialog
                // opens at once.
                if (configModel.getCloseInterstitial() == ConfigModel.InterstitialType.SONIC) {
                    if (ironSourceInterstitialOffer.isLoaded()) {
                        ironSourceInterstitialOffer.show();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CloseDialog.showDialog(MainActivity.this, MainActivity.this);
                            }
                        }, 1500);
                    } else {
                        CloseDialog.showDialog(this, this);
                    }
                } else {
                    CloseDialog.showDialog(this, this);
                }
            } else {
                if (!resultFromListener && pager.getCurrentItem() != 0) {
                    pager.setCurrentItem(0);
                }

            }
        }
    }

    /**
     * A stored messaging token is sent with the current user. Success clears it, so later builds
     * skip the request; on error it stays stored and is sent again the next time the screen is
     * built.
     */
    public void reg() {
        String token = SharedPrefs.getFCMToken(this);
        Log.d("FCM", "MAKING REG FOR FCM, TOKEN PRESENT = " + (token != null));
        if (token != null) {
            FCMInteractor fcmInteractor = new FCMInteractor(getApplicationContext());
            fcmInteractor.load(new FCMListener() {
                @Override
                public void onFCMTokenSent() {
                    Log.d("FCM", "SUCCESS");
                    SharedPrefs.setFCMToken(getApplicationContext(), null);
                }

                @Override
                public void onFCMSentError() {
                    Log.d("FCM", "ERROR");
                }
            }, ((gCashApplication) getApplicationContext()).getUserModel(), token);
        }
    }

    /**
     * Registers the HockeyApp crash manager on each resume and logs its start time.
     */
    private void checkForCrashes() {
        CrashManager.register(this);
        Log.d("CRASHER", "" + CrashManager.getInitializeTimestamp());
    }

    /**
     * Replaces any earlier WelnoDex timer. The task runs on the timer's thread, first after 30 s
     * and then every getOfferwallDelay ms, and ignores its own exceptions.
     */
    private void runWelnoDexChecker(ConfigModel configModel) {
        if (welnodexChecker != null) {
            welnodexChecker.cancel();
            welnodexChecker.purge();
        }
        welnodexChecker = new Timer();
        final TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    WelnoDexInteractor.loadWelnoDex(getApplicationContext(), popupController);
                } catch (Exception e) {
                }
            }
        };
        try {
            // A period of zero or less makes schedule throw IllegalArgumentException; it is
            // swallowed, and the timer is left with no task.
            welnodexChecker.schedule(doAsynchronousTask, 30000, configModel.getOfferwallDelay());
        } catch (Exception ignored) {

        }
    }

    /**
     * Saves both models under the keys that processSavedState reads back in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("config", ((gCashApplication) getApplicationContext()).getConfigModel());
        outState.putSerializable("user", ((gCashApplication) getApplicationContext()).getUserModel());
    }

    /**
     * Replaces any earlier adscend timer. Its task runs on the timer's thread, first after 6 s and
     * then every getAdscendDelay ms, and only fetches while config.isShowPopup allows it.
     */
    private void runAdscendChecker(ConfigModel configModel) {
        if (adscendChecker != null) {
            adscendChecker.cancel();
            adscendChecker.purge();
        }
        adscendChecker = new Timer();
        final TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    ConfigModel config = ((gCashApplication) getApplicationContext()).getConfigModel();
                    UserModel user = ((gCashApplication) getApplicationContext()).getUserModel();
                    if (config.isShowPopup(MainActivity.this)) {
                        // The {gcashid} placeholder in the configured link is replaced with the
                        // user's id before the fetch.
                        OfferWallItem adscend = ResponseParser.getAdscend(config.getAdscendLink().replace("{gcashid}", user.getgCashID()), popupController);
                        if (adscend != null && !popupController.isRejected(adscend.instructions)) {
                            Log.d("POPUPS", "ADSCEND = " + adscend.icon);
                            // Offers whose instructions the controller has rejected are skipped. A
                            // reward that is not an integer throws in parseInt, and the catch
                            // drops that offer quietly.
                            popupController.add(adscend.instructions, adscend.title, adscend.icon, PopupController.What.ADSCENDOFFER, Integer.parseInt(adscend.reward), adscend.link);
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
        try {
            adscendChecker.schedule(doAsynchronousTask, 6000, configModel.getAdscendDelay());
        } catch (Exception ignored) {
        }

    }

    /**
     * Replaces any earlier popup timer, which ticks first after 2 s and then every getPromoDelay
     * ms.
     */
    private void runPopupMessages(ConfigModel configModel) {
        if (popupChecker != null) {
            popupChecker.cancel();
            popupChecker.purge();
        }
        popupChecker = new Timer();
        final TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                // The tour check runs on the timer thread, and only the dialog work moves to the
                // UI thread.
                if (tourHelper.canShowPopUp()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An offers dialog still open at a tick is closed rather than stacked,
                            // and a later tick asks popupController to show the next one.
                            if (isOfferDisplayed()) {
                                hideOffersDialog();
                            } else
                                popupController.showDialog(MainActivity.this);
                        }
                    });
                }
            }
        };
        try {
            popupChecker.schedule(doAsynchronousTask, 2000, configModel.getPromoDelay());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("POPUPS", "ERROR!");
        }
    }

    @Override
    public void vkShare(boolean free) {
        shareOffer.vkShare(free);
    }

    /**
     * SHOW_OFFERS opens the WelnoDex offerwall and SHOW_MSGS opens chat, both after 1 s. GET_GIFT
     * shows the daily offer at once. Other values are ignored.
     */
    public void process(int action) {
        switch (action) {
            case GWidget.SHOW_OFFERS: {
                Log.d("GWIDGET", "SHOWING OFFERS");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Offerwall parameters are built from the stored ID with a fixed title,
                        // and the intent opens the WelnoDex offers screen.
                        WelnoDex.Params params = new WelnoDex.Params.Builder(SharedPrefs.getID(MainActivity.this)).setOfferWallTitle("gCash Offerwall").build();
                        Intent intent = WelnoDex.getOffersIntent(MainActivity.this, params);
                        startActivity(intent);
                    }
                }, 1000);

            }
            break;
            case GWidget.SHOW_MSGS: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        displayChat();
                    }
                }, 1000);
                Log.d("GWIDGET", "SHOWING MSGS");
            }
            break;
            case GWidget.GET_GIFT: {
                dailyOffer.show();
            }
            break;
        }
    }

    /**
     * Marks the popup controller busy and shows a fresh progress dialog, replacing any open one.
     * Off the main thread the dialog work is posted to it; nothing happens while the activity is
     * finishing.
     */
    @Override
    public void displayProgress() {
        if (!isFinishing()) {
            if (popupController != null) {
                popupController.setBusy(true);
            }
            Log.d("SHARE_OFFER", "DISPLAYING PROGRESS");
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = ProgressDialog.showDialog(this);
                } else
                    progressDialog = ProgressDialog.showDialog(this);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        progressDialog = ProgressDialog.showDialog(MainActivity.this);
                    }
                });
            }
        }
    }

    /**
     * The busy flag is cleared even when no dialog is open; dismissal moves to the main thread
     * when called from elsewhere.
     */
    @Override
    public void hideProgress() {
        if (popupController != null) {
            popupController.setBusy(false);
        }
        if (progressDialog != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                dismissProgress();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                    }
                });
            }
        }
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The field is nulled even if dismiss throws, so a later displayProgress does not
                // try to dismiss the same dialog again.
                progressDialog = null;
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Reads the Vungle offer without a null check, so it expects prepareOffers to have run.
     */
    @Override
    public boolean isVunglePlayable() {
        return vungleOffer.isLoaded();
    }

    @Override
    public boolean isInterstitialLoaded() {
        return admobInterstitialOffer.isLoaded();
    }

    @Override
    public void showDailyInterstitial() {
        admobInterstitialOffer.show();
    }

    @Override
    public View getMsg() {
        return msg;
    }

    /**
     * An offers dialog counts as open exactly while the field is set; hideOffersDialog nulls it.
     */
    @Override
    public boolean isOfferDisplayed() {
        return availableOfferDialog != null;
    }

    /**
     * Any open offers dialog is dismissed before the new one is created, so at most one is held.
     */
    @Override
    public void showOffersDialog(Bundle bundle) {
        if (availableOfferDialog != null)
            availableOfferDialog.dismiss();
        availableOfferDialog = new AvailableOfferDialog(this, bundle, this, popupController);
        availableOfferDialog.show();
    }

    @Override
    public void hideOffersDialog() {
        if (availableOfferDialog != null)
            availableOfferDialog.dismiss();
        availableOfferDialog = null;
    }

    @Override
    public void clearTour(int what) {
        tourHelper.clearTour(what);
    }

    @Override
    public void displayTourDelayed(int what, View view) {
        tourHelper.displayTourDelayed(what, view);
    }


    @Override
    public void playVungle() {
        if (vungleOffer != null) vungleOffer.show();
    }

    @Override
    public void displayTour(int what, View view) {
        tourHelper.displayTour(what, view);
    }

    /**
     * The count shows as text, and the button colour switches between the no_messages and
     * having_messages colours as the count is zero or not.
     */
    @Override
    public void setMessages(int messages) {
        msgs.setText(String.valueOf(messages));
        msg.setBackgroundColor(getResources().getColor(messages == 0 ? R.color.no_messages : R.color.having_messages));
    }

    /**
     * Without a daily offer, this reports false.
     */
    @Override
    public boolean isShowingDaily() {
        return dailyOffer != null ? dailyOffer.isShowDaily() : false;
    }

    @Override
    public void setShowingDaily(boolean showingDaily) {
        if (dailyOffer != null) dailyOffer.setShowDaily(showingDaily);
    }

    @Override
    public void showSonicOfferwall() {
        if (ironSourceOfferwallOffer != null)
            ironSourceOfferwallOffer.show();
    }

    @Override
    public void showPollfish() {
        if (pollfishOffer != null)
            pollfishOffer.show();
    }

    /**
     * Only indexes inside the adapter's range move the pager; with a count of 4, positions 0 to 3
     * are accepted and any other is ignored.
     */
    @Override
    public void setCurrentPage(int position, boolean animate) {
        if (position >= 0 && position <= pagerAdapter.getCount() - 1)
            pager.setCurrentItem(position, animate);
    }

    @Override
    public void setOnBackPressedListener(BackPressListener listener) {
        this.backPressListener = listener;
    }

    @Override
    public void showDaily() {
        if (dailyOffer != null)
            dailyOffer.show();
    }

    @Override
    public void showWelnodexOfferwall() {
        // Opening the WelnoDex offerwall also shows the AdMob interstitial.
        welnoDexOffer.show();
        admobInterstitialOffer.show();
    }

    /**
     * Fetches the user again at most once per 15000 ms. For example, with lastSync at 100000 a
     * call at 110000 returns early, while one at 120000 sends the request.
     */
    private void doSync() {
        if (System.currentTimeMillis() - lastSync >= 15000) {
            UserInteractor userInteractor = new UserInteractor(this);
            userInteractor.load(new UserListener() {
                @Override
                public void onUserFetched(UserModel userModel) {
                    Log.d("USER_LEVEL", "USER FETCHED..." + userModel.isWidget());
                    ((gCashApplication) getApplicationContext()).setUserModel(userModel);
                    EventBus.getDefault().post(new UpdateLevelMessage());
                    EventBus.getDefault().post(new UpdateDailyTasksMessage());
                    updateBalance();
                    setMessages(userModel.getNew_msgs());
                    GWidget.setInfo(getApplicationContext(), userModel.getNickname(), userModel.getBalance(), userModel.getNew_msgs());
                    // lastSync moves only on success, so after a failed fetch the next call tries
                    // again.
                    lastSync = System.currentTimeMillis();
                    widgetOffer.displayCorrect();
                    // When the fetched user is flagged as banned, the full ban check runs again to
                    // get the cause and show the dialog.
                    if (userModel.isBanned()) banAsyncCheck();
                }

                // A failed sync changes nothing and leaves the current model in place.
                @Override
                public void onUserFetchFailed() {

                }
            }, ((gCashApplication) getApplicationContext()).getUserModel(), ((gCashApplication) getApplicationContext()).getConfigModel());
        }
    }

    /**
     * Replaces any running sync timer. With no config, the old timer is cancelled and none is
     * started.
     */
    private void startTimer() {
        Log.d("USER_LEVEL", "TIMER STARTED");
        ConfigModel configModel = ((gCashApplication) getApplicationContext()).getConfigModel();
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        if (configModel != null) {
            Log.d("USER_LEVEL", "TIMER REAL START");
            timer = new Timer();
            // The first tick waits one full sync delay, and later ticks follow every sync delay
            // ms; each tick hops to the UI thread because doSync updates views.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    Log.d("USER_LEVEL", "TIMERING...");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                doSync();
                            } catch (ClassCastException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }, configModel.getSyncDelay(), configModel.getSyncDelay());
        }
    }

    /**
     * Cancels and nulls the sync timer, so startTimer on the next resume begins a fresh schedule.
     */
    private void stopTimer() {
        Log.d("USER_LEVEL", "TIMER STOPPED");
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Both getters return null until displayScreen has created the tour helper and tab menu.
     */
    @Override
    public TourHelper getTourHelper() {
        return tourHelper;
    }

    @Override
    public TabMenu getTabMenu() {
        return tabMenu;
    }
}
