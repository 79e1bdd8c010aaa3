/*
 * Connects the IronSource offerwall to the Offer interface. The constructor sets the user ID from
 * the app's user model and registers this object as the offerwall listener before it initialises
 * the SDK. isLoaded asks the SDK whether the offerwall is available, and show opens it. Of the
 * listener callbacks, only onOfferwallClosed acts, by requesting an interstitial load.
 */
package eu.melviro.offer;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

import eu.melviro.ProgressDisplay;
import eu.melviro.gCashApplication;
import eu.melviro.model.UserModel;

public class IronSourceOffer implements OfferwallListener, Offer {

    public static final String LOG_TAG = "SONIC_OFFER";
    private ProgressDisplay progressDisplay;
    private Activity context;

    public IronSourceOffer(Activity context, ProgressDisplay progressDisplay) {
        Log.d(LOG_TAG, "SONIC CREATED");
        this.context = context;
        this.progressDisplay = progressDisplay;
        UserModel userModel = ((gCashApplication) context.getApplicationContext()).getUserModel();
        IronSource.setUserId(userModel.getgCashID());
        IronSource.setOfferwallListener(this);
        IronSource.init(context, "YOUR_IRONSOURCE_APP_KEY");

    }

    public void onResume() {

    }

    public void onPause() {

    }

    @Override
    public boolean isLoaded() {

        return IronSource.isOfferwallAvailable();
        }

    @Override
    public void show() {
            Log.d(LOG_TAG, "SONIC SHOWING...");
            IronSource.showOfferwall();

    }

    @Override
    public void onOfferwallAvailable(boolean b) {

    }

    @Override
    public void onOfferwallOpened() {

    }

    @Override
    public void onOfferwallShowFailed(IronSourceError ironSourceError) {

    }

    @Override
    public boolean onOfferwallAdCredited(int i, int i1, boolean b) {
        // Returns false for every credit report; the credit counts are not read here.
        return false;
    }

    @Override
    public void onGetOfferwallCreditsFailed(IronSourceError ironSourceError) {

    }

    @Override
    public void onOfferwallClosed() {
        // Requests an IronSource interstitial after the offerwall closes; nothing in this class
        // shows it.
        IronSource.loadInterstitial();
    }
}
