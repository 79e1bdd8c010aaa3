package eu.melviro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.adscendmedia.sdk.ui.MarketResearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import eu.melviro.Interface.PollFishAfterDialog;

/** Job 21: each offer wall and survey row of the home page opens its wall for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class OfferWallsTest {

    @After
    public void close() {
        HomeScreen.close();
    }

    @Test
    public void rowsOpenTheirWalls() {
        TestBackend.start();
        MainActivity main = HomeScreen.start().get();
        String id = ((gCashApplication) main.getApplication()).getUserModel().getgCashID();

        // IronSource: the wall opens and closes, and its close loads another interstitial
        int ready = ShadowLog.getLogsForTag("SONIC_INTERSTITIAL").size();
        HomeScreen.row(main, "Sonic OfferWall").performClick();
        TestBackend.await(() -> ShadowLog.getLogsForTag("SONIC_INTERSTITIAL").size() > ready);

        // NativeX: the ad fetched when the session started is shown to the main screen's listener
        HomeScreen.row(main, "NativeX").performClick();
        TestBackend.await(() -> ShadowLog.getLogsForTag("MONETIZATION").stream().anyMatch(l -> l.msg.equals("DEF ad dismissed")));

        // Adscend: the offer wall and market research screens, for this user
        HomeScreen.row(main, "AdscendMedia").performClick();
        assertEquals(id, HomeScreen.started(main, com.adscendmedia.sdk.ui.OffersActivity.class).getStringExtra("subId"));
        HomeScreen.row(main, "Market Research").performClick();
        assertEquals(id, HomeScreen.started(main, MarketResearchActivity.class).getStringExtra("subId"));

        // Pollfish: the survey received at start is shown, completed and closed
        HomeScreen.row(main, "PollFish").performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof PollFishAfterDialog && ShadowDialog.getLatestDialog().isShowing());

        // the in-tree offer wall, under the app's title
        HomeScreen.row(main, "New Offerwall").performClick();
        Intent wall = HomeScreen.started(main, org.welnodex.OffersActivity.class);
        org.welnodex.OffersActivity offers = Robolectric.buildActivity(org.welnodex.OffersActivity.class, wall).setup().get();
        assertEquals("gCash Offerwall", offers.getSupportActionBar().getTitle());
    }
}
