/*
 * Covers the home-screen widget, using shadows in place of a launcher: Launcher merges partial
 * updates into the view already shown, and Host records every widget id the app asks to delete.
 * The first test places a widget while the main screen is stopped and checks the texts the update
 * fills in. It then resumes the app to collect the widget reward and follows each widget tap
 * through LoginActivity and MainActivity to its target screen. The second test runs the configure
 * screen for several ids to check that only one widget is accepted. The configure and text helpers
 * are shared by both tests.
 */
package eu.melviro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetHost;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.User;
import eu.melviro.Interface.GiftDialog;

/** Job 26: a placed widget shows the user, pays the widget reward once back in the app, and its taps open the app where they say. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WidgetTest.Launcher.class, WidgetTest.Host.class})
public class WidgetTest {

    /** The launcher's part that Robolectric leaves out: a partial update merges into the widget shown. */
    @Implements(AppWidgetManager.class)
    public static class Launcher extends ShadowAppWidgetManager {
        @Implementation
        protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
            // reapply changes the existing view in place, so fields set by earlier updates stay
            // visible; a full update, by contrast, replaces the whole view in these tests.
            views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId));
        }
    }

    /** Notes the widget ids the app deletes. */
    @Implements(AppWidgetHost.class)
    public static class Host extends ShadowAppWidgetHost {
        /**
         * The list is static and therefore shared across tests, so a test that asserts on it
         * clears it first.
         */
        static final List<Integer> deleted = new ArrayList<>();

        @Implementation
        protected void deleteAppWidgetId(int appWidgetId) {
            // Only the id is recorded; the superclass's deleteAppWidgetId is not called.
            deleted.add(appWidgetId);
        }
    }

    @After
    public void close() {
        HomeScreen.close();
    }

    @Test
    public void placedWidgetShowsTheUserAndOpensTheApp() {
        TestBackend.start();
        ActivityController<MainActivity> screen = HomeScreen.start();
        MainActivity main = screen.get();
        Application app = main.getApplication();
        User user = Backend.user(((gCashApplication) app).getUserModel().getgCashID());
        // The timer shows 100 before any widget is placed and is hidden once the widget reward is
        // paid.
        assertEquals("100", ((TextView) main.findViewById(R.id.timer)).getText().toString());

        user.message("chat", "support", "Welcome!");
        // on the home screen the user places the widget: the launcher binds it, runs its configure screen, then updates it
        screen.pause().stop();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgets.setAlwaysRecreateViewsDuringUpdate(true); // as a launcher does, a full update replaces the whole widget
        int id = widgets.createWidget(GWidget.class, R.layout.widget);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, ConfigActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // The configure screen has to finish with RESULT_OK for the placement to stand; any other
        // result would reject the widget.
        assertEquals(Activity.RESULT_OK, shadowOf(Robolectric.buildActivity(ConfigActivity.class, configure).setup().get()).getResultCode());
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        // The update fills the widget from the backend, so the test waits until the nickname and a
        // positive offer count have arrived; the pattern rejects 0 and any number with a leading
        // zero.
        TestBackend.await(() -> text(widgets, id, R.id.nickname).equals("Player") && text(widgets, id, R.id.offers_count).matches("[1-9]\\d*"));
        assertEquals("0", text(widgets, id, R.id.balance));
        // One message was sent to the user before the widget was placed, so the message count
        // reads 1.
        assertEquals("1", text(widgets, id, R.id.msg_count));
        assertEquals("3", text(widgets, id, R.id.offers_count)); // the in-tree wall's offers

        // back in the app, the widget offer pays
        screen.restart().resume();
        // Resuming the main screen triggers the widget reward, which appears as a gift dialog once
        // the server answers.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof GiftDialog);
        assertEquals("100", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.price)).getText().toString());
        // The 100-coin reward shows both in the server's balance and on the gold counter.
        assertEquals(100, user.balance);
        assertEquals("100", ((TextView) main.findViewById(R.id.gold)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.timer).getVisibility());

        // the taps open the app (LoginActivity, then the main screen) at the offer wall, the chat and the daily gift
        Object[][] taps = {{R.id.offers, 222, org.welnodex.OffersActivity.class}, {R.id.msgs, 223, ChatActivity.class},
                {R.id.progressBar, 224, DailyBonusActivity.class}};
        // Each row holds three things: the view id to click, the action extra LoginActivity must
        // receive, and the screen MainActivity must then open.
        for (Object[] tap : taps) {
            widgets.getViewFor(id).findViewById((int) tap[0]).performClick();
            Intent login = HomeScreen.started(app, LoginActivity.class);
            assertEquals(tap[1], login.getIntExtra("action", 0));
            HomeScreen.launch(LoginActivity.class, login);
            HomeScreen.launch(MainActivity.class, HomeScreen.started(app, MainActivity.class));
            // One second of main-looper time lets MainActivity act on the action before the final
            // screen is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            HomeScreen.started(app, (Class<?>) tap[2]);
        }
    }

    @Test
    public void aSecondWidgetIsRefusedAndTheFirstStays() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Clearing first drops any ids recorded by earlier tests.
        Host.deleted.clear();
        // the launcher reports none placed yet
        assertEquals(Activity.RESULT_CANCELED, configure(7));
        int first = widgets.createWidget(GWidget.class, R.layout.widget);
        assertEquals(Activity.RESULT_OK, configure(first));
        int second = widgets.createWidget(GWidget.class, R.layout.widget);
        assertEquals(Activity.RESULT_CANCELED, configure(second));
        // The refused ids appear in the order they were tried, and the first widget's id is
        // absent, so that widget stays placed.
        assertEquals(List.of(7, second), Host.deleted);
    }

    private static int configure(int id) {
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(RuntimeEnvironment.getApplication(), ConfigActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // setup takes the activity through create, start and resume, and the result code it set by
        // then is returned.
        return shadowOf(Robolectric.buildActivity(ConfigActivity.class, configure).setup().get()).getResultCode();
    }

    private static String text(ShadowAppWidgetManager widgets, int id, int view) {
        // The widget's view is looked up again on every call, so the text reflects the latest
        // update, including a full recreate.
        return ((TextView) widgets.getViewFor(id).findViewById(view)).getText().toString();
    }
}
