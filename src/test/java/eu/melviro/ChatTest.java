/*
 * Robolectric tests of the support chat screen, run against the test backend. Each test starts
 * from a signed-in user whose server account holds one notification and one chat message.
 * ChatActivity is opened with the extras MainActivity puts in. TestBackend.await waits for
 * background work, and tab() finds the FAQ, notification and chat fragments. The tests cover
 * unread badges, sending, the empty-message guard, the time format, a failed first fetch, and
 * polling left behind by late answers.
 */
package eu.melviro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.User;
import eu.melviro.chat.ChatTab;
import eu.melviro.chat.FAQTab;
import eu.melviro.chat.NotifyTab;
import eu.melviro.model.ConfigModel;
import eu.melviro.model.UserModel;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private gCashApplication app;
    private ConfigModel config;
    private User server;
    private ChatActivity chat;

    @Before
    public void openChat() {
        app = (gCashApplication) RuntimeEnvironment.getApplication();
        config = TestBackend.config(app);
        UserModel user = TestBackend.signIn(app);
        // The application is given the same config and user that the intent carries, so code
        // reading either one sees the same values.
        app.setConfigModel(config);
        app.setUserModel(user);
        // The backend's record for this user; tests read server.chat afterwards to see what
        // actually reached the server.
        server = Backend.user(user.getgCashID());
        // One seeded message of each kind, which is why both unread badges are expected to read 1.
        server.message("notification", "support", "Your reward is on its way");
        server.message("chat", "support", "Hello, how can we help?");
        // as MainActivity's message button opens it
        Bundle data = new Bundle();
        data.putSerializable("user", user);
        data.putSerializable("config", config);
        data.putBoolean("isRewardInfo", false);
        // setup() takes the activity through create, start and resume, as a real launch would.
        chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class).putExtras(data)).setup().get();
        // Waiting for the progress view to go away means every test starts after the first fetch
        // has been shown.
        TestBackend.await(() -> chat.findViewById(R.id.progress).getVisibility() == View.GONE);
    }

    private <T extends Fragment> T tab(Class<T> type) {
        // Fragments are matched by class, not by pager position; when none matches, the
        // AssertionError names the missing class.
        for (Fragment f : chat.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName());
    }

    private static ListAdapter list(Fragment tab, int id) {
        // Each tab keeps its items in a ListView: R.id.list for the FAQ, R.id.chat for
        // notifications and chat.
        return ((ListView) tab.getView().findViewById(id)).getAdapter();
    }

    @Test
    public void tabsShowTheFaqNotificationsAndChat() {
        assertEquals("1", ((TextView) chat.findViewById(R.id.num_not)).getText().toString());
        assertEquals("1", ((TextView) chat.findViewById(R.id.num_sup)).getText().toString());
        assertEquals(config.getFaqItems().size(), list(tab(FAQTab.class), R.id.list).getCount());

        // Opening the notifications tab moves the pager to page 1 and hides that tab's badge.
        chat.findViewById(R.id.notifications).performClick();
        assertEquals(1, ((ViewPager) chat.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(View.GONE, chat.findViewById(R.id.num_not).getVisibility());
        ListAdapter notifications = list(tab(NotifyTab.class), R.id.chat);
        assertEquals(1, notifications.getCount());
        assertEquals("Your reward is on its way", ((ChatAdapter.ChatItem) notifications.getItem(0)).msg);
    }

    @Test
    public void aMessageGoesToSupport() throws Exception {
        // The support button opens the chat tab, whose send button posts the typed text to the
        // server.
        chat.findViewById(R.id.support).performClick();
        View tab = tab(ChatTab.class).getView();
        ((EditText) tab.findViewById(R.id.editText)).setText("Where is my reward?");
        tab.findViewById(R.id.send).performClick();
        // The confirmation dialog is waited for, so the text check also shows that the send
        // finished.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog sent = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.support_sent), ((TextView) sent.findViewById(R.id.message)).getText().toString());
        // The newest entry on the server must be the text sent, marked as coming from the user
        // rather than from support.
        JSONObject last = server.chat.get(server.chat.size() - 1);
        assertEquals("Where is my reward?", last.getString("message"));
        assertEquals("user", last.getString("whose"));
        // The sent text must also be the last item of the chat list on screen.
        ListAdapter messages = list(tab(ChatTab.class), R.id.chat);
        assertEquals("Where is my reward?", ((ChatAdapter.ChatItem) messages.getItem(messages.getCount() - 1)).msg);
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        chat.findViewById(R.id.support).performClick();
        View tab = tab(ChatTab.class).getView();
        // Counted before both taps, so the final check shows that neither tap reached the server.
        int before = server.chat.size();
        // the field still holds its placeholder
        tab.findViewById(R.id.send).performClick();
        ((EditText) tab.findViewById(R.id.editText)).setText("");
        // The second tap uses an empty field. Both taps show the message-too-short toast, which is
        // why two toasts are expected.
        tab.findViewById(R.id.send).performClick();
        assertEquals(app.getString(R.string.message_short), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        TestBackend.await(() -> true);
        assertEquals(before, server.chat.size());
        // No confirmation dialog either, since that dialog only follows a send.
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }

    @Test
    public void chatTimesReadOnTheDayClock() {
        Calendar afternoon = Calendar.getInstance();
        afternoon.set(2020, Calendar.MAY, 4, 14, 30);
        // The afternoon time set above must come out day first, with a zero-padded day and month,
        // and with 14 rather than 2 for the hour.
        assertEquals("04/05/2020 14:30", new ChatAdapter.ChatItem("Hi", "support", afternoon.getTimeInMillis(), false).time);
    }

    @Test
    public void aFailedFirstFetchSaysSoAndCloses() throws Exception {
        // no connection: the proxy's port has nothing behind it
        ServerSocket closed = new ServerSocket(0);
        // Closing the socket frees the port, so nothing listens on it.
        closed.close();
        // Pointing the HTTP proxy at that port makes the new activity's requests fail to connect.
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        try {
            ChatActivity offline = Robolectric.buildActivity(ChatActivity.class, chat.getIntent()).setup().get();
            // The activity closes itself after the failed fetch, and the last toast it shows must
            // be the internet-error text.
            TestBackend.await(offline::isFinishing);
            assertEquals(app.getString(R.string.inet_error), ShadowToast.getTextOfLatestToast());
        } finally {
            // Called in finally, so it runs even when an assertion above fails.
            TestBackend.start();
        }
    }

    @Test
    public void aFetchThatReturnsAfterTheUserLeftLeavesNoPolling() throws Exception {
        ActivityController<ChatActivity> paused, gone;
        // the server answers only after the user has left the screens
        synchronized (Backend.class) {
            // Both screens are built while the lock on Backend.class is held. This holds back the
            // server's answers until one screen is only paused and the other is destroyed.
            paused = Robolectric.buildActivity(ChatActivity.class, chat.getIntent()).setup().pause();
            gone = Robolectric.buildActivity(ChatActivity.class, chat.getIntent()).setup().pause().stop().destroy();
        }
        // a task queued after the fetches ends after their answers
        boolean[] answered = new boolean[1];
        // With AsyncTask's default serial executor, this empty task ends after the tasks queued
        // before it, and its onPostExecute runs on the main thread after theirs.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                return null;
            }

            @Override
            protected void onPostExecute(Void none) {
                answered[0] = true;
            }
        }.execute();
        TestBackend.await(() -> answered[0]);
        // The paused screen is now stopped and destroyed as well, so neither of the two screens
        // should still hold a polling timer.
        paused.stop().destroy();
        // The timer field is private, so it is read by reflection; null in both screens shows that
        // the late answers started no polling.
        Field timer = ChatActivity.class.getDeclaredField("timer");
        timer.setAccessible(true);
        assertNull(timer.get(paused.get()));
        assertNull(timer.get(gone.get()));
    }
}
