package eu.melviro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

    /** Waits for the next offer popup after the given dialog. */
    private static Dialog popup(Dialog last) {
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != last && ShadowDialog.getLatestDialog() instanceof AvailableOfferDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
