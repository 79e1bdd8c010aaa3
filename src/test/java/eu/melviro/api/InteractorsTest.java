/*
 * Drives the API interactors directly against the test backend. Each gets a listener from
 * TestBackend.reply, which records which callback fired and with which arguments. @Before signs in
 * a fresh user and keeps both the app-side UserModel and the backend's User record, so a test can
 * change server state and then check what the interactor reports. The cases cover nickname
 * encoding, ban checks including an unreachable server, the once-a-day wheel, history and
 * rankings. The last rankings case feeds processResult a reply it built itself and uses no
 * network.
 */
package eu.melviro.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.List;

import backend.Backend;
import backend.User;
import eu.melviro.TestBackend;
import eu.melviro.TestBackend.Reply;
import eu.melviro.gCashApplication;
import eu.melviro.api.callback.BannedListener;
import eu.melviro.api.callback.ChangeNicknameListener;
import eu.melviro.api.callback.ConfirmDailyListener;
import eu.melviro.api.callback.DailyListener;
import eu.melviro.api.callback.HistoryListener;
import eu.melviro.api.callback.RankingsListener;
import eu.melviro.api.callback.RewardRequestListener;
import eu.melviro.model.HistoryModel;
import eu.melviro.model.RankingsModel;
import eu.melviro.model.UserModel;
import eu.melviro.rankings.RankingItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = gCashApplication.class)
public class InteractorsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private UserModel user;
    private User server;

    @Before
    public void signIn() {
        user = TestBackend.signIn(context);
        server = Backend.user(user.getgCashID());
    }

    @Test
    public void simplyEncodedNicknameReachesTheServerWhole() {
        // long enough for the Base64 lines to wrap, twice over
        String nick = "Ünal the Great of the Northern Seas, Keeper of Coins, Spinner of Wheels ★";
        Reply<ChangeNicknameListener> reply = TestBackend.reply(ChangeNicknameListener.class);
        new ChangeNicknameInteractor(context).load(reply.listener, nick, user);
        // await returns the name of the callback that fired, so a failure callback would show up
        // here in place of onNicknameChanged.
        assertEquals("onNicknameChanged", reply.await());
        // Comparing the whole string checks that every character, the non-ASCII ones included,
        // survived the round trip.
        assertEquals(nick, server.nickname);
    }

    @Test
    public void banMarkerGivesTheCauseAndMarksTheUser() {
        ((gCashApplication) context).setUserModel(user);
        Reply<BannedListener> reply = TestBackend.reply(BannedListener.class);
        assertTrue(new BannedInteractor(context).load(reply.listener, user));
        reply.await();
        // The first check runs against a user the server has not banned, so the verdict passed as
        // the first argument is false.
        assertEquals(false, reply.arg(0));

        server.banned = true;
        server.banCause = "Fake installs";
        reply = TestBackend.reply(BannedListener.class);
        new BannedInteractor(context).load(reply.listener, user);
        reply.await();
        // Once the server record is marked banned, the verdict carries true and the cause, and the
        // app's user model becomes banned as well.
        assertEquals(true, reply.arg(0));
        assertEquals("Fake installs", reply.arg(1));
        assertTrue(user.isBanned());
    }

    @Test
    public void aBanCheckThatFailsIsNoVerdict() throws Exception {
        ((gCashApplication) context).setUserModel(user);
        // Starting from banned shows whether a failed check clears the flag; it must not.
        user.setBanned(true); // as the last sync reported
        // The current proxy port is saved so that finally can restore it for later tests.
        String port = System.getProperty("http.proxyPort");
        int closed;
        // Binding port 0 finds a free port, and the socket is closed at once so nothing listens on
        // it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // the network drops: nothing answers
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            Reply<BannedListener> reply = TestBackend.reply(BannedListener.class);
            new BannedInteractor(context).load(reply.listener, user);
            // A request that fails reaches onBannedCheckFailed rather than a false verdict, and
            // the banned flag from the last sync stays set.
            assertEquals("onBannedCheckFailed", reply.await());
            assertTrue(user.isBanned());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void dailyWheelGivesAPositionOnceADay() throws Exception {
        Reply<DailyListener> wheel = TestBackend.reply(DailyListener.class);
        new DailyInteractor(context).load(wheel.listener, user);
        wheel.await();
        int position = wheel.arg(0);
        // Positions index a ten-entry prize list, so they lie in the range 0 to 9.
        assertTrue(position >= 0 && position < 10);

        Reply<ConfirmDailyListener> confirm = TestBackend.reply(ConfirmDailyListener.class);
        new ConfirmDailyInteractor(context).load(confirm.listener, user, position);
        assertEquals("onDailyConfirmed", confirm.await());
        // The expected prize is the entry at that position in the daily array of the backend's
        // wheels.json; position 4, for example, reads the fifth entry.
        int prize = new JSONArray(new org.json.JSONObject(Backend.data("wheels.json")).getJSONArray("daily").toString()).getInt(position);
        assertEquals(prize, (int) confirm.arg(0));

        wheel = TestBackend.reply(DailyListener.class);
        new DailyInteractor(context).load(wheel.listener, user);
        wheel.await();
        // Once the day's spin is confirmed, a second request reports -1 in place of a position.
        assertEquals(-1, (int) wheel.arg(0));
    }

    @Test
    public void historySplitsOffersFromRewards() {
        // One 5000-coin casino credit, less the 1000 the reward costs, leaves the 4000 the
        // callback reports.
        server.credit(5000, "casino");
        Reply<RewardRequestListener> request = TestBackend.reply(RewardRequestListener.class);
        // a section without a second field passes null for it
        new RewardRequestInteractor(context).load(request.listener, user, "PayPal $1", "$1", 1000,
                "me@pay.example", "PayPal e-mail", null, null);
        assertEquals("onRewardRequestCompleted", request.await());
        assertEquals(4000, (int) request.arg(0));

        Reply<HistoryListener> reply = TestBackend.reply(HistoryListener.class);
        new HistoryInteractor(context).load(reply.listener, user);
        assertEquals("onHistoryFetched", reply.await());
        HistoryModel history = reply.arg(0);
        // The history then holds two entries: the credit as an offer and the reward request as a
        // reward.
        assertEquals(2, history.getAll().size());
        assertEquals(1, history.getOffers().size());
        assertFalse(history.getOffers().get(0).isReward);
        assertEquals(1, history.getRewards().size());
        // convert runs before field1 is read, and the field then holds the e-mail address given in
        // the request.
        history.getRewards().get(0).convert();
        assertEquals("me@pay.example", history.getRewards().get(0).field1);
    }

    @Test
    public void rankingsShowTopTenAndTheUsersOwnRow() {
        List<RankingItem> day = rankings().getDaily();
        // not in the top ten: a gap row, then the user's own
        assertEquals(12, day.size());
        assertEquals("empty", day.get(10).nickname);
        assertTrue(day.get(11).yours);

        // After 100000 more coins the user leads, so the list is just the top ten, with the user's
        // row first at place 1.
        server.credit(100000, "casino");
        day = rankings().getDaily();
        assertEquals(10, day.size());
        assertTrue(day.get(0).yours);
        assertEquals(1, day.get(0).place);
    }

    @Test
    public void aShortRankingWithoutTheUserEndsWithTheGapRow() throws Exception {
        // a new period: two players so far, and the user not among them
        JSONObject reply = new JSONObject();
        for (String period : new String[]{"day", "week", "month"}) {
            JSONArray rows = new JSONArray()
                    .put(new JSONObject().put("Balance", 500).put("place", 1).put("Nickname", "Ann").put("yours", false))
                    .put(new JSONObject().put("Balance", 300).put("place", 2).put("Nickname", "Bob").put("yours", false));
            // Each period gets its rows plus three keys built from its name, such as last_day,
            // day_interval and day_update.
            reply.put(period, rows).put("last_" + period, 0).put(period + "_interval", 86400).put(period + "_update", 60);
        }
        RankingsModel model = new RankingsInteractor(context).processResult(reply.toString());
        for (List<RankingItem> rows : List.of(model.getDaily(), model.getWeekly(), model.getMontly())) {
            // Two players plus the gap row make three rows, and the gap row comes last because the
            // user has no row of their own.
            assertEquals(3, rows.size());
            assertEquals("Bob", rows.get(1).nickname);
            assertEquals("empty", rows.get(2).nickname);
        }
    }

    /**
     * Runs a full rankings load and returns the model passed to onRankingsLoaded; the assertion
     * fails if any other callback fired.
     */
    private RankingsModel rankings() {
        Reply<RankingsListener> reply = TestBackend.reply(RankingsListener.class);
        new RankingsInteractor(context).load(reply.listener, user);
        assertEquals("onRankingsLoaded", reply.await());
        return reply.arg(0);
    }
}
