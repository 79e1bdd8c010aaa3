/*
 * Covers the rewards page for a user with 1000 coins and a stored currency the shop does not
 * offer. The page resets the stored currency to usd and lists its categories. The spinner switches
 * categories by currency, and a click on a category row opens its items. Each item's buy and like
 * buttons are then tried: an item costing more than the balance shows a toast, an affordable one
 * opens the reward dialog, and a liked item becomes the goal on the home page. The last part
 * pauses and resumes the activity and checks that back still returns from the items to the
 * categories.
 */
package eu.melviro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import eu.melviro.Interface.RewardDialog;
import eu.melviro.MainActivity;
import eu.melviro.R;
import eu.melviro.TestBackend;
import eu.melviro.model.UserModel;

@RunWith(RobolectricTestRunner.class)
public class RewardsPageTest {

    @Test
    public void shopFallsBackToDollarsAndBuysOrSetsAGoal() {
        Context context = RuntimeEnvironment.getApplication();
        UserModel user = TestBackend.signIn(context);
        String id = user.getgCashID();
        Backend.user(id).credit(1000, "casino");
        // Signing in again after the credit gives a model that carries the new balance of 1000.
        user = TestBackend.signIn(context, user);
        // a currency the shop does not offer
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("cur", "eur").commit();
        MainActivity main = MainScreen.open(user);
        main.findViewById(R.id.rewards_tab).performClick();
        View page = MainScreen.page(main, RewardsFragment.class);
        ListView list = page.findViewById(R.id.sectionlist);
        // The wait ends once the page has set an adapter on the list.
        TestBackend.await(() -> list.getAdapter() != null);
        // The unsupported eur is replaced by usd in the preferences, and the usd categories are
        // listed.
        assertEquals("usd", PreferenceManager.getDefaultSharedPreferences(context).getString("cur", ""));
        assertEquals("paypal", title(list, 0));
        assertEquals("gift_card", title(list, 1));

        Spinner currencies = page.findViewById(R.id.spinner);
        // Spinner index 1 lists a single category, phone, and index 0 brings back the first two.
        currencies.setSelection(1);
        TestBackend.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("phone", title(list, 0));
        currencies.setSelection(0);
        TestBackend.await(() -> list.getAdapter().getCount() == 2);

        // Clicking a category row replaces the rows with that category's items.
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("PayPal $1", title(list, 0));
        // The second item, PayPal $5, costs 4500 as the goal's progress shows below, which is more
        // than the 1000 coins.
        View five = list.getAdapter().getView(1, null, list);
        five.findViewById(R.id.buy).performClick();
        assertEquals(context.getString(R.string.not_enough_coins), ShadowToast.getTextOfLatestToast());
        // The first item is within the balance, so it opens the reward dialog instead of the
        // toast.
        list.getAdapter().getView(0, null, list).findViewById(R.id.buy).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // the goal shows on the home page
        five.findViewById(R.id.like).performClick();
        // The goal's views sit in the parent of the profile section on the home page.
        View goal = (View) MainScreen.page(main, HomeFragment.class).findViewById(R.id.profile_section).getParent();
        assertEquals("PayPal $5", ((TextView) goal.findViewById(R.id.title)).getText().toString());
        // Progress reads balance over price: 1000 coins of the 4500 needed.
        assertEquals("1000/4500", ((TextView) goal.findViewById(R.id.progress)).getText().toString());
        // The like also goes to the backend; the wait lasts until the server's user record has a
        // non-null scope.
        TestBackend.await(() -> Backend.user(id).scope != null);

        // back still leaves the items after the screen was paused
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        TestBackend.await(() -> true);
        main.onBackPressed();
        assertEquals("paypal", title(list, 0));
    }

    /**
     * Builds a fresh row view at the given position and returns its title, instead of reading a
     * row shown on screen.
     */
    private static String title(ListView list, int row) {
        ListAdapter rows = list.getAdapter();
        return ((TextView) rows.getView(row, null, list).findViewById(R.id.title)).getText().toString();
    }
}
