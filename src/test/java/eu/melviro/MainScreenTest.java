package eu.melviro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import backend.Backend;
import backend.User;
import eu.melviro.Interface.BannedDialog;
import eu.melviro.Interface.CloseDialog;
import eu.melviro.fragments.ProfileFragment;
import eu.melviro.fragments.RewardsFragment;

/** Job 6: the main screen's balance, tabs and pages, periodic sync, ban check and exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void tearDown() throws Exception {
        AppRun.restore();
    }

    private static User server(MainActivity main) {
        return Backend.user(((gCashApplication) main.getApplication()).getUserModel().getgCashID());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean bannedDialogShown() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof BannedDialog && d.isShowing());
    }

    /** The screen's rewards are fetched, so no answer of its own still reads the config. */
    private static boolean settled(MainActivity main) {
        return main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RewardsFragment)
                .anyMatch(f -> f.getView().findViewById(R.id.sectionlist).getVisibility() == View.VISIBLE);
    }

    @Test
    public void tabsSwitchPagesAndBackOnHomeAsksToClose() {
        MainActivity main = AppRun.signInFast(AppRun.launcher(), "tab.user@gmail.com");
        ViewPager pager = main.findViewById(R.id.pager);
        int[][] tabs = {{R.id.rewards_tab, 1}, {R.id.more_tab, 2}, {R.id.offers_tab, 0}};
        for (int[] tab : tabs) {
            main.findViewById(tab[0]).performClick();
            idle();
            assertEquals(tab[1], pager.getCurrentItem());
        }
        main.findViewById(R.id.more_tab).performClick();
        idle();
        // the options page opens the profile page
        main.findViewById(R.id.profile).performClick();
        idle();
        assertEquals(4, pager.getCurrentItem());
        View profile = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProfileFragment).findFirst().get().getView();
        TestBackend.await(() -> ((TextView) profile.findViewById(R.id.nickname)).getText().toString().equals("tab.user"));
        // back leads home, then asks before closing
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CloseDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void periodicSyncShowsTheServersBalanceAndBan() throws Exception {
        // a sync runs at most every 15 s of real time: the server's period is set to that
        AppRun.setting("sync_delay", 15000);
        MainActivity main = AppRun.signInFast(AppRun.launcher(), "sync.user@gmail.com");
        User user = server(main);
        user.credit(250, "test");
        // the first ban check ran at start; a ban a later sync finds is checked again
        user.banned = true;
        Thread.sleep(14_000);
        TestBackend.await(() -> AppRun.text(main, R.id.gold).equals(String.valueOf(user.balance)) && bannedDialogShown());
    }

    @Test
    public void aRecreatedScreenFetchesWhatIsMissingAndShows() {
        MainActivity main = AppRun.signInFast(AppRun.launcher(), "back.user@gmail.com");
        gCashApplication app = (gCashApplication) main.getApplication();
        TestBackend.await(() -> settled(main));
        // the process comes back with the config but not the user in memory: the stored user is fetched
        app.setUserModel(null);
        MainActivity again = AppRun.start(MainActivity.class, new Intent(app, MainActivity.class));
        TestBackend.await(() -> again.findViewById(R.id.pager) != null);
        assertEquals("back.user", app.getUserModel().getNickname());
        TestBackend.await(() -> settled(again));
        // and with the user but not the config: the config is fetched
        app.setConfigModel(null);
        MainActivity third = AppRun.start(MainActivity.class, new Intent(app, MainActivity.class));
        TestBackend.await(() -> third.findViewById(R.id.pager) != null);
    }

    @Test
    public void aBannedUserIsStoppedAtStart() {
        User user = server(AppRun.signInFast(AppRun.launcher(), "ban.user@gmail.com"));
        user.banned = true;
        AppRun.main(AppRun.start(LoginActivity.class, AppRun.launcher()));
        TestBackend.await(MainScreenTest::bannedDialogShown);
    }
}
