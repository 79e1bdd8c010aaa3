/*
 * Application subclass holding process-wide state: the config and user models, the analytics
 * handles and a Google API client. Other classes reach it by casting getApplicationContext().
 * attachBaseContext installs MultiDex first. onCreate then sets up the VK SDK, Google Analytics
 * and Firebase Analytics, and creates the default tracker.
 */
package eu.melviro;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.vk.sdk.VKSdk;

import eu.melviro.model.ConfigModel;
import eu.melviro.model.UserModel;

public class gCashApplication extends Application {

    private Tracker mTracker;
    private GoogleAnalytics mgoogleAnalytics;
    private FirebaseAnalytics mFirebaseAnalytics;
    private GoogleApiClient mGoogleApiClient;

    public GoogleApiClient getmGoogleApiClient() {
        return mGoogleApiClient;
    }

    public void setmGoogleApiClient(GoogleApiClient mGoogleApiClient) {
        this.mGoogleApiClient = mGoogleApiClient;
    }

    /**
     * Both models are null until their setters run. The setters are synchronized but the getters
     * are not.
     */
    private ConfigModel configModel;
    private UserModel userModel;

    public UserModel getUserModel() {
        return userModel;
    }

    public ConfigModel getConfigModel() {
        return configModel;
    }

    public synchronized void setConfigModel(ConfigModel configModel) {
        this.configModel = configModel;
    }

    public synchronized void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    /**
     * Creates the tracker lazily. This needs mgoogleAnalytics, which onCreate sets before building
     * the first tracker.
     */
    public synchronized Tracker getDefaultTracker() {
        if(mTracker == null) {
            mTracker = mgoogleAnalytics.newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    public void setFirebaseAnalytics(FirebaseAnalytics mFirebaseAnalytics) {
        this.mFirebaseAnalytics = mFirebaseAnalytics;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so that classes from secondary dex files can load before
        // onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        VKSdk.initialize(this);

        // Must come before newTracker below, which is called on this instance.
        mgoogleAnalytics = GoogleAnalytics.getInstance(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mTracker = mgoogleAnalytics.newTracker(R.xml.global_tracker);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
