/*
 * Schedules and runs pending-app status checks through GcmNetworkManager: one periodic task tagged
 * TAG and one one-off task per pending app tagged TAG plus the package name, with an extra exact
 * alarm on Android 5.0 and 5.1. When tasks are initialized, it re-schedules these if device
 * validation succeeded, and schedules the notifier's daily check either way. Each run, serialized
 * by a static lock, broadcasts a start action, submits the apps the analyzer reports as ready,
 * saves the server's results and broadcasts a stop action that OffersStatusActivity uses to
 * reload.
 */
package org.welnodex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.Task;
import com.google.android.gms.gcm.TaskParams;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.welnodex.api.PendingAppResultsResponse;
import org.welnodex.api.PendingAppsRequest;

import retrofit2.Call;
import retrofit2.Response;

public class PendingAppsCheckerService extends InstantRunTaskService {

    static final String TAG = "PendingAppsCheckerService";

    private static final String ACTION_START = "org.welnodex.intent.action.START_PENDING_APPS_UPDATE";
    private static final String ACTION_STOP = "org.welnodex.intent.action.STOP_PENDING_APPS_UPDATE";

    /**
     * Static, so every run in this process, periodic or one-off, takes the same monitor and two
     * runs never read and save pending apps at the same time.
     */
    private static final Object LOCK = new Object();

