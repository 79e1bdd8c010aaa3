/*
 * Robolectric tests of the offer status screen, built directly from an intent. Two tests first use
 * SdkTest.install to store one submitted install and one left waiting. One of them checks the rows
 * and the update from the options menu; the other checks what stays listed when the status request
 * fails. The third test starts with nothing installed and triggers the hidden log upload from the
 * title. The backend's status route is swapped in one test and put back in a finally block, since
 * the backend's routes are static and shared by every test in the run.
 */
package org.welnodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.OfferWallRoutes;

/** The offer status screen, opened from the offer wall's menu. */
@RunWith(RobolectricTestRunner.class)
public class OffersStatusTest extends SdkTest {

    /**
     * Reads a row's status text by child index, so the row must be laid out on screen; for a
     * missing row getChildAt returns null.
     */
    private static String statusOfRow(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.status)).getText().toString();
    }

    @Test
    public void listsPendingOffersAndUpdateSubmitsTheWaitingInstall() {
        // 101 is submitted at once; 102 stays stored and unsent because install() clears the
        // services started for it.
        install(loadOffer("101"), System.currentTimeMillis(), true);
        install(loadOffer("102"), System.currentTimeMillis(), false);

        OffersStatusActivity activity = Robolectric.buildActivity(OffersStatusActivity.class,
                new Intent(app, OffersStatusActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() == 2);
        assertEquals("Installed, waiting to be sent", statusOfRow(list, 0));
        assertEquals("Keep the app installed", statusOfRow(list, 1));

        OfferWallTest.clickMenu(activity, R.id.action_update);
        // The order inside the condition matters: the child count is checked before any row is
        // read, and the list must be visible again, so rows are not read while the list reloads.
        // The wait ends once the second row shows its updated text.
        awaitServices(() -> AppsDatabase.getPromotedOffers(app).isEmpty() && list.getChildCount() == 2
                && list.getVisibility() == View.VISIBLE && statusOfRow(list, 1).startsWith("Use the app"));
        assertEquals("Keep the app installed", statusOfRow(list, 0));
        assertEquals("Use the app for 10 minutes", statusOfRow(list, 1));
        // After the update, the backend holds both installs for this device.
        assertEquals(2, OfferWallRoutes.devices.get(Preferences.getDeviceId(app)).apps.size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void storedOffersStayListedWhenTheStatusRequestFails() throws Exception {
        install(loadOffer("101"), System.currentTimeMillis(), true);
        install(loadOffer("102"), System.currentTimeMillis(), false);
        // The backend's route map is private, so reflection reads the current status handler in
        // order to put it back afterwards; the key is host and path joined, as route() stores it.
        java.lang.reflect.Field field = Backend.class.getDeclaredField("routes");
        field.setAccessible(true);
        Backend.Handler status = ((java.util.Map<String, Backend.Handler>) field.get(null)).get("offers.example/v1/offers/status");
        // A handler returning null makes the backend answer 404, so the status request fails.
        Backend.route("offers.example", "/v1/offers/status", r -> null);
        try {
            OffersStatusActivity activity = Robolectric.buildActivity(OffersStatusActivity.class,
                    new Intent(app, OffersStatusActivity.class)).setup().get();
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            View progress = activity.findViewById(R.id.progressBar);
            // The progress bar becoming gone marks the end of the failed load.
            await(() -> progress.getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(1, list.getChildCount());
            // With the request failed, only the stored install still waiting to be sent is listed.
            assertEquals("Installed, waiting to be sent", statusOfRow(list, 0));
        } finally {
            // Restores the saved handler so later tests in the same run get status answers again.
            Backend.route("offers.example", "/v1/offers/status", status);
        }
    }

    @Test
    public void fifthTapOnTheTitleUploadsTheLogs() {
        OffersStatusActivity activity = Robolectric.buildActivity(OffersStatusActivity.class,
                new Intent(app, OffersStatusActivity.class)).setup().get();
        // With nothing installed, the screen shows its empty message instead of rows.
        assertEquals("You have no offers in progress.", ((TextView) activity.findViewById(R.id.message)).getText().toString());
        View title = ActionBarTitleFinder.findTitleViewByText(activity.getWindow().getDecorView(), "Offer status");
        // Five taps on the action bar title open a dialog with a text field, filled here with a
        // support code.
        for (int i = 0; i < 5; i++) {
            title.performClick();
        }
        ((EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class)).setText("support-42");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        NotificationManager notifications = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Notification 1001 reports the upload; while its text ends in an ellipsis the wait
        // continues, running started services each time.
        awaitServices(() -> shadowOf(notifications).getNotification(1001) != null
                && !shadowOf(notifications).getNotification(1001).extras.getString("android.text").endsWith("…"));
        // the zip holds the SDK's log file
        assertTrue(OfferWallRoutes.uploads.get(0), OfferWallRoutes.uploads.get(0).matches("support-42:[1-9]\\d\\d+"));
        String text = shadowOf(notifications).getNotification(1001).extras.getString("android.text");
        assertTrue(text, text.startsWith("Logs received ("));
    }

    /**
     * Depth-first search of a view tree, the root included, for the first view of the given type;
     * returns null when none matches.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
