/*
 * Reminds the user once a day to use a pending app: a repeating alarm at 17:00 starts this
 * IntentService, which checks the stored pending apps and posts one notification if any still
 * needs usage today. The check runs only while the usage access status is 1, and the alarm is not
 * scheduled when the status is 3.
 */
package org.welnodex;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.res.ResourcesCompat;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class PendingAppsNotifierService extends IntentService {

    private static final int NOTIFICATION_ID = 159755;

    public PendingAppsNotifierService() {
        super("PendingAppsNotifierService");
    }

    /**
     * Picks today at 17:00:00 local time, or tomorrow if that has passed: at 18:30 the first run
     * is tomorrow 17:00, at 16:00 it is today 17:00. The intent and request code are fixed, so a
     * later call replaces the earlier repeating alarm instead of adding one. RTC does not wake the
     * device, so a run due while it sleeps waits until it wakes.
     */
    static void scheduleDailyCheck(Context context) {
        if (AppUsageHelper.getUsageAccessStatus(context) != 3) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 17);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            if (calendar.before(Calendar.getInstance())) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }

            AppLogger.log("PendingAppsNotifierService", "Scheduling to be checked at " + calendar.getTime());

            long intervalMillis = TimeUnit.DAYS.toMillis(1);
            Intent checkIntent = new Intent(context, PendingAppsNotifierService.class);
            PendingIntent checkPendingIntent = PendingIntent.getService(context, 0, checkIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), intervalMillis, checkPendingIntent);
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        AppLogger.log("PendingAppsNotifierService", "Checking...");

        Context context = getApplicationContext();
        if (AppUsageHelper.getUsageAccessStatus(context) == 1) {
            boolean usageRequiredByApps = false;
            // Stops at the first app with status 0, DAILY usage type and usage still owed today,
            // so at most one notification is posted per run.
            for (PendingApp pendingApp : AppsDatabase.getPendingApps(context)) {
                if (pendingApp.getStatus() == 0
                        && pendingApp.getUsageType() == UsageType.DAILY
                        && isUsageDue(context, pendingApp)) {
                    usageRequiredByApps = true;
                    break;
                }
            }
            if (usageRequiredByApps) {
                AppLogger.log("PendingAppsNotifierService", "Notifying...");
                showUsageNotification(context);
            }
        }
        else {
            AppLogger.log("PendingAppsNotifierService", "App usage check is not allowed");
        }
    }

    /**
     * Splits time from the app's first install into one-day windows, one per entry of
     * minutesToUse, and returns whether the window holding now still has remaining usage. Example:
     * installed 2.5 days ago with 5 entries, now falls in window 2 and the result is
     * remainingDailyMillis[2] > 0; if now is before the first window or past the last, the loop
     * ends and false is returned.
     */
    private boolean isUsageDue(Context context, PendingApp pendingApp) {
        long firstInstallTime = AppHelper.getFirstInstallTime(context, pendingApp.getPackageName());
        int[] minutesToUse = pendingApp.getMinutesToUse();
        long[] remainingDailyMillis =
                AppUsageLimit.getDailyRemainingMillis(context, pendingApp.getPackageName(), pendingApp.getInstallTimestamp(), minutesToUse);

        boolean usageRequired = false;
        int currentDayNumber = 0;
        while (currentDayNumber < minutesToUse.length) {
            long dayStart = firstInstallTime + TimeUnit.DAYS.toMillis(currentDayNumber);
            long dayEnd = dayStart + TimeUnit.DAYS.toMillis(1);
            long remainingUsageMillis = remainingDailyMillis[currentDayNumber];
            long now = System.currentTimeMillis();
            if ((now >= dayStart) && (now <= dayEnd)) {
                usageRequired = remainingUsageMillis > 0;
                break;
            }
            else {
                currentDayNumber++;
            }
        }

        return usageRequired;
    }

    /**
     * The fixed NOTIFICATION_ID makes a new reminder replace an unread one; a tap sends the status
     * broadcast once, as FLAG_ONE_SHOT allows, and auto-cancel removes the notification.
     */
    private void showUsageNotification(Context context) {
        String message = context.getString(R.string.welnodex_pending_app_has_to_be_used_today_message);
        Intent statusIntent = NotificationContentReceiver.createStatusIntent(this);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 556,
                statusIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        int notificationColor = ResourcesCompat.getColor(getResources(), R.color.notification_color, null);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(notificationColor)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }
}
