/*
 * Runs app start-up: it checks for a network, loads a remote config, and then shows a maintenance
 * or update dialog or moves on to a runtime-permission step. After that it either refreshes a
 * stored user or shows a login screen with Facebook, VK, Google+ and a device-account "fast"
 * login. Every login path ends in onDataFetched, which builds a UserModel and passes it to
 * UserInteractor. onUserFetched saves the result and opens MainActivity, and onUserFetchFailed
 * shows the buttons again. The permission step shares the timer and permTime fields between a
 * background poller and onRequestPermissionsResult, so only the first answer goes on.
 */
package eu.melviro;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKScope;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import eu.melviro.Interface.ForceUpdateDialog;
import eu.melviro.Interface.InetErrorDialog;
import eu.melviro.Interface.PermissionsDialog;
import eu.melviro.Interface.WorksDialog;
import eu.melviro.api.BaseAsyncInteractor;
import eu.melviro.api.ConfigInteractor;
import eu.melviro.api.UserInteractor;
import eu.melviro.api.callback.ConfigListener;
import eu.melviro.api.callback.UserListener;
import eu.melviro.listeners.LoginTouchListener;
import eu.melviro.login.LoginCallback;
import eu.melviro.login.PermissionsCallback;
import eu.melviro.model.ConfigModel;
import eu.melviro.model.UserModel;
import eu.melviro.utils.SharedPrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LoginActivity extends FragmentActivity implements ConfigListener, PermissionsCallback, UserListener, LoginCallback {

    /**
     * Request code given to requestPermissions and matched in onRequestPermissionsResult; results
     * with any other code fall through the switch untouched.
     */
    public final static int REQUEST_PERMISSIONS_CODE = 55;
    /**
     * Fifteen seconds in milliseconds; the poller adds 500 per tick, so the timeout is reached on
     * the 30th tick.
     */
    public final static long PERMISSIONS_TIMEOUT = 1000 * 15;

    /**
     * Request code for the Google connection resolution; onActivityResult uses it to clear
     * mIsResolving and reconnect.
     */
    private static final int RC_SIGN_IN = 0;

    /**
     * True while a resolution activity is showing, so onConnectionFailed does not start a second
     * one; cleared in onActivityResult or when starting fails.
     */
    private boolean mIsResolving = false;


    /**
     * Set by the Google+ button and cleared on connect or on a non-OK resolution result; failures
     * while it is false only report an error instead of prompting.
     */
    private boolean mShouldResolve = false;


    public static int counter = 0;

    /**
     * Non-null only while a permission request is pending; whichever of the poller or the system
     * callback clears it first gives the answer.
     */
    private Timer timer;

    /**
     * When false, both permission methods answer "not granted" at once without checking or asking;
     * loaded from SharedPrefs once the config arrives.
     */
    public boolean getPrivs = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an active network only the error dialog is shown; no layout is inflated and no
        // views are bound, so the rest of the flow never starts.
        if (!isNetworkAvailable()) {
            Log.d("INETERROR", "INET NOT AVAILABLE!");
            InetErrorDialog.showDialog(this);
        } else {
            setContentView(R.layout.activity_login);

            // Binding must follow setContentView, since main and container are looked up in the
            // inflated layout.
            ButterKnife.bind(this);

            ConfigInteractor configInteractor = new ConfigInteractor(this);
            // The activity is the listener, so the outcome returns through onConfigFetched or
            // onConfigFetchFailed.
            configInteractor.load(this, new BaseAsyncInteractor.ParamsBuilder(this));
        }


    }

    /**
     * Picks one path in priority order: the works dialog when showWorks is set, else the update
     * dialog when isMinimalVersion() is false, else the permission step.
     */
    @Override
    public void onConfigFetched(ConfigModel configModel) {

            if (configModel.getWorksModel().isShowWorks()) {
                WorksDialog.showDialog(LoginActivity.this, configModel.getWorksModel());

            } else



            if (!configModel.isMinimalVersion()) {
                ForceUpdateDialog.showDialog(LoginActivity.this);
            } else {
                // Must be read before getPermissions, which branches on getPrivs.
                getPrivs = SharedPrefs.getPrivs(this);
                getPermissions(this);
            }



    }

    /**
     * On failure the works dialog gets a null model and the login flow stops here.
     */
    @Override
    public void onConfigFetchFailed() {
        Log.d("LOGIN-ACTIVITY", "FETCHING FAILED!");
        WorksDialog.showDialog(LoginActivity.this, null);
    }

    /**
     * Answer of the permission step, reached from getPermissions, makePermissions, the poller or
     * onRequestPermissionsResult.
     */
    @Override
    public void permissionsGranted(boolean granted) {
        Log.d("LOGIN-ACTIVITY", "PERMISSIONS GRANTED = " + granted);

            // Runs whatever the value of granted, so any answer to the permission step is recorded
            // in SharedPrefs.
            SharedPrefs.saveNoPrivs(this);

        UserModel savedModel = SharedPrefs.getStoredModel(this);

        // A user saved by onUserFetched on an earlier run skips the login screen; its refresh ends
        // in onUserFetched or onUserFetchFailed.
        if (savedModel != null) {
            Log.d("LOGIN-ACTIVITY", "STORED USER NOT NULL!");
            Log.d("LOGIN-ACTIVITY", "PERMS USER INTERACTOR CALL!");
            UserInteractor userInteractor = new UserInteractor(this);
            // The config is read from the application object, not taken from the argument of
            // onConfigFetched.
            userInteractor.load(this, savedModel, ((gCashApplication) getApplicationContext()).getConfigModel());

        } else {

            Log.d("LOGIN-ACTIVITY", "STORED USER IS NULL!");

            displayLoginScreen();

        }
    }

    /**
     * Hands the system permission request to makePermissions, with this activity receiving the
     * answer.
     */
    @Override
    public void systemDialogRequired() {
        Log.d("LOGIN-ACTIVITY", "PERMISSIONS SYSTEM DIALOG REQUIRED");
        makePermissions(this);
    }

    /**
     * Common end of all four login paths: the buttons are hidden and the splash cleared before the
     * server call, and displayLoginScreen restores both if the fetch fails.
     */
    @Override
    public void onDataFetched(UserModel.Authentication authMethod, String userId, String emailAdr, String nickname) {
        container.setVisibility(View.GONE);
        main.setBackgroundColor(Color.TRANSPARENT);

        // The userId differs by provider: the Facebook or VK user ID, the advertising ID for fast
        // login, and the profile URL for Google+.
        UserModel userModel = UserModel.createFromLogin(LoginActivity.this, authMethod, userId, emailAdr, nickname);


        UserInteractor userInteractor = new UserInteractor(LoginActivity.this);
        userInteractor.load(LoginActivity.this, userModel, ((gCashApplication) getApplicationContext()).getConfigModel());


    }

    /**
     * Only a toast is shown, so the login screen stays and the user can pick another method.
     */
    @Override
    public void onDataFetchError(UserModel.Authentication authMethod) {

        Log.d("LOGIN-ACTIVITY", "AUTHENTICATION ERROR " + authMethod);

        Toast.makeText(LoginActivity.this, R.string.fast_login_not_available, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the privacy page with an ACTION_VIEW intent, so whichever app handles the link shows
     * it.
     */
    @OnClick(R.id.policy)
    public void onPolicyClick() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.policy-site.example/privacy.html"));
        startActivity(browserIntent);
    }

    /**
     * An existing VK session is logged out first, so every click shows the VK login again with
     * wall, photos and email scopes; the result comes back through onActivityResult.
     */
    @OnClick(R.id.vk)
    public void onVKClick() {


        // All four login buttons require the policy checkbox, whose listener keeps accepted in
        // step with it.
        if (!accepted) {
            Toast.makeText(this, getString(R.string.accept_policy), Toast.LENGTH_SHORT).show();
        } else {
            try {
                if (VKSdk.isLoggedIn()) {
                    VKSdk.logout();
                }
                VKSdk.login(LoginActivity.this, VKScope.WALL, VKScope.PHOTOS, VKScope.EMAIL);
            } catch (Exception e) {
                Log.d("FASTCHECK", "VK LOGIN FAILED!");
                e.printStackTrace();
            }
        }
    }

    /**
     * Only connects the shared client; the identity arrives in onConnected, and mShouldResolve
     * lets onConnectionFailed start the sign-in resolution. Without GET_ACCOUNTS a toast says
     * Google+ is not available.
     */
    @OnClick(R.id.sign_in_button)
    public void onGooglePlusClick() {


        if (!accepted) {
            Toast.makeText(this, getString(R.string.accept_policy), Toast.LENGTH_SHORT).show();
        } else
        if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            mShouldResolve = true;
            // The client was built and stored by setupGooglePlayServices, which displayLoginScreen
            // runs.
            GoogleApiClient mGoogleApiClient = ((gCashApplication) getApplicationContext()).getmGoogleApiClient();
            mGoogleApiClient.connect();

        } else {
            Toast.makeText(this, getString(R.string.plus_not_available), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Created by displayLoginScreen or by the first Facebook click; onActivityResult hands every
     * result that VK did not handle to it.
     */
    private CallbackManager callbackManager;

    @OnClick(R.id.fbook)
    public void onFacebookClick() {

        // Also created lazily here, since onActivityResult passes the Facebook result to this
        // manager.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }

        if (!accepted) {
            Toast.makeText(this, getString(R.string.accept_policy), Toast.LENGTH_SHORT).show();
        } else {
            List<String> permissionNeeds;
            permissionNeeds = new ArrayList<String>();
            permissionNeeds.add("email");
            permissionNeeds.add("public_profile");
            permissionNeeds.add("user_friends");

            // The callback is registered after the login call on each click; the login result
            // reaches it later, through callbackManager in onActivityResult.
            LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, permissionNeeds);
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {

                            GraphRequest request = GraphRequest.newMeRequest(
                                    loginResult.getAccessToken(),
                                    new GraphRequest.GraphJSONObjectCallback() {

                                        @Override
                                        public void onCompleted(
                                                JSONObject object,
                                                GraphResponse response) {

                                            // A failed Graph request reports a Facebook error; an
                                            // SDK error or cancel is silently ignored, so no toast
                                            // appears then.
                                            if (response.getError() != null) {
                                                onDataFetchError(UserModel.Authentication.FACEBOOK);
                                            } else {
                                                // optString yields an empty string, not null, when a
                                                // field such as email was not granted.
                                                String emailAdr = object.optString("email");
                                                String id = object.optString("id");
                                                String name = object.optString("name");

                                                onDataFetched(UserModel.Authentication.FACEBOOK, id, emailAdr, name);
                                            }


                                        }

                                    });

                            Bundle parameters = new Bundle();
                            // The request also asks for link, but only id, name and email are read
                            // back.
                            parameters.putString("fields", "id,name,link,email");
                            request.setParameters(parameters);
                            request.executeAsync();

                        }

                        @Override
                        public void onError(FacebookException exception) {

                        }

                        @Override
                        public void onCancel() {

                        }

                    });
        }
    }

    /**
     * Combines the first Google account address on the device with the advertising ID; the ID
     * lookup runs on a background task and the result is handled back on the UI thread.
     */
    @OnClick(R.id.fast)
    public void onFastLoginClick() {

        if (!accepted) {
            Toast.makeText(this, getString(R.string.accept_policy), Toast.LENGTH_SHORT).show();
        } else {
            try {

                // Read on the UI thread before the task starts; null when GET_ACCOUNTS is missing
                // or no Google account name contains '@'.
                final String mail = getUsername();


                AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... voids) {

                        AdvertisingIdClient.Info idInfo = null;
                        try {
                            idInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());

                        } catch (GooglePlayServicesNotAvailableException e) {
                            e.printStackTrace();
                        } catch (GooglePlayServicesRepairableException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        String advertId = null;
                        // With idInfo null the NullPointerException is caught, so the task returns
                        // null and onPostExecute reports an error.
                        try {
                            advertId = idInfo.getId();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                        return advertId;
                    }

                    @Override
                    protected void onPostExecute(String id) {

                        // Either missing piece turns into a fast-login error toast instead of a
                        // login.
                        if (id == null || mail == null) {
                            onDataFetchError(UserModel.Authentication.FAST_LOGIN);
                        } else {
                            String nickname = mail.substring(0, mail.indexOf('@'));
                            onDataFetched(UserModel.Authentication.FAST_LOGIN, id, mail, nickname);
                        }

                    }
                };

                task.execute();


            } catch (Exception e) {

            }
        }
    }



    /**
     * Keeps the user on the application object and in SharedPrefs, where permissionsGranted finds
     * it on the next launch, then leaves for MainActivity.
     */
    @Override
    public void onUserFetched(UserModel userModel) {

        Log.d("LOGIN-ACTIVITY", "USER FETCHED!!!");
        Log.d("LOGIN-ACTIVITY", "nickname = " + userModel.getNickname() + " balance " + userModel.getBalance() + " gcashid = " + userModel.getgCashID());

        ((gCashApplication) getApplicationContext()).setUserModel(userModel);
        SharedPrefs.saveUserModel(LoginActivity.this, userModel);
        goNext();

    }

    /**
     * Covers both a failed refresh of the stored user and a failed new login; either way the login
     * buttons are shown again.
     */
    @Override
    public void onUserFetchFailed() {
        Log.d("LOGIN-ACTIVITY", "FETCH FAILED");
        displayLoginScreen();
    }

    /**
     * Makes the login screen usable: shows the buttons, builds the Google client, looks for an
     * invite, sets localized policy texts and resets the checkbox.
     */
    public void displayLoginScreen() {
        container.setVisibility(View.VISIBLE);
        main.setBackgroundResource(R.drawable.splash1);

        setupGooglePlayServices();
        // Must follow setupGooglePlayServices, since getInvitation uses the client that method
        // stores on the application object.
        processPossibleInvite();

        CheckBox policy = (CheckBox) findViewById(R.id.policy);
        TextView clicked = (TextView) findViewById(R.id.clicked);

        String acceptText = "I agree & accept gCash's&nbsp;";
        String policyText = "<u><font color='#05de36'>Privacy Policy</font></u>";

        // Russian and Ukrainian locales get translated texts; every other language keeps the
        // English ones.
        if (Locale.getDefault().getLanguage().equals("ru") || Locale.getDefault().getLanguage().equals("uk")) {
            acceptText = "Я соглашаюсь с gCash&nbsp;";
            policyText = "<u><font color='#05de36'>Политикой приватности</font></u>";
        }
        clicked.setText(Html.fromHtml(policyText));
        policy.setText(Html.fromHtml(acceptText));

        // Each showing starts unchecked; on a repeat call the listener from the earlier call is
        // still attached, so accepted is reset to false as well.
        policy.setChecked(false);

        policy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                accepted = checked;
            }
        });

        makeAlert();
        setTouchListeners();

        // A fresh manager for each showing of the login screen; the next Facebook click registers
        // its callback with it.
        callbackManager = CallbackManager.Factory.create();

    }

    /**
     * Sent to MainActivity as the invitedby extra; stays "!no!" unless an invite deep link is
     * found.
     */
    private String invitedBy = "!no!";

    /**
     * Asks for a pending app invite without launching its deep link; on success, everything after
     * the first '=' becomes invitedBy. For a link ending in ?ref=abc that is abc; with no '='
     * indexOf gives -1 and the whole link is taken.
     */
    private void processPossibleInvite() {

        try {
            PendingResult<AppInviteInvitationResult> result =
                    AppInvite.AppInviteApi.getInvitation(((gCashApplication) getApplicationContext()).getmGoogleApiClient(), this, false);
            result.setResultCallback(
                    new ResultCallback<AppInviteInvitationResult>() {
                        @Override
                        public void onResult(AppInviteInvitationResult result) {

                            if (result.getStatus().isSuccess()) {
                                Intent intent = result.getInvitationIntent();
                                String deepLink = AppInviteReferral.getDeepLink(intent);
                                int index = deepLink.indexOf('=');
                                invitedBy = deepLink.substring(index + 1);

                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Mirrors the policy checkbox; each login click checks it first.
     */
    private boolean accepted = false;


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns the first Google account name on the device if it contains '@', else null; a
     * SecurityException from missing GET_ACCOUNTS also yields null.
     */
    public String getUsername() {

        try {
            AccountManager manager = AccountManager.get(this);
            Account[] accounts = manager.getAccountsByType("com.google");
            List<String> possibleEmails = new LinkedList<>();

            for (Account account : accounts) {
                possibleEmails.add(account.name);
            }

            if (!possibleEmails.isEmpty() && possibleEmails.get(0) != null) {
                String email = possibleEmails.get(0);
                if (email.contains("@"))
                    return email;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * One LoginTouchListener instance is shared by the four login buttons.
     */
    public void setTouchListeners() {
        LoginTouchListener listener = new LoginTouchListener();

        findViewById(R.id.fast).setOnTouchListener(listener);
        findViewById(R.id.fbook).setOnTouchListener(listener);
        findViewById(R.id.sign_in_button).setOnTouchListener(listener);
        findViewById(R.id.vk).setOnTouchListener(listener);
    }

    /**
     * A stored opt-out answers false at once; holding both GET_ACCOUNTS and READ_PHONE_STATE
     * answers true; otherwise, from API 23 on, PermissionsDialog is shown with the callback.
     */
    public void getPermissions(final PermissionsCallback callback) {

        Log.d("LOGIN-ACTIVITY", "TRYING TO GET PERMISSIONS...");

            if (!getPrivs) {
                Log.d("LOGIN-ACTIVITY", "PERMS GRANTED 1");
                callback.permissionsGranted(false);
            } else {

                Log.d("PERMS", "CHECKING PERMS...");
                if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED &&
                        (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {

                    Log.d("PERMS", "ALREADY HAS");
                    Log.d("LOGIN-ACTIVITY", "PERMS GRANTED 2");
                    callback.permissionsGranted(true);
                } else {
                    Log.d("PERMS", "NOPE!");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        Log.d("PERMS", "SHOWING DIALOG");
                        PermissionsDialog.showDialog(this, callback);
                    }
                }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        // Cancelling here stops further poll ticks, so this result is the one answer for the
        // request.
        if (timer != null) {
            try {
                timer.cancel();
                timer.purge();
            } catch (Exception e) {

            }
            timer = null;
        } else {
            // The polling timer answered already (granted or timed out): one answer goes on.
            return;
        }

        switch (requestCode) {
            case REQUEST_PERMISSIONS_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only the first requested permission, GET_ACCOUNTS, decides the outcome; the
                    // READ_CONTACTS and READ_PHONE_STATE results are not checked.
                    Log.d("LOGIN-ACTIVITY", "PERMS GRANTED 3");
                    permissionsGranted(true);
                } else {
                    Log.d("PERMS", "CALL DENIED!");
                    Log.d("LOGIN-ACTIVITY", "PERMS GRANTED 4");
                    permissionsGranted(false);
                }
                return;
            }

        }
    }

    /**
     * With the opt-out stored, answers false on the UI thread. Otherwise, when GET_ACCOUNTS or
     * READ_PHONE_STATE is missing, it asks for those plus READ_CONTACTS and starts a poller, so an
     * answer comes even if the system result never arrives.
     */
    public void makePermissions(final PermissionsCallback callback) {

        if (!getPrivs) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("LOGIN-ACTIVITY", "PERMS GRANTED 5");
                    permissionsGranted(false);
                }

            });
        } else {

            if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED ||
                    (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)) {

                Log.d("PERMS", "GETTING PERM!");
                ActivityCompat.requestPermissions(LoginActivity.this,
                        new String[]{Manifest.permission.GET_ACCOUNTS,
                                Manifest.permission.READ_CONTACTS,
                                Manifest.permission.READ_PHONE_STATE},
                        REQUEST_PERMISSIONS_CODE);


                // Poll every 500 ms until the permissions are granted or the timeout is reached. The
                // field timer is read and cleared on the UI thread only; the first answer clears it.
                timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {

                        // Each tick re-checks both permissions, so a grant is noticed within about
                        // 500 ms, possibly before onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED &&
                                (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (timer == null) return;
                                    timer.cancel();
                                    timer = null;
                                    Log.d("LOGIN-ACTIVITY", "PERMS GRANTED 6");
                                    callback.permissionsGranted(true);
                                }
                            });

                            // cancel() only stops later ticks; the rest of this run still
                            // executes, including the counting and timeout steps below.
                            cancel();
                        }

                        counter++;

                        // permTime counts elapsed time in 500 ms steps; after 30 ticks it reaches
                        // 15000 and the timeout branch runs.
                        permTime = permTime + 500;

                        if (permTime >= PERMISSIONS_TIMEOUT) {
                            // Uses the application context, since this runs on the timer thread;
                            // the opt-out is stored before the UI-thread answer is posted.
                            SharedPrefs.saveNoPrivs(getApplicationContext());
                            cancel();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (timer == null) return;
                                    timer.cancel();
                                    timer = null;
                                    Log.d("LOGIN-ACTIVITY", "PERMS GRANTED 7");
                                    callback.permissionsGranted(false);
                                }
                            });
                        }
                    }
                };

                // First tick after 500 ms, then every 500 ms, on the Timer's own background
                // thread.
                timer.schedule(timerTask, 500, 500);

            }
        }
    }


    /**
     * Builds a new client with the Plus and AppInvite APIs and stores it on the application
     * object, replacing any earlier one; it is not connected here but by the Google+ button, a
     * failed resolution start or onActivityResult.
     */
    public void setupGooglePlayServices() {


        // Initializing google plus api client
        ((gCashApplication) getApplicationContext()).setmGoogleApiClient(new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {


                    @Override
                    public void onConnected(Bundle bundle) {
                        try {
                            Log.d("GOOGLE", "CONNECTED!");
                            mShouldResolve = false;
                            Plus.PeopleApi.load(((gCashApplication) getApplicationContext()).getmGoogleApiClient(), "me");

                            Person currentPerson = Plus.PeopleApi.getCurrentPerson(((gCashApplication) getApplicationContext()).getmGoogleApiClient());
                            // A null person makes the sign-in button visible again and no login
                            // follows.
                            if (currentPerson == null) {

                                Log.d("GOOGLE", "NULL");
                                findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
                            } else {

                                Log.d("GOOGLE", "ELSE");
                                String personName = currentPerson.getDisplayName();
                                // Stays "no privs" when reading the account name throws
                                // SecurityException.
                                String emailAdr = "no privs";
                                try {
                                    emailAdr = Plus.AccountApi.getAccountName(((gCashApplication) getApplicationContext()).getmGoogleApiClient());
                                } catch (SecurityException e) {

                                }


                                // The profile URL serves as the user ID for Google+ logins.
                                onDataFetched(UserModel.Authentication.GOOGLE_PLUS, currentPerson.getUrl(), emailAdr, personName);


                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        Log.d("GOOGLE", "SUSPEND");
                    }

                }).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {

                        // Resolution is tried only after a button click and when none is already
                        // showing; a connection failure at any other time reports an error.
                        if (!mIsResolving && mShouldResolve) {
                            if (connectionResult.hasResolution()) {
                                try {
                                    // The resolution result returns to onActivityResult under
                                    // RC_SIGN_IN, which clears mIsResolving and reconnects.
                                    connectionResult.startResolutionForResult(LoginActivity.this, RC_SIGN_IN);
                                    mIsResolving = true;
                                } catch (IntentSender.SendIntentException e) {
                                    Log.e("GOOGLE", "Could not resolve ConnectionResult.", e);
                                    // If the resolution cannot start, the client reconnects at
                                    // once; mIsResolving is false, so the next failure may try
                                    // again.
                                    mIsResolving = false;
                                    ((gCashApplication) getApplicationContext()).getmGoogleApiClient().connect();
                                }
                            } else {
                                onDataFetchError(UserModel.Authentication.GOOGLE_PLUS);
                            }
                        } else {
                            onDataFetchError(UserModel.Authentication.GOOGLE_PLUS);
                        }
                    }
                }).addApi(Plus.API)
                .addApi(AppInvite.API)

                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .addScope(Plus.SCOPE_PLUS_PROFILE).build());
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {

        // Ends the whole process instead of finishing the activity.
        System.exit(0);


    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // VKSdk.onActivityResult returns true when the result was its own, and then the VK
        // callbacks below run; otherwise the result goes to the Facebook manager and, for
        // RC_SIGN_IN, to the Google flow.
        if (VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken res) {

                Log.d("VKKEYS", "EMAIL = " + res.email + " USERID = " + res.userId);
                final String emailAdr = res.email;
                final String vkID = res.userId;

                VKRequest request = new VKRequest("users.get", VKParameters.from("fields", "users_ids"));
                request.executeWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {

                        // Default nickname, kept if the response lacks first_name or last_name in
                        // its first entry.
                        String nickname = "gCash user";

                        try {
                            nickname = response.json.getJSONArray("response").getJSONObject(0).getString("first_name") + " " +
                                    response.json.getJSONArray("response").getJSONObject(0).getString("last_name");
                        } catch (Exception e) {

                        }

                        Log.d("VKKEYS", response.json.toString());

                        onDataFetched(UserModel.Authentication.VK, vkID, emailAdr, nickname);
                    }

                    @Override
                    public void onError(VKError error) {
                        onDataFetchError(UserModel.Authentication.VK);
                    }

                    @Override
                    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                        onDataFetchError(UserModel.Authentication.VK);
                    }
                });

            }

            @Override
            public void onError(VKError error) {
                onDataFetchError(UserModel.Authentication.VK);
            }
        })) {

        } else {
            super.onActivityResult(requestCode, resultCode, data);
            callbackManager.onActivityResult(requestCode, resultCode, data);
            if (requestCode == RC_SIGN_IN) {
                // A cancelled or failed resolution clears mShouldResolve, so on the reconnect
                // below a further failure only reports an error instead of prompting again.
                if (resultCode != RESULT_OK) {
                    mShouldResolve = false;
                }

                mIsResolving = false;
                ((gCashApplication) getApplicationContext()).getmGoogleApiClient().connect();
            }
        }
    }

    /**
     * Milliseconds counted by the permission poller, read and written only on the timer thread.
     */
    private long permTime = 0;


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Any exception while opening the main screen ends the process.
     */
    public void goNext() {

        try {
            goMainScreen();
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(0);
        }

    }


    private void goMainScreen() {

        finish();

        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task, removing any other
        // activities of this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The launching intent's action extra, defaulting to GWidget.NO_ACTION, is passed through
        // unchanged together with invitedBy.
        int action = getIntent().getIntExtra("action", GWidget.NO_ACTION);
        intent.putExtra("action", action);
        Log.d("INVITE", "INTENT PUT" + invitedBy);
        intent.putExtra("invitedby", invitedBy);
        startActivity(intent);
        // No transition animation, so the switch shows at once.
        overridePendingTransition(0, 0);

    }


    /**
     * Checks only that some network is active, not that it reaches the internet; a null active
     * network counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics activity tracking is reported in onStart and stopped in onStop, so the two
        // calls stay paired.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * Sets the one-account warning, with the same Russian and Ukrainian switch as the policy text;
     * the font tags color parts of it.
     */
    public void makeAlert() {

        TextView alert2 = (TextView) this.findViewById(R.id.alert2);
        String text = "You can use only <font color='#25df2c'>ONE ACCOUNT</font> in the gCash app. If a user will open multiple accounts from the same device and/or IP address then all of your accounts will get <font color='red'>banned</font>! ";
        if (Locale.getDefault().getLanguage().equals("ru") || Locale.getDefault().getLanguage().equals("uk")) {
            text = "Вы можете использовать <font color='#25df2c'>ОДИН АККАУНТ</font> в приложении gCash. В случае использования нескольких аккаунтов с одного девайса и/или ip-адреса IP адрес и все аккаунты будут <font color='red'>забанены</font>! ";
        }
        alert2.setText(Html.fromHtml(text));
    }

    /**
     * Root view whose background is cleared while a login is processed and set to the splash
     * drawable on the login screen.
     */
    @BindView(R.id.main)
    View main;

    /**
     * Holds the login buttons; hidden by onDataFetched and shown again by displayLoginScreen.
     */
    @BindView(R.id.container)
    View container;

}
