/*
 * Wraps a Google Mobile Ads interstitial behind the Offer interface. The ad is created and its
 * first load requested only when the app's config enables interstitials; otherwise it stays null,
 * isLoaded returns false and show returns at once. Each close of the ad requests a fresh load.
 * When a main controller was given, the close then either clears the close-dialog flag or, if the
 * controller is waiting to show the daily bonus, hands over to it.
 */
package eu.melviro.offer;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import eu.melviro.Interface.CloseDialog;
import eu.melviro.MainController;
import eu.melviro.ProgressDisplay;
import eu.melviro.gCashApplication;

public class AdmobInterstitialOffer implements Offer {

    private Activity context;
    private ProgressDisplay progressDisplay;
    private InterstitialAd mInterstitialAd;
    private MainController mainController;

    public AdmobInterstitialOffer(final Activity context, ProgressDisplay progressDisplay, @Nullable final MainController mainController) {
        this.context = context;
        this.progressDisplay = progressDisplay;
        this.mainController=mainController;

        // Config is read once here, so later changes to the interstitial setting do not affect
        // this instance.
        if (((gCashApplication) context.getApplicationContext()).getConfigModel().isInterstitial()) {

        Log.d("ADMOBIN", "YES!!!");
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            requestNewInterstitial();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Log.d("RELOAD", "CLOSED!");
                    requestNewInterstitial();
                    if (mainController != null) {
                        if(!AdmobInterstitialOffer.this.mainController.isShowingDaily()) {
                            CloseDialog.isClosing = false;
                        }
                        // The daily flag is cleared before showDaily is called, so a later close
                        // does not open the daily screen again.
                        if(AdmobInterstitialOffer.this.mainController.isShowingDaily()){
                            AdmobInterstitialOffer.this.mainController.setShowingDaily(false);
                            AdmobInterstitialOffer.this.progressDisplay.hideProgress();
                            Log.d("ENGINE", "SHOWING WHEEL!");
                            mainController.showDaily();
                        }

                    }

                }
            });
        }

    }

    @Override
    public boolean isLoaded() {
        // False both when config disabled interstitials and while a load is still pending.
        return  mInterstitialAd == null ? false : mInterstitialAd.isLoaded();
    }

    @Override
    public void show() {
        Log.d("ADMOBIN", "SHOWING");
        if (mInterstitialAd == null) {
            Log.d("ADMOBIN", "NO INTERSTITIAL");
            return;
        }

        mInterstitialAd.show();
    }

    private void requestNewInterstitial() {
            Log.d("ADMOBIN", "REQUESTING NEW INTERSITIAL!");
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);

    }
}