    /**
     * Period and flex are in seconds: a 60-minute interval gives a 3600 s period with a 3570 s
     * flex window. force sets update-current, so only a forced call replaces a periodic task
     * already scheduled under TAG.
     */
    static void schedulePeriodicCheck(Context context, boolean force) {
        long intervalMinutes = DeviceInfo.getCheckIntervalMinutes(context);
        AppLogger.log(TAG, "Scheduling pending apps checker with interval = " + intervalMinutes + " minutes");

        long intervalSeconds = TimeUnit.MINUTES.toSeconds(intervalMinutes);
        PeriodicTask periodicTask = new PeriodicTask.Builder()
                .setService(PendingAppsCheckerService.class)
                .setTag(TAG)
                .setPeriod(intervalSeconds)
                .setFlex(intervalSeconds - 30)
                .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED)
                .setRequiresCharging(false)
                .setPersisted(true)
                .setUpdateCurrent(force)
                .build();
        GcmNetworkManager.getInstance(context).schedule(periodicTask);
    }

    static void scheduleOneOffCheck(Context context, PendingApp pendingApp) {
        scheduleAppCheck(context, pendingApp, false);
    }

    /**
     * Apps with any status other than 0 return without scheduling. The window opens one to two
     * minutes after the delay: a delay of 300 s gives 360 to 420 s from now, and a delay of 0
     * gives 60 to 120 s. Persisted is false, so GcmNetworkManager does not keep these tasks across
     * a reboot.
     */
    static void scheduleAppCheck(Context context, PendingApp pendingApp, boolean force) {
        if (pendingApp.getStatus() == 0) {
            String packageName = pendingApp.getPackageName();
            long delay = pendingApp.getSecondsUntilCheck(context);
            long nextCheckTimestamp = pendingApp.calculateExpiry(context);
            AppLogger.log(TAG, "Scheduling pending app [" + packageName + "] " +
                    "to be checked " + (delay > 0 ? "at " + new Date(nextCheckTimestamp) : "as soon as possible"));

            OneoffTask delayedTask = new OneoffTask.Builder()
                    .setService(PendingAppsCheckerService.class)
                    .setTag(TAG + "_" + packageName)
                    .setExecutionWindow(60L + delay, delay + 120L)
                    .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED)
                    .setRequiresCharging(false)
                    .setPersisted(false)
                    .setUpdateCurrent(force)
                    .build();
            GcmNetworkManager.getInstance(context).schedule(delayedTask);

            // On Android 5.0/5.1 an alarm is also set one minute after the check time
            long checkAlarmMillis = nextCheckTimestamp + TimeUnit.MINUTES.toMillis(1);
            scheduleAlarm(context, pendingApp.getPackageName(), checkAlarmMillis);
        }
    }

    /**
     * Only API 21 and 22 set the alarm. The package name goes into the intent's data URI so
     * intents for different packages are not equal and each keeps its own PendingIntent; with
     * equal intents, FLAG_UPDATE_CURRENT would reuse one and the later alarm would replace the
     * earlier. RTC_WAKEUP fires on wall-clock time and wakes the device.
     */
    private static void scheduleAlarm(Context context, String packageName, long triggerAtMillis) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            AppLogger.log(TAG, "Scheduling also via alarm");
            Intent wakeIntent = new Intent(context, PendingAppsCheckerService.class);
            wakeIntent.setAction(ACTION_GCM_TASK_INSTANT_RUN);
            wakeIntent.setData(Uri.parse("http://" + packageName));
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, wakeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
            }
            else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
            }
        }
    }

    @Override
    public void onInitializeTasks() {
        super.onInitializeTasks();
        AppLogger.log(TAG, "onInitializeTasks");
        Context context = getApplicationContext();
        // Per-app and periodic checks are scheduled only when the stored validation result is
        // SUCCESS.
        if (DeviceInfo.getValidationResult(context) == DeviceValidationResult.SUCCESS) {
            schedulePeriodicCheck(context, false);
            for (PendingApp pendingApp : AppsDatabase.getPendingApps(context)) {
                scheduleOneOffCheck(context, pendingApp);
            }
        }
        PendingAppsNotifierService.scheduleDailyCheck(context);
    }

    @Override
    public int runTask(TaskParams taskParams) {
        // LOCK is held for the whole run, including the blocking network call, so a second task
        // waits until this one finishes.
        synchronized (LOCK) {
            String tag = taskParams.getTag();

            AppLogger.log(tag, "Running...");

            // START is sent on entry and STOP on both branches below, including when the request
            // throws or fails, so a listener that saw START gets STOP afterwards.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(ACTION_START));

            Context context = getApplicationContext();
            List<PendingApp> submitApps = InstalledAppsAnalyzer.filterPendingApps(context, AppsDatabase.getPendingApps(context));
            if (submitApps.isEmpty()) {
                AppLogger.log(tag, "No pending apps are ready. Skipping execution...");

                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(ACTION_STOP));
            }
            else {
                // A null response means fetchPendingStatus caught an exception; that, a failed
                // HTTP response and a server-side failure are only logged, and nothing is saved.
                Response<PendingAppResultsResponse> response = fetchPendingStatus(context, submitApps);
                if (response != null) {
                    if (response.isSuccessful()) {
                        PendingAppResultsResponse body = response.body();
                        if (body.isSuccess()) {
                            handleStatusResults(context, body.getInstalledAppResults());
                        } else {
                            AppLogger.log(tag, "Failed from server: " + body.getError());
                        }
                    } else {
                        AppLogger.log(tag, "Response failed: " + response.errorBody());
                    }
                }

                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(ACTION_STOP));
            }

            // Success is returned on every path, so a failed check is not rescheduled through the
            // task result; the next scheduled task tries again.
            return GcmNetworkManager.RESULT_SUCCESS;
        }
    }

    /**
     * Executes the call synchronously on the task's thread, with the same signed header scheme as
     * OffersStatusActivity.loadOffers; any exception is logged and becomes null.
     */
    private Response<PendingAppResultsResponse> fetchPendingStatus(Context context, List<PendingApp> installs) {
        Response<PendingAppResultsResponse> response;
        try {
            String deviceId = DeviceInfo.getDeviceId(context);
            String date = HttpUtils.currentHttpDate();
            String signedMessage =
                    HttpUtils.sha1Digest(HttpUtils.joinLines(DeviceInfo.getDeviceId(context), date, "application/json; charset=UTF-8", "android"));
            String auth = HttpUtils.basicAuthHeader(deviceId, signedMessage);

            Call<PendingAppResultsResponse> pendingAppsCall = ApiClient.getInstance(context)
                    .getOffersApi()
                    .submitCompletedApps(auth, date, new PendingAppsRequest(installs));
            response = pendingAppsCall.execute();
        }
        catch (Exception exception) {
            AppLogger.logError(TAG, exception);
            response = null;
        }

        return response;
    }

    /**
     * Each returned app overwrites its stored record; once its status is no longer 0, its recorded
     * usage stats are dropped, while status 0 apps keep theirs for later checks.
     */
    private void handleStatusResults(Context context, List<PendingApp> pendingApps) {
        for (PendingApp pendingApp : pendingApps) {
            AppsDatabase.savePendingApp(context, pendingApp);
            if (pendingApp.getStatus() != 0) {
                AppUsageStatsStore.removeUsageStats(context, pendingApp.getPackageName());
            }
        }
    }
}
