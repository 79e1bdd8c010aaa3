package eu.melviro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import eu.melviro.Interface.AvailableOfferDialog;

/** Job 22: once popups are on, the popup timer offers the survey first, then an Adscend and an in-tree wall offer; one is turned down, the others taken. */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {

    @After
    public void close() {
        HomeScreen.close();
    }

    @Test
    public void popupsOfferTheQueuedOffers() throws Exception {
        TestBackend.start();
        JSONObject promo = Backend.config().getJSONObject("config").getJSONObject("popup_promo");
        String saved = promo.toString();
        promo.put("global_delay", 2000); // the server times popups every 2 s
        try {
            // a user who turned popups off in an earlier session
            ActivityController<MainActivity> screen = HomeScreen.start();
            MainActivity main = screen.get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15)); // the in-tree wall's offers load
            // turns them on in the options, leaves the app and comes back: the timers start again
            main.findViewById(R.id.popup_dialog).performClick();
            Dialog setting = ShadowDialog.getLatestDialog();
            setting.findViewById(R.id.enable).performClick();
            setting.findViewById(R.id.ok).performClick();
            screen.pause().stop().restart().resume();

            // the survey received at start comes first, then the Adscend and wall offers in either order
            Dialog popup = popup(setting);
            assertEquals(main.getString(R.string.pollfish_header), ((TextView) popup.findViewById(R.id.header)).getText().toString());
            assertEquals("80", ((TextView) popup.findViewById(R.id.price)).getText().toString());
            popup.findViewById(R.id.thanks).performClick();

            // the Adscend feed's first offer opens its link in the browser, the wall's offer its store page
            String link = "http://backend.example/offers/word_quest";
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "com.example.browser";
            browser.activityInfo.name = "Browser";
            shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), browser);
            while (shadowOf(main).getNextStartedActivity() != null) ; // screens opened at start (the welcome wheel)
            Set<String> opened = new HashSet<>();
            for (int i = 0; i < 2; i++) {
                popup = popup(popup);
                popup.findViewById(R.id.ok).performClick();
                opened.add(shadowOf(main).getNextStartedActivity().getData().getScheme());
            }
            assertEquals(Set.of("http", "market"), opened);
        } finally {
            Backend.config().getJSONObject("config").put("popup_promo", new JSONObject(saved));
        }
    }

    /** Stands in for the main screen: keeps the popup the controller hands it. */
    public static class Screen extends Activity implements OffersController {
        Bundle shown;

        @Override
        public void showOffersDialog(Bundle params) {
            shown = params;
        }

        @Override
        public boolean isOfferDisplayed() {
            return false;
        }

        @Override
        public void hideOffersDialog() {
        }
    }

    @Test
    public void anOfferQueuedWhileAPopupShowsComesNext() throws Exception {
        TestBackend.start();
        gCashApplication app = (gCashApplication) RuntimeEnvironment.getApplication();
        app.setConfigModel(TestBackend.config(app));
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        PopupController popups = new PopupController();
        popups.add("Reach level 5", "Word Quest", "", PopupController.What.GCASHOFFERWALL, 50, "com.example.wordquest");
        popups.showDialog(screen);
        assertEquals("Word Quest", screen.shown.getString("title"));
        // the survey (first in the queue) arrives while the wall offer shows; then the user closes that one
        popups.add(screen, R.string.pollfish_is_available, R.drawable.pollfish, PopupController.What.POLLFISH, 80);
        popups.dialogDismissed();
        Thread.sleep(2100); // two seconds between popups
        popups.showDialog(screen);
        assertEquals(PopupController.What.POLLFISH, screen.shown.getSerializable("what"));
    }

    @Test
    public void aRecreatedScreenGetsItsOwnLoadingDialog() {
        HDialogs.PD = null;
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Activity first = controller.get();
        HDialogs.process(HDialogs.SHOW_LOADING, first);
        // the screen is recreated (turned) while it loads; the new one shows loading too
        controller.recreate();
        Activity second = controller.get();
        HDialogs.process(HDialogs.SHOW_LOADING, second);
        assertSame(second, HDialogs.PD.getOwnerActivity());
        assertTrue(HDialogs.PD.isShowing());
        // the old screen's work ends and hides its loading
        HDialogs.process(HDialogs.HIDE_LOADING, first);
        assertNull(HDialogs.PD);
    }

    /** Waits for the next offer popup after the given dialog. */
    private static Dialog popup(Dialog last) {
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != last && ShadowDialog.getLatestDialog() instanceof AvailableOfferDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
