/*
 * Builds a history with two entries on the server, a casino credit of 5000 and a PayPal reward
 * request of 1000. It then opens the main screen and follows the balance button to the history
 * activity. The started intent is fed to a second Robolectric activity. That activity's four tabs
 * are found through the fragment manager, and their rows are built from each tab's adapter. The
 * checks cover the balance of 4000, the order and titles of the entries, the signs and colours of
 * amounts, the date format, the referrals title and the offers button.
 */
package eu.melviro.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import eu.melviro.MainActivity;
import eu.melviro.R;
import eu.melviro.TestBackend;
import eu.melviro.api.RewardRequestInteractor;
import eu.melviro.api.callback.RewardRequestListener;
import eu.melviro.gCashApplication;
import eu.melviro.history.tabs.AllTab;
import eu.melviro.history.tabs.OffersTab;
import eu.melviro.history.tabs.ReferralsTab;
import eu.melviro.history.tabs.RewardsTab;
import eu.melviro.model.UserModel;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Test
    public void balanceOpensTheHistoryWithItsFourTabs() {
        Context context = RuntimeEnvironment.getApplication();
        UserModel user = TestBackend.signIn(context);
        Backend.user(user.getgCashID()).credit(5000, "casino");
        // The reply gives a listener for the request and a way to block until it answers, so the
        // reward exists before the main screen loads.
        TestBackend.Reply<RewardRequestListener> request = TestBackend.reply(RewardRequestListener.class);
        new RewardRequestInteractor(context).load(request.listener, user, "PayPal $1", "$1", 1000,
                "me@pay.example", "PayPal e-mail", null, null);
        request.await();

        // a returning user: no tour on the balance
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("inner_tour", false).commit();
        ((gCashApplication) context).setUserModel(TestBackend.signIn(context, user));
        ((gCashApplication) context).setConfigModel(TestBackend.config(context));
        // The main screen is built by hand rather than with MainScreen.open, which empties the
        // queue of started activities; with the tour turned off, the next activity started is the
        // history.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        main.findViewById(R.id.gold).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        // 5000 credited less the 1000 reward gives 4000.
        assertEquals("4000", ((TextView) history.findViewById(R.id.gold)).getText().toString());
        // The tabs' fragments are added later than setup, so the test waits until the fragment
        // manager holds four.
        TestBackend.await(() -> history.getSupportFragmentManager().getFragments().size() == 4);

        // newest first; the server's kinds get the app's titles
        ListView all = list(history, AllTab.class);
        // The all tab holds both entries, the reward request first as the newer.
        assertEquals(2, all.getAdapter().getCount());
        assertEquals("PayPal $1", row(all, 0, R.id.title).getText().toString());
        TextView slots = row(all, 1, R.id.price);
        assertEquals("Slots game", row(all, 1, R.id.title).getText().toString());
        assertEquals("+5000", slots.getText().toString());
        // Credits show with a plus sign in green, and debits, as in the rewards tab below, with a
        // minus sign in red.
        assertEquals(Color.parseColor("#009d04"), slots.getCurrentTextColor());
        // The subtitle holds a date and time of two-digit parts, as in 05/11, 14:30.
        assertTrue(row(all, 1, R.id.subtitle).getText().toString().matches("\\d\\d/\\d\\d, \\d\\d:\\d\\d"));

        TextView reward = row(list(history, RewardsTab.class), 0, R.id.price);
        assertEquals("-1000", reward.getText().toString());
        assertEquals(Color.parseColor("#bd0000"), reward.getCurrentTextColor());
        // The offers tab lists one entry of the two.
        assertEquals(1, list(history, OffersTab.class).getAdapter().getCount());
        // The referrals tab's title carries the user's count, zero here, and is waited for because
        // it may be set after the tab first shows.
        TestBackend.await(() -> "Referrals (0)".equals(((TextView) view(history, ReferralsTab.class)
                .findViewById(R.id.title)).getText().toString()));

        history.findViewById(R.id.offers).performClick();
        // The offers button selects pager index 2.
        assertEquals(2, ((ViewPager) history.findViewById(R.id.pager)).getCurrentItem());
    }

    /**
     * Returns the root view of the first fragment of the given class, failing the test with an
     * AssertionError when no fragment matches.
     */
    private static View view(HistoryActivity history, Class<? extends Fragment> type) {
        for (Fragment fragment : history.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError(type + " is not a tab");
    }

    /**
     * Each tab's list has the id listView inside its fragment's view.
     */
    private static ListView list(HistoryActivity history, Class<? extends Fragment> type) {
        return view(history, type).findViewById(R.id.listView);
    }

    /**
     * Inflates a fresh row at the position and returns the view with the given id in it.
     */
    private static TextView row(ListView list, int position, int id) {
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }
}
