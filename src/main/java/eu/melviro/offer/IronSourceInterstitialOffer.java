/*
 * Wraps IronSource's interstitial as an Offer. The constructor registers this object as the SDK's
 * interstitial listener and starts the first load. isLoaded asks the SDK whether an ad is ready,
 * and show displays it. Each time an ad closes, the next load starts. Load failures and show
 * failures are only logged.
 */
package eu.melviro.offer;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import eu.melviro.MainController;
import eu.melviro.ProgressDisplay;

/**
 * The interstitial shown before the close dialog when the config's close_interstitial is "sonic".
 * IronSource itself is initialised by IronSourceOffer, which MainActivity creates first.
 */
public class IronSourceInterstitialOffer implements InterstitialListener, Offer {

    public static final String LOG_TAG = "SONIC_INTERSTITIAL";
    private Activity context;
    private ProgressDisplay progressDisplay;
    private MainController mainController;

    public IronSourceInterstitialOffer(Activity context, ProgressDisplay progressDisplay, MainController mainController) {
        this.context = context;
        this.progressDisplay = progressDisplay;
        this.mainController = mainController;
        // The listener is registered before loadInterstitial, so this object receives the ready or
        // failed callback of that first load.
        IronSource.setInterstitialListener(this);
        IronSource.loadInterstitial();
    }

    @Override
    public boolean isLoaded() {
        return IronSource.isInterstitialReady();
    }

    /**
     * Callers are expected to check isLoaded first, since this method shows without checking.
     */
    @Override
    public void show() {
        Log.d(LOG_TAG, "SHOWING");
        IronSource.showInterstitial();
    }

    @Override
    public void onInterstitialAdReady() {
        Log.d(LOG_TAG, "READY");
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError error) {
        Log.d(LOG_TAG, "LOAD FAILED " + error);
    }

    @Override
    public void onInterstitialAdOpened() {
    }

    @Override
    public void onInterstitialAdClosed() {
        // An interstitial is shown once per load.
        IronSource.loadInterstitial();
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError error) {
        Log.d(LOG_TAG, "SHOW FAILED " + error);
    }
}
