/*
 * Robolectric tests that drive the offer wall end to end against the test backend. Each test opens
 * the wall through open(), then taps a row, long-presses a row or uses the options menu. It then
 * checks the screens started, the stored offer records and what the backend received. touch()
 * works on laid-out rows of the recycler view, so open() waits until the list has both items and
 * child views. clickMenu() is also used by OffersStatusTest for its own menu.
 */
package org.welnodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

import backend.OfferWallRoutes;
import eu.melviro.offer.WelnoDexOffer;

/** The offer wall as gCash opens it. */
@RunWith(RobolectricTestRunner.class)
public class OfferWallTest extends SdkTest {

    /** Opens the offer wall as gCash's offers tab does. */
    private OffersActivity open() {
        android.app.Activity host = host();
        // show() makes the host start the wall's activity; the test takes that intent from the
        // host's started activities and builds the activity from it.
        new WelnoDexOffer(host, null, null).show();
        OffersActivity activity = Robolectric.buildActivity(OffersActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Accepts the dialog left on screen after setup; clickDialog also idles the main looper.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Both counts are needed: the adapter can hold offers before the list has laid out any
        // row, and touch() reads rows by child index.
        await(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return activity;
    }

    /**
     * Simulates a finger held on a row for holdMillis: a press 5 pixels inside the row's top-left
     * corner, the main looper's clock moved on, then a release at the same point. A 10 ms hold
     * acts as a tap; 1000 ms is longer than the platform's long-press timeout.
     */
    private static void touch(RecyclerView list, int row, long holdMillis) {
        View child = list.getChildAt(row);
        float x = child.getLeft() + 5, y = child.getTop() + 5;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(holdMillis, TimeUnit.MILLISECONDS);
        // The release keeps the press's down time, since every event of one gesture shares it.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the release posted, such as a click handler.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects an item of the options menu the activity builds. */
    static void clickMenu(android.support.v7.app.AppCompatActivity activity, int id) {
        // The menu is built by hand and taken through create, prepare and select in that order, so
        // any item state set while preparing is in place before the click.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(id));
    }

    @Test
    public void listsTheOffersWithTheirPoints() {
        OffersActivity activity = open();
        assertEquals(3, activity.adapter.getItemCount());
        assertEquals("gCash Offerwall", activity.getSupportActionBar().getTitle());
        // The offer count and the points total come from the offers the backend serves.
        assertEquals("470 points available", activity.getSupportActionBar().getSubtitle());
    }

    @Test
    public void theOpenedOfferIsTrackedAndItsInstallSubmitted() throws Exception {
        OffersActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A short tap on the first row; accepting the dialog it brings up starts the store intent
        // for that offer's package.
        touch(list, 0, 10);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.example.wordgarden"), store.getData());

        // Runs the services the open started, before the app is installed.
        runStartedServices();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.wordgarden";
        // The shadow package manager's install sends no broadcast, so PACKAGE_ADDED is sent by
        // hand with the package's URI.
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.wordgarden")));
        shadowOf(Looper.getMainLooper()).idle();
        // the install is stored before its submission runs, which removes it on its own thread
        assertEquals(1, AppsDatabase.getPromotedOffers(app).size());
        // This run performs the submission; the stored offer is removed on another thread, so its
        // removal is awaited rather than asserted at once.
        runStartedServices();
        await(() -> AppsDatabase.getPromotedOffers(app).isEmpty());
        // The submitted install becomes a pending app with the first offer's id, and the backend
        // records it under this device's id.
        assertEquals("101", AppsDatabase.getPendingApps(app).get(0).getId());
        assertNotNull(OfferWallRoutes.devices.get(Preferences.getDeviceId(app)).apps.get("101"));
    }

    @Test
    public void longPressReportsTheOffer() {
        OffersActivity activity = open();
        // A 1000 ms hold on the second row is a long press, which starts the report screen for
        // that row's offer.
        touch(activity.findViewById(R.id.recycler_view), 1, 1000);
        Intent report = shadowOf(activity).getNextStartedActivity();
        ReportOfferActivity screen = Robolectric.buildActivity(ReportOfferActivity.class, report).setup().get();
        assertEquals("Puzzle Harbor", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        screen.findViewById(R.id.reason_not_rewarded).performClick();
        ((TextView) screen.findViewById(R.id.comment)).setText("No points after 10 minutes");
        screen.findViewById(R.id.send).performClick();
        // The send completes asynchronously, so the test waits for the screen to finish before
        // reading the toast and the backend's stored report.
        await(screen::isFinishing);
        assertEquals("Thank you, your report about Puzzle Harbor was sent.", ShadowToast.getTextOfLatestToast());
        String sent = OfferWallRoutes.devices.get(Preferences.getDeviceId(app)).reports.get(0).toString();
        // The report reaches the backend as JSON naming the chosen reason and the second row's
        // offer id; the whole text is the failure message.
        assertTrue(sent, sent.contains("\"reason\":\"not_rewarded\"") && sent.contains("\"offer_id\":\"102\""));
    }

    @Test
    public void menuOpensStatusFaqAndSettings() {
        OffersActivity activity = open();
        // Each menu item starts one activity, and each started intent is popped before the next
        // click, so every assertion reads its own.
        clickMenu(activity, R.id.action_offers_status);
        assertEquals(OffersStatusActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        clickMenu(activity, R.id.action_faq);
        WebViewActivity faq = Robolectric.buildActivity(WebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("FAQ", faq.getTitle().toString());
        ShadowWebView web = shadowOf((WebView) faq.findViewById(R.id.web_view));
        assertEquals("http://offers.example/faq.php", web.getLastLoadedUrl());
        // The FAQ page is loaded with the user id as a header; SdkTest's default user id is "0".
        assertEquals("0", web.getLastAdditionalHttpHeaders().get("User-Id"));

        clickMenu(activity, R.id.action_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // One toggle turns push off, which the SDK's request headers then carry as "false".
        settings.findViewById(R.id.push_enabled).performClick();
        assertEquals("false", HeaderInterceptor.buildHeaders(app).get("Push-Enabled"));
    }
}
