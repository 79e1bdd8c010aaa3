/*
 * Actions a main screen offers other code: offerwalls, surveys, interstitials and video ads,
 * shares with a free flag, daily-reward state, balance and welcome bonus, tour and tab helpers,
 * logout and UI-thread posting. Through OnAdEventV2 it also receives ad events.
 */
package eu.melviro;

import android.app.Activity;

import com.nativex.monetization.listeners.OnAdEventV2;

import eu.melviro.Interface.TabMenu;
import eu.melviro.Interface.TourHelper;

public interface MainController extends OnAdEventV2 {
    void showWelnodexOfferwall();

    void showSonicOfferwall();

    TourHelper getTourHelper();

    TabMenu getTabMenu();

    void showDailyInterstitial();

    void vkShare(boolean free);

    boolean isInterstitialLoaded();

    void showDaily();

    boolean isVunglePlayable();

    void playVungle();

    void showPollfish();

    void finish();

    void logOut();

    void googleShare(boolean free);

    void facebookShare(boolean free);

    void setShowingDaily(boolean value);

    boolean isShowingDaily();

    Activity getActivity();

    void updateBalance();

    void displayWelcomeBonus();

    void runOnUiThread(Runnable r);
}
