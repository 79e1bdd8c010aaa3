/*
 * Opens the main screen for a signed-in user, switches to the games tab and plays both games in
 * its section list. Slots must start SlotsActivity with user and config extras. Treasure Island,
 * once the server record has no preview keys left, must show the VIP dialog and start nothing.
 */
package eu.melviro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import eu.melviro.Interface.VipGameDialog;
import eu.melviro.MainActivity;
import eu.melviro.R;
import eu.melviro.SlotsActivity;
import eu.melviro.TestBackend;
import eu.melviro.model.UserModel;

@RunWith(RobolectricTestRunner.class)
public class GamesPageTest {

    @Test
    public void gamesTabListsTheGamesAndPlayGoesThroughTheGameCheck() {
        Context context = RuntimeEnvironment.getApplication();
        UserModel user = TestBackend.signIn(context);
        MainActivity main = MainScreen.open(user);
        main.findViewById(R.id.games_tab).performClick();
        TestBackend.await(() -> true);
        // The games tab is the fourth page of the pager, at index 3.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());

        ListView list = MainScreen.page(main, GameFragment.class).findViewById(R.id.sectionlist);
        // Only the first section's row is built, taken straight from the adapter with no recycled
        // view, and its container holds the game rows.
        ViewGroup games = list.getAdapter().getView(0, null, list).findViewById(R.id.container);
        // a header, then Slots and Treasure Island
        assertEquals(3, games.getChildCount());
        View slots = games.getChildAt(1);
        View island = games.getChildAt(2);
        assertEquals("Slots", ((TextView) slots.findViewById(R.id.title)).getText().toString());
        assertEquals("Treasure Island", ((TextView) island.findViewById(R.id.title)).getText().toString());

        slots.findViewById(R.id.play_button).performClick();
        // The play button checks with the backend first, so the test waits for the activity start.
        TestBackend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SlotsActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.hasExtra("user") && started.hasExtra("config"));

        // no keys left to preview: the island is for VIPs only
        Backend.user(user.getgCashID()).keysPreview = 0;
        island.findViewById(R.id.play_button).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof VipGameDialog);
        // getNextStartedActivity returns null when nothing was started, which confirms the island
        // did not open.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
