/*
 * Drives MainActivity's inner tour and tab bar under Robolectric for a freshly signed-in user, and
 * keeps that user's server record so it can check what the app reports back. openMainScreen
 * installs the config and user models on the application, then starts MainActivity through AppRun
 * with the extras sign-in gives it. overlay, firstText and shown find the tour's overlay, its
 * title and the view a step points at. tap clicks and then runs the main looper for 300 ms of
 * simulated time. The tour test walks its step table in order, so each lookup relies on the
 * previous tap having moved the tour on.
 */
package eu.melviro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.User;
import eu.melviro.model.UserModel;

@RunWith(RobolectricTestRunner.class)
public class InnerTourTest {

    private gCashApplication app;
    /**
     * Server-side record of the signed-in user; the tour test reads its tourShown flag after the
     * last step.
     */
    private User server;
    private MainActivity main;

    @Before
    public void openMainScreen() {
        app = (gCashApplication) RuntimeEnvironment.getApplication();
        // A new account on the test backend; its model goes into the application, together with
        // the config, before MainActivity is created, so the screen finds both during setup.
        UserModel user = TestBackend.signIn(app);
        app.setConfigModel(TestBackend.config(app));
        app.setUserModel(user);
        // Looked up once here; the assertions later read its fields after the app's requests have
        // reached the server.
        server = Backend.user(user.getgCashID());
        // as LoginActivity.goMainScreen starts it
        main = AppRun.start(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("action", 0).putExtra("invitedby", "!no!"));
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, including failed ones, so the next test does not inherit state
        // from this one.
        AppRun.restore();
    }

    /** The tour's overlay over the window, or null. */
    private View overlay() {
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The decor's last child is the view drawn on top; the tour puts its overlay there, and it
        // is recognised by the package of its class rather than by an id.
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return last.getClass().getName().startsWith("tourguide.") ? last : null;
    }

    private static String firstText(View view) {
        // Depth-first in child order, so the first TextView met wins; for an overlay that has to
        // be the step's title.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    /** The view with this id on the page on screen, else anywhere on the screen. */
    private View shown(int id) {
        // Pages kept off screen by the pager still hold views, so a plain findViewById could
        // return the same id on a neighbouring page; the user-visible hint picks the page shown.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page.getUserVisibleHint() && page.getView() != null && page.getView().findViewById(id) != null) {
                return page.getView().findViewById(id);
            }
        }
        return main.findViewById(id);
    }

    private void tap(View view) {
        // The 300 ms of simulated time runs work the click posts with a delay, so the next overlay
        // or page is in place before the next check.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void innerTourStepsFollowInOrder() {
        // each step: its title, then what moves the tour on (its overlay, or the view it points at)
        Object[][] steps = {
                {R.string.inner_tour_balance_title, null},
                {R.string.inner_tour_messages_title, null},
                {R.string.inner_tour_rewards_tab_title, R.id.rewards_tab},
                {R.string.inner_tour_more_tab_title, R.id.more_tab},
                {R.string.inner_tour_invite_code_title, null},
                {R.string.inner_tour_share_buttons_title, null},
                {R.string.inner_tour_profile_title, R.id.profile},
                {R.string.inner_tour_profile_info_title, null},
                {R.string.inner_tour_goffers_title, R.id.goffer_tab}};
        // A null second entry means the step is closed by tapping its overlay; otherwise the id is
        // looked up on the visible page and that view is tapped.
        for (int i = 0; i < steps.length; i++) {
            // The first step's overlay is already up after setup; each later one only appears
            // after the previous tap, so it is waited for.
            if (i > 0) {
                // the profile info step waits for the profile to load
                TestBackend.await(() -> overlay() != null);
            }
            // A missing overlay makes firstText return null, which fails here with the expected
            // title shown.
            assertEquals(app.getString((Integer) steps[i][0]), firstText(overlay()));
            tap(steps[i][1] == null ? overlay() : shown((Integer) steps[i][1]));
        }
        // After the ninth step nothing of the tour remains on top of the window.
        assertNull(overlay());
        assertTrue(server.tourShown);
        // the message button opens the chat once its step is over
        tap(main.findViewById(R.id.msg));
        // getNextStartedActivity removes each intent it returns, and the tour's taps may have
        // started other screens first, so they are skipped until the chat.
        Intent chat = shadowOf(main).getNextStartedActivity();
        while (!chat.getComponent().getClassName().endsWith("ChatActivity")) chat = shadowOf(main).getNextStartedActivity();
        // The default of true makes the check fail if the extra is missing; the message button has
        // to open the plain chat, not the reward-info one.
        assertFalse(chat.getBooleanExtra("isRewardInfo", true));
    }

    @Test
    public void theTabOfThePageOnScreenIsMarked() {
        // The games tab shows only its own header and hides the offers header; the more tab then
        // does the same with the games header.
        tap(main.findViewById(R.id.games_tab));
        assertEquals(View.VISIBLE, main.findViewById(R.id.games_header).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.offers_header).getVisibility());
        tap(main.findViewById(R.id.more_tab));
        assertEquals(View.VISIBLE, main.findViewById(R.id.more_header).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.games_header).getVisibility());
    }
}
