/*
 * Drives the Instagram and YouTube link wizards under Robolectric: the tests click the shared next
 * and prev buttons page by page, then type a link on the send page through send. Each test signs
 * in a fresh user in signIn, so the server record read back with Backend.user starts with no link
 * status, and a valid submitted link leaves it "Pending" and finishes the activity. Work that runs
 * on real threads, such as example downloads and the link upload, is covered by TestBackend.await,
 * which idles the main looper until the checked state shows. SlideInstagramExamples, ImageLoader
 * and InstagramExampleDialog keep static state across tests, so the test that needs a clean start
 * clears it itself.
 */
package eu.melviro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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
import eu.melviro.Interface.ImageLoader;
import eu.melviro.Interface.InstagramExampleDialog;
import eu.melviro.model.UserModel;
import eu.melviro.slides.SlideInstagramExamples;
import eu.melviro.slides.SlideInstagramSend;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SocialLinksTest {

    private gCashApplication app;
    private UserModel user;

    /**
     * Runs before each test; the new model is set on the application so the activities started
     * below read this user through it.
     */
    @Before
    public void signIn() {
        app = (gCashApplication) RuntimeEnvironment.getApplication();
        user = TestBackend.signIn(app);
        app.setUserModel(user);
    }

    @Test
    public void instagramPostLinkGoesForReview() throws Exception {
        // the home row "Instagram" starts it with a plain intent
        InstagramActivity activity = Robolectric.buildActivity(InstagramActivity.class,
                new Intent(app, InstagramActivity.class)).setup().get();
        // Two clicks move from page 0 to page 2, the examples page taken from fragments.get(2).
        activity.next.performClick();
        activity.next.performClick();
        // the examples page shows the server's example pictures
        SlideInstagramExamples examples = (SlideInstagramExamples) activity.fragments.get(2);
        // The example list fills off the main thread, so the test waits for all four entries
        // before tapping one.
        TestBackend.await(() -> SlideInstagramExamples.list.size() == 4);
        // a tapped example opens large, again after the first was closed with Back
        for (int i = 0; i < 2; i++) {
            // The loop taps link4 twice; the second pass proves the dialog opens again after Back
            // closed the first one.
            examples.link4.performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.img)).getDrawable());
            ShadowDialog.getLatestDialog().onBackPressed();
        }
        // closed, it no longer holds the screen
        Field open = InstagramExampleDialog.class.getDeclaredField("dialog");
        open.setAccessible(true);
        assertNull(open.get(null));
        activity.next.performClick();
        // One more click reaches the last of four pages, the send page.
        assertEquals("4/4", activity.steps.getText().toString());

        // The activity finishes only after the server accepted the link, so the test awaits
        // isFinishing before reading the toast and the status.
        send(activity, (SlideInstagramSend) activity.fragments.get(3), "https://www.instagram.com/p/gcash42/");
        TestBackend.await(activity::isFinishing);
        assertEquals(app.getString(R.string.link_sent), ShadowToast.getTextOfLatestToast());
        assertEquals("Pending", Backend.user(user.getgCashID()).instagramStatus);
    }

    @Test
    public void youtubeExampleOpensAndVideoLinkGoesForReview() {
        YoutubeActivity activity = Robolectric.buildActivity(YoutubeActivity.class,
                new Intent(app, YoutubeActivity.class)).setup().get();
        activity.next.performClick();
        activity.next.performClick();
        TestBackend.await(() -> activity.fragments.get(2).getView() != null);
        // link2 starts an ACTION_VIEW intent with YoutubeActivity.link2 as its data; Robolectric
        // records started activities instead of opening them, so getNextStartedActivity returns
        // it.
        activity.fragments.get(2).getView().findViewById(R.id.link2).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(YoutubeActivity.link2, video.getDataString());
        activity.next.performClick();

        send(activity, (SlideInstagramSend) activity.fragments.get(3), "https://youtu.be/gcash42");
        TestBackend.await(activity::isFinishing);
        assertEquals("Pending", Backend.user(user.getgCashID()).youtubeStatus);
    }

    @Test
    public void shortOrForeignLinksAreRefused() {
        InstagramActivity activity = Robolectric.buildActivity(InstagramActivity.class,
                new Intent(app, InstagramActivity.class)).setup().get();
        SlideInstagramSend page = (SlideInstagramSend) activity.fragments.get(3);
        // Three clicks reach page 3, the send page captured above.
        for (int i = 0; i < 3; i++) activity.next.performClick();

        // The short link's toast is checked at once, with no waiting; the YouTube URL's
        // instagram_not_valid toast arrives later, so that one is awaited.
        send(activity, page, "insta/p");
        assertEquals("Please enter a valid link to continue...", ShadowToast.getTextOfLatestToast());
        send(activity, page, "https://www.youtube.com/watch?v=gcash42");
        TestBackend.await(() -> app.getString(R.string.instagram_not_valid).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // An empty status shows that neither refused link reached the user's server record.
        assertEquals("", Backend.user(user.getgCashID()).instagramStatus);
    }

    @Test
    public void bothWizardsSendTheLinkAfterTheScreenTurns() {
        // the screen turns on the last page: the field shown is the restored page's
        ActivityController<YoutubeActivity> youtube = Robolectric.buildActivity(YoutubeActivity.class,
                new Intent(app, YoutubeActivity.class)).setup();
        // recreate rebuilds the activity as a screen turn does; the link field is looked up on the
        // new activity, since the restored page is the one shown.
        for (int i = 0; i < 3; i++) youtube.get().next.performClick();
        youtube.recreate();
        ((EditText) youtube.get().findViewById(R.id.link)).setText("https://youtu.be/gcash42");
        youtube.get().next.performClick();
        TestBackend.await(youtube.get()::isFinishing);
        assertEquals("Pending", Backend.user(user.getgCashID()).youtubeStatus);

        ActivityController<InstagramActivity> instagram = Robolectric.buildActivity(InstagramActivity.class,
                new Intent(app, InstagramActivity.class)).setup();
        for (int i = 0; i < 3; i++) instagram.get().next.performClick();
        instagram.recreate();
        ((EditText) instagram.get().findViewById(R.id.link)).setText("https://www.instagram.com/p/gcash42/");
        instagram.get().next.performClick();
        TestBackend.await(instagram.get()::isFinishing);
        assertEquals("Pending", Backend.user(user.getgCashID()).instagramStatus);
    }

    @Test
    public void anExampleThatFailedToLoadLoadsWhenThePageShowsAgain() {
        // a fresh start: nothing loaded yet
        SlideInstagramExamples.loaded = false;
        SlideInstagramExamples.list.clear();
        ImageLoader.bitmaps.clear();
        // the fourth example's first download fails
        int[] asked = new int[1];
        // The route counts requests: the first returns null, a failed download, and every later
        // one returns the bytes of icon.png.
        Backend.route("backend.example", "/icons/instagram_example4.png", r -> asked[0]++ == 0 ? null : Backend.bytes("icon.png"));
        InstagramActivity activity = Robolectric.buildActivity(InstagramActivity.class,
                new Intent(app, InstagramActivity.class)).setup().get();
        activity.next.performClick();
        SlideInstagramExamples examples = (SlideInstagramExamples) activity.fragments.get(2);
        // With the fourth download failed, only three examples are listed and pb4, the fourth
        // slot's progress bar, stays visible.
        TestBackend.await(() -> asked[0] == 1 && SlideInstagramExamples.list.size() == 3);
        assertEquals(View.VISIBLE, examples.pb4.getVisibility());
        // back to the first page drops the examples page; forward shows it again
        activity.prev.performClick();
        activity.next.performClick();
        TestBackend.await(() -> examples.link4.getDrawable() != null);
        assertEquals(View.GONE, examples.pb4.getVisibility());
    }

    /**
     * Clicks next through findViewById on the given activity, so one helper serves both wizards.
     */
    private static void send(android.app.Activity activity, SlideInstagramSend page, String link) {
        page.link.setText(link);
        activity.findViewById(R.id.next).performClick();
    }
}
