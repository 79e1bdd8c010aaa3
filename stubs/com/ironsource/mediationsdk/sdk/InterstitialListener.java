// Stand-in for IronSource's interstitial listener (com.ironsource.mediationsdk.sdk): load and show
// events of the interstitial IronSource.loadInterstitial/showInterstitial drive.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface InterstitialListener {

    void onInterstitialAdReady();

    void onInterstitialAdLoadFailed(IronSourceError error);

    void onInterstitialAdOpened();

    void onInterstitialAdShowFailed(IronSourceError error);

    void onInterstitialAdClosed();
}
