package eu.melviro;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.User;
import eu.melviro.Interface.GiftDialog;
import eu.melviro.Interface.VideoDialog;

/** Job 20: the video row plays a Vungle video after the server's check and pays for it; two videos complete a daily task. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @After
    public void close() {
        HomeScreen.close();
    }

    @Test
    public void watchedVideosArePaid() {
        TestBackend.start();
        MainActivity main = HomeScreen.start().get();
        User user = Backend.user(((gCashApplication) main.getApplication()).getUserModel().getgCashID());
        for (int watched = 1; watched <= 2; watched++) {
            HomeScreen.row(main, "Heyzap").performClick();
            Dialog video = ShadowDialog.getLatestDialog();
            assertEquals(VideoDialog.class, video.getClass());
            video.findViewById(R.id.ok).performClick();
            TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof GiftDialog && ShadowDialog.getLatestDialog().isShowing());
            Dialog gift = ShadowDialog.getLatestDialog();
            assertEquals("10", ((TextView) gift.findViewById(R.id.price)).getText().toString());
            gift.findViewById(R.id.ok).performClick();
            assertEquals(10 * watched, user.balance);
            assertEquals(String.valueOf(10 * watched), ((TextView) main.findViewById(R.id.gold)).getText().toString());
            TextView title = HomeScreen.row(main, "Heyzap").findViewById(R.id.title);
            assertEquals("Watch a video (" + watched + "/3)", title.getText().toString());
        }
        assertEquals("1", ((TextView) main.findViewById(R.id.completed)).getText().toString());
    }
}
