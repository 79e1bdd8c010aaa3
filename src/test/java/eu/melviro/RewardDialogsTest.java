/*
 * Drives the shop's reward dialogs, the reward history and the profile's level gift for a new user
 * who holds 10000 on the server. Before each test, openMainScreen signs the user in, credits the
 * account, marks it as past the tours, puts the user and the test config in the application and
 * starts MainActivity. rewardDialog moves to the rewards tab, waits for the two sections, opens
 * one and presses buy on its first item. shown waits for a dialog of a given type, because other
 * popups may sit on top of it. Requests are checked against the server's User record and against
 * the balance shown in the gold view.
 */
package eu.melviro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.User;
import eu.melviro.Interface.LevelGiftDialog;
import eu.melviro.Interface.RewardDialog;
import eu.melviro.Interface.RewardInfoDialog;
import eu.melviro.Interface.RewardRequestDialog;
import eu.melviro.fragments.ProfileFragment;
import eu.melviro.fragments.RewardsFragment;
import eu.melviro.history.HistoryActivity;
import eu.melviro.history.tabs.RewardsTab;
import eu.melviro.model.UserModel;

@RunWith(RobolectricTestRunner.class)
public class RewardDialogsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private UserModel user;
    private User server;
    private MainActivity main;

    @Before
    public void openMainScreen() {
        // This first signIn creates the account, and its id picks the server's record. The credit
        // lands on that record before the application's model is set below.
        user = TestBackend.signIn(context);
        server = Backend.user(user.getgCashID());
        // The gift-card test expects 1000 left afterwards, so that $10 card costs 10000 − 1000 =
        // 9000.
        server.credit(10000, "casino");
        // a returning user: no tours
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("inner_tour", false).putString("tour", "NO").putString("cur", "usd").commit();
        ((gCashApplication) context).setUserModel(TestBackend.signIn(context, user));
        ((gCashApplication) context).setConfigModel(TestBackend.config(context));
        main = AppRun.start(MainActivity.class, new Intent(context, MainActivity.class));
    }

    @After
    public void tearDown() throws Exception {
        AppRun.restore();
    }

    /**
     * Returns the view of the first attached fragment of the given type. If none is attached, it
     * fails with the type's simple name.
     */
    private View page(Class<? extends Fragment> type) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) if (type.isInstance(page)) return page.getView();
        throw new AssertionError(type.getSimpleName());
    }

    /** The dialog of this type on screen; offer pop-ups may open over it meanwhile. */
    private static Dialog shown(Class<? extends Dialog> type) {
        // A one-element array lets the lambda keep the dialog it finds, since a captured local
        // must be effectively final.
        Dialog[] found = new Dialog[1];
        TestBackend.await(() -> {
            // Each round scans every shown dialog, so the last matching one still showing is kept.
            // The wait ends as soon as one is found.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens the reward dialog of the first item of the shop's section at the given row. */
    private Dialog rewardDialog(int section) {
        // The tab is clicked so the rewards page is current. The list fills later, hence the wait
        // for its two sections.
        main.findViewById(R.id.rewards_tab).performClick();
        ListView list = page(RewardsFragment.class).findViewById(R.id.sectionlist);
        // the shop's two dollar sections
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Rows are built fresh with getView and clicked without laying out the list. Row 0 is
        // PayPal and row 1 the gift cards, as the tests below use them.
        list.getAdapter().getView(section, null, list).performClick();
        // The adapter is read again after the section click, and row 0 now carries a buy button,
        // which opens the dialog awaited below.
        list.getAdapter().getView(0, null, list).findViewById(R.id.buy).performClick();
        return shown(RewardDialog.class);
    }

    @Test
    public void aRewardRequestNeedsEveryFieldItShows() throws Exception {
        // gift cards ask for an e-mail and a name
        Dialog card = rewardDialog(1);
        // The caption "Name" shown here is what the server's request later carries as caption2.
        assertEquals("Name", ((TextView) card.findViewById(R.id.field2_caption)).getText().toString());
        ((EditText) card.findViewById(R.id.field1)).setText("me@mail.example");
        // With only field1 filled, ok is refused with the fill-required toast.
        card.findViewById(R.id.ok).performClick();
        assertEquals(context.getString(R.string.fill_required_fields), ShadowToast.getTextOfLatestToast());
        ((EditText) card.findViewById(R.id.field2)).setText("Sam Player");
        card.findViewById(R.id.ok).performClick();
        // Confirming sends the request. The server then holds it with field2's text under "email",
        // and 10000 less the card's 9000 leaves 1000 on the gold view.
        shown(RewardRequestDialog.class).findViewById(R.id.ok).performClick();
        JSONObject request = server.rewards.get(0);
        assertEquals("Gift card $10", request.getString("card"));
        assertEquals("Name", request.getString("caption2"));
        assertEquals("Sam Player", request.getString("email"));
        assertEquals("1000", ((TextView) main.findViewById(R.id.gold)).getText().toString());
    }

    @Test
    public void aOneFieldRewardIsRequestedAndItsInfoOpensTheRewardChat() throws Exception {
        // PayPal asks for the e-mail only
        Dialog paypal = rewardDialog(0);
        // PayPal's dialog hides field2, so an empty field1 alone makes ok show the toast.
        assertEquals(View.GONE, paypal.findViewById(R.id.field2).getVisibility());
        paypal.findViewById(R.id.ok).performClick();
        assertEquals(context.getString(R.string.fill_required_fields), ShadowToast.getTextOfLatestToast());
        ((EditText) paypal.findViewById(R.id.field1)).setText("me@pay.example");
        paypal.findViewById(R.id.ok).performClick();
        // This confirmation dialog is only awaited, not confirmed, yet the server already holds
        // field1 on the next line.
        shown(RewardRequestDialog.class);
        assertEquals("me@pay.example", server.rewards.get(0).getString("field1"));

        // Tapping the balance records a start of the history screen. Robolectric does not launch
        // it, so it is started by hand from that intent.
        main.findViewById(R.id.gold).performClick();
        HistoryActivity history = AppRun.start(HistoryActivity.class, HomeScreen.started(main, HistoryActivity.class));
        // The rewards tab's view is looked up only after all four history fragments are attached.
        TestBackend.await(() -> history.getSupportFragmentManager().getFragments().size() == 4);
        View tab = null;
        for (Fragment f : history.getSupportFragmentManager().getFragments()) if (f instanceof RewardsTab) tab = f.getView();
        ListView rewards = tab.findViewById(R.id.listView);
        // Row 0 is the PayPal request just made, which the info dialog shows as pending with its
        // field1.
        rewards.getAdapter().getView(0, null, rewards).performClick();
        Dialog info = shown(RewardInfoDialog.class);
        assertEquals(context.getString(R.string.request_pending), ((TextView) info.findViewById(R.id.status)).getText().toString());
        assertEquals("me@pay.example", ((TextView) info.findViewById(R.id.field1)).getText().toString());
        info.findViewById(R.id.ok).performClick();
        // getBooleanExtra falls back to false, so a chat intent without the isRewardInfo flag
        // fails the assertion.
        assertTrue(HomeScreen.started(history, ChatActivity.class).getBooleanExtra("isRewardInfo", false));
    }

    @Test
    public void theLevelGiftWithoutEnoughInstallsPointsToTheOfferwall() {
        // the config's switch for animations: the gift hint would blink for ever on this host
        ((gCashApplication) context).getConfigModel().setAnimateAPI(Integer.MAX_VALUE);
        // Page 4 of the pager is the profile page; it is selected directly instead of through the
        // options page's button.
        main.findViewById(R.id.more_tab).performClick();
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.pager)).setCurrentItem(4);
        View profile = page(ProfileFragment.class);
        // The gift button is pressed only after the profile's container has become visible.
        TestBackend.await(() -> profile.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.gift_button).performClick();
        // For this new user, the level gift dialog's ok leads to the in-tree offer wall, as the
        // next line checks.
        shown(LevelGiftDialog.class).findViewById(R.id.ok).performClick();
        assertEquals(org.welnodex.OffersActivity.class.getName(), HomeScreen.started(main, org.welnodex.OffersActivity.class).getComponent().getClassName());
    }
}
