/*
 * Robolectric tests of what happens to a pending app after its install. They cover the check
 * scheduled once the keep period is over, submission on boot, the end of an offer whose app is
 * removed, and the daily reminder alarm with its notification. Installs go through
 * SdkTest.install, which sets the package's first install time. Time moves on by advancing the
 * main looper. Results are read from the stored pending app and from the records the backend keeps
 * for this device.
 */
package org.welnodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import backend.OfferWallRoutes;
import eu.melviro.LoginActivity;
import eu.melviro.TestBackend;

/** Pending apps after their install: the scheduled checks, the daily reminder, boot and removal. */
@RunWith(RobolectricTestRunner.class)
public class PendingAppsTest extends SdkTest {

    /**
     * The first stored pending app; each test here stores a single offer.
     */
    private PendingApp stored() {
        return AppsDatabase.getPendingApps(app).get(0);
    }

    @Test
    public void theScheduledCheckCompletesAKeptAppAndTheUserIsPaid() {
        // Signs a user in on the backend so the reward can be checked against that user's account.
        userId = TestBackend.signIn(app).getgCashID();
        // First installed 25 hours ago, so the keep period is already over when the check runs.
        install(loadOffer("101"), System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25), true);
        assertEquals(0, stored().getStatus());

        // checked once the offer's 24 hours to keep the app are over
        shadowOf(Looper.getMainLooper()).idleFor(24 * 60 + 2, TimeUnit.MINUTES);
        // Status 1 marks the offer completed; the backend's record of app 101 shows the same
        // status.
        await(() -> stored().getStatus() == 1);
        assertEquals(1, OfferWallRoutes.devices.get(Preferences.getDeviceId(app)).apps.get("101").optInt("status"));
        assertEquals(1, Backend.user(userId).installs);
        // Completion counts one install for the user and brings the balance to 50.
        assertEquals(50, Backend.user(userId).balance);
    }

    @Test
    public void bootSubmitsTheWaitingInstallAndRemovalEndsThePendingApp() {
        install(loadOffer("102"), System.currentTimeMillis(), false);
        // 102 was left unsubmitted; the boot broadcast makes its submission run, which stores it
        // as a pending app.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        await(() -> !AppsDatabase.getPendingApps(app).isEmpty());
        assertEquals("102", stored().getId());

        // Robolectric registers the manifest's receivers by their actions alone, without the data scheme
        IntentFilter removed = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        removed.addDataScheme("package");
        app.registerReceiver(new AppRemovedReceiver(), removed);
        // The package is deleted before the broadcast, so any later package lookup finds it gone.
        shadowOf(app.getPackageManager()).deletePackage("com.example.puzzleharbor");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.puzzleharbor")));
        // Removal first clears the stored install time; the status change comes later.
        await(() -> stored().getInstallTimestamp() == 0);
        // Status 2 is expected only after the main looper moves 61 seconds ahead, so work posted
        // with a delay after the removal runs first.
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        await(() -> stored().getStatus() == 2);
        // Status 2 marks the offer ended and reaches the backend too.
        assertEquals(2, OfferWallRoutes.devices.get(Preferences.getDeviceId(app)).apps.get("102").optInt("status"));
    }

    @Test
    public void dailyReminderAtFiveTellsToUseTheAppAndOpensTheStatus() {
        install(loadOffer("103"), System.currentTimeMillis(), true);
        // 103 is submitted, and the boot broadcast sets the reminder alarm.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // The alarm under test is the one whose pending intent starts PendingAppsNotifierService;
        // the rest of the test needs one to exist.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(PendingAppsNotifierService.class.getName())) alarm = a;
        }
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // It fires at hour 17 local time and repeats daily.
        assertEquals(17, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(TimeUnit.DAYS.toMillis(1), alarm.getIntervalMs());

        Intent check = shadowOf(alarm.operation).getSavedIntent();
        // The service is built with the alarm's own intent, and onHandleIntent is called directly
        // on the test thread.
        Robolectric.buildService(PendingAppsNotifierService.class, check).create().get().onHandleIntent(check);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is posted under id 159755.
        Notification notification = shadowOf(notifications).getNotification(159755);
        assertEquals("An app from your offers has to be used today to get your reward.",
                notification.extras.getString(Notification.EXTRA_TEXT));

        // its tap opens the status over the offer wall over the app's launcher
        new NotificationContentReceiver().onReceive(app, shadowOf(notification.contentIntent).getSavedIntent());
        // The three started activities are read in turn: status, offer wall, then the app's login
        // activity.
        assertEquals(OffersStatusActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(OffersActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
