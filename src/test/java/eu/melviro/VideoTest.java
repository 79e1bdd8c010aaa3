/*
 * Exercises the main screen's video reward flow under Robolectric, with the backend's User record
 * as the reference for balance and video count. The first test goes through the row, the
 * VideoDialog and the GiftDialog twice, checking that each watch adds 10 coins on both the server
 * and the screen. The second test calls the screen's Vungle EventListener directly to cover two
 * cases: an early close, and a count request that cannot connect. Each test starts the backend and
 * the home screen itself, and the @After hook closes the home screen again.
 */
package eu.melviro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.vungle.publisher.EventListener;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.User;
import eu.melviro.Interface.GiftDialog;
import eu.melviro.Interface.ProgressDialog;
import eu.melviro.Interface.VideoDialog;

/** Job 20: the video row plays a Vungle video after the server's check and pays for it; two videos complete a daily task. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @After
    public void close() {
        // JUnit runs @After methods even when the test failed, so the home screen is always closed
        // before the next test.
        HomeScreen.close();
    }

    @Test
    public void watchedVideosArePaid() {
        TestBackend.start();
        MainActivity main = HomeScreen.start().get();
        User user = Backend.user(((gCashApplication) main.getApplication()).getUserModel().getgCashID());
        // The counter is the number of videos watched so far, and the expected values scale with
        // it: after the first pass, balance and gold read 10 and the title reads "(1/3)"; after
        // the second, 20 and "(2/3)".
        for (int watched = 1; watched <= 2; watched++) {
            HomeScreen.row(main, "Heyzap").performClick();
            Dialog video = ShadowDialog.getLatestDialog();
            assertEquals(VideoDialog.class, video.getClass());
            video.findViewById(R.id.ok).performClick();
            // The gift dialog only appears after a server round trip, so the test waits until it
            // is both the newest dialog and showing before reading its price.
            TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof GiftDialog && ShadowDialog.getLatestDialog().isShowing());
            Dialog gift = ShadowDialog.getLatestDialog();
            assertEquals("10", ((TextView) gift.findViewById(R.id.price)).getText().toString());
            gift.findViewById(R.id.ok).performClick();
            assertEquals(10 * watched, user.balance);
            assertEquals(String.valueOf(10 * watched), ((TextView) main.findViewById(R.id.gold)).getText().toString());
            TextView title = HomeScreen.row(main, "Heyzap").findViewById(R.id.title);
            assertEquals("Watch a video (" + watched + "/3)", title.getText().toString());
        }
        // Two watched videos count as one finished daily task, shown as "1" in the completed
        // counter.
        assertEquals("1", ((TextView) main.findViewById(R.id.completed)).getText().toString());
    }

    @Test
    public void aVideoClosedEarlyIsNotPaidAndAFailedCountHidesTheProgress() throws Exception {
        TestBackend.start();
        MainActivity main = HomeScreen.start().get();
        User user = Backend.user(((gCashApplication) main.getApplication()).getUserModel().getgCashID());
        // the main screen's Vungle listener, as the SDK calls it
        Field field = MainActivity.class.getDeclaredField("vungleOffer");
        // The field is private, so setAccessible must run before it can be read.
        field.setAccessible(true);
        EventListener ad = (EventListener) field.get(main);

        // the user closes the video before its end
        ad.onAdStart();
        ad.onAdEnd(false, false);
        // The deadline is fixed before waiting, which gives any request the early close might send
        // one second to reach the backend before the counts are checked.
        long end = System.currentTimeMillis() + 1000;
        TestBackend.await(() -> System.currentTimeMillis() > end);
        assertEquals(0, user.videos);
        assertEquals(0, user.balance);

        // a whole video whose count cannot reach the server: nothing listens there
        int closed;
        // Binding port 0 picks a free port, and closing the socket at the end of the try block
        // leaves that port with nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            ad.onAdEnd(true, false);
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof ProgressDialog && progress.isShowing());
            // A count that fails must still dismiss the progress dialog, or this wait never ends.
            TestBackend.await(() -> !progress.isShowing());
        } finally {
            // Restarting the backend sits in finally so that it runs even when an assertion above
            // fails.
            TestBackend.start();
        }
        assertEquals(0, user.videos);
        // With no counted video, no gift dialog may appear.
        assertFalse(ShadowDialog.getLatestDialog() instanceof GiftDialog);
    }
}
