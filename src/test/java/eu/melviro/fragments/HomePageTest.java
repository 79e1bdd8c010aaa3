/*
 * Tests the home page of the main screen for a signed-in user. The first test follows the
 * daily-tasks section from an early claim the server refuses, through a sync that brings four done
 * tasks, to a paid bonus. The second checks the level goal, that offer rows open their dialog or
 * activity, and that the first entry in the third section opens the rankings. The offer helper
 * finds a row by the id on its OfferHolder tag, and text reads a TextView under a given root.
 */
package eu.melviro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.adscendmedia.sdk.ui.OffersActivity;

import backend.Backend;
import backend.User;
import eu.melviro.Interface.GiftDialog;
import eu.melviro.Interface.RateDialog;
import eu.melviro.MainActivity;
import eu.melviro.R;
import eu.melviro.TestBackend;
import eu.melviro.bus.UpdateDailyTasksMessage;
import eu.melviro.gCashApplication;
import eu.melviro.holders.OfferHolder;
import eu.melviro.model.UserModel;
import eu.melviro.rankings.RankingsActivity;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Test
    public void dailyTasksBonusIsPaidOnceAllFourAreDone() {
        Context context = RuntimeEnvironment.getApplication();
        UserModel user = TestBackend.signIn(context);
        MainActivity main = MainScreen.open(user);
        View home = MainScreen.page(main, HomeFragment.class);
        assertEquals("Welcome, Player", text(home, R.id.welcome));
        assertEquals("0", text(home, R.id.completed));
        // Fewer than four done tasks show the count in red; four turn it green.
        assertEquals(Color.RED, ((TextView) home.findViewById(R.id.completed)).getCurrentTextColor());

        // open the section and claim too early: the server refuses
        ((View) home.findViewById(R.id.completed).getParent()).performClick();
        assertEquals("All four done? Tap to claim 100 coins", text(home, R.id.bonus));
        home.findViewById(R.id.bonus).performClick();
        TestBackend.await(() -> ShadowToast.getLatestToast() != null);
        // A refused claim shows the complete_daily_tasks string as a toast and pays nothing.
        assertEquals(context.getString(R.string.complete_daily_tasks), ShadowToast.getTextOfLatestToast());

        // the server has seen the four tasks; the next sync brings them
        User server = Backend.user(user.getgCashID());
        // The four tasks are the three offer flags plus two watched videos.
        server.gcashOffers = server.adscend = server.sonic = true;
        server.videos = 2;
        ((gCashApplication) context).setUserModel(TestBackend.signIn(context, user));
        EventBus.getDefault().post(new UpdateDailyTasksMessage());
        assertEquals("4", text(home, R.id.completed));
        assertEquals(Color.GREEN, ((TextView) home.findViewById(R.id.completed)).getCurrentTextColor());

        home.findViewById(R.id.bonus).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof GiftDialog);
        // The gold counter sits in the activity's window rather than the home page view, so the
        // search starts at the decor view.
        assertEquals("100", text(main.getWindow().getDecorView(), R.id.gold));
        // After payment the counter resets to 0 and the server marks the tasks as paid.
        assertEquals("0", text(home, R.id.completed));
        assertTrue(server.tasksPaid);
    }

    @Test
    public void goalShowsTheLevelAndOfferRowsOpenTheirOffers() {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity main = MainScreen.open(TestBackend.signIn(context));
        View home = MainScreen.page(main, HomeFragment.class);
        View level = home.findViewById(R.id.profile_section);
        assertEquals("Level 1: Beginner", text(level, R.id.level_info));
        assertEquals("3", text(level, R.id.need));

        offer(home, "Rate our app").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        offer(home, "AdscendMedia").performClick();
        assertEquals(OffersActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the footer closes the list
        ViewGroup sections = home.findViewById(R.id.sectionlist);
        // The section list holds six child views, the last being the footer.
        assertEquals(6, sections.getChildCount());
        ((ViewGroup) sections.getChildAt(2).findViewById(R.id.container)).getChildAt(0).performClick();
        Intent rankings = shadowOf(main).getNextStartedActivity();
        assertEquals(RankingsActivity.class.getName(), rankings.getComponent().getClassName());
        assertTrue(rankings.hasExtra("user") && rankings.hasExtra("config"));
    }

    private static View offer(View root, String id) {
        // The search is depth-first: it checks a view before its children and returns the first
        // match, or null when no view carries that id.
        if (root.getTag() instanceof OfferHolder && ((OfferHolder) root.getTag()).id.equals(id)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = offer(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
