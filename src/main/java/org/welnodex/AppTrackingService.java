/*
 * Waits for one promoted app to be installed and reports the install. startTracking hands over the
 * offer and an optional PendingIntent. onStartCommand keeps the offer and sets a 30-minute alarm
 * that sends action.stop back to this service, so tracking ends by itself if no install comes. A
 * PACKAGE_ADDED receiver registered in onCreate compares each new package with the tracked offer.
 * On a match, reportInstall fires the caller's PendingIntent, stores a signed PromotedOffer row,
 * starts the submit service and stops. onDestroy cancels the alarm and unregisters the receiver.
 */
package org.welnodex;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.util.concurrent.TimeUnit;

public class AppTrackingService extends Service {

    /**
     * Becomes true once installReceiver is registered, so registerInstallReceiver never registers
     * it twice.
     */
    private boolean tracking;
    /**
     * The offer being tracked. It stays null until a start command brings one, and the receiver
     * reads it on the main thread.
     */
    private PromoteApp promoteApp;
    /**
     * A PendingIntent supplied by the caller and fired with RESULT_OK when the install is seen;
     * each start command that carries one replaces it.
     */
    private PendingIntent pendingResult;

    static void startTracking(Context context, PromoteApp promoteApp, PendingIntent pendingResult) {
        Intent intent = new Intent(context, AppTrackingService.class);
        intent.putExtra("extra_promote_app", promoteApp);
        intent.putExtra("extra_pending_result", pendingResult);
        context.startService(intent);
    }

    /**
     * Returns null for a null intent, so OffersActivity can pass the data from onActivityResult
     * without checking it first.
     */
    static PromoteApp promoteAppFromIntent(Intent intent) {
        return intent != null
                ? (PromoteApp) intent.getParcelableExtra("extra_promote_app")
                : null;
    }

    private BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(intent.getAction())) {
                if (intent.getData() != null) {
                    String packageName = intent.getData().getEncodedSchemeSpecificPart();
                    AppLogger.log("AppInstallService", "Installed: " + packageName);
                    // The package comparison ignores case. Installs of any other package are only
                    // logged.
                    if (promoteApp != null && promoteApp.getPackageName().equalsIgnoreCase(packageName)) {
                        promoteApp.markInstalled();
                        reportInstall(promoteApp);
                    }
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.log("AppInstallService", "onCreate");
        registerInstallReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int startFlags, int startId) {
        AppLogger.log("AppInstallService", "onStart");
        if (intent != null) {
            // This action arrives from the stop alarm; stopSelf leads to onDestroy, which cancels
            // the alarm and unregisters the receiver.
            if ("action.stop".equals(intent.getAction())) {
                AppLogger.log("AppInstallService", "Received stop");
                stopSelf();
            } else {
                if (intent.hasExtra("extra_promote_app")) {
                    PromoteApp promoteApp = intent.getParcelableExtra("extra_promote_app");
                    // When shouldTrack is false the earlier offer is kept and only the alarm is
                    // set again, which gives tracking another 30 minutes from now.
                    if (shouldTrack(promoteApp)) {
                        this.promoteApp = promoteApp;
                        scheduleStopAlarm(getApplicationContext());
                        AppLogger.log("AppInstallService", "Start tracking install: " + this.promoteApp.getPackageName());
                    } else {
                        scheduleStopAlarm(getApplicationContext());
                        AppLogger.log("AppInstallService", "Continue tracking install: " + this.promoteApp.getPackageName());
                    }
                } else {
                    AppLogger.log("AppInstallService", "Started with no promote app. Stopping...");
                    stopSelf();
                }
                // The pending result is read even when no offer extra is present, so it can
                // replace the earlier one.
                if (intent.hasExtra("extra_pending_result")) {
                    pendingResult = intent.getParcelableExtra("extra_pending_result");
                    AppLogger.log("AppInstallService", "Got pending intent result");
                }
            }
        } else {
            AppLogger.log("AppInstallService", "Service restarted with null intent. Stopping...");
            stopSelf();
        }
        // With START_REDELIVER_INTENT, a killed service is restarted with its last intent, which
        // restores the offer and the pending result. A restart with a null intent returns
        // START_NOT_STICKY.
        return intent == null ? START_NOT_STICKY : START_REDELIVER_INTENT;
    }

    /**
     * Example: while tracking A, a start for B arrives and B is not installed, so the result is
     * true and tracking switches to B. A start for A again gives false because the package is the
     * same. A start for a B that is already installed also gives false.
     */
    private boolean shouldTrack(PromoteApp promoteApp) {
        return this.promoteApp == null ?
                true :
                !AppHelper.isInstalled(this, promoteApp.getPackageName()) && !promoteApp.getPackageName().equals(this.promoteApp.getPackageName());
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        AppLogger.log("AppInstallService", "onDestroy");
        cancelStopAlarm();
        unregisterInstallReceiver();
        super.onDestroy();
    }

    /**
     * The same component, action, request code 0 and FLAG_UPDATE_CURRENT yield the same
     * PendingIntent on every call, so set replaces the earlier alarm instead of adding a second
     * one.
     */
    private void scheduleStopAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AppTrackingService.class);
        intent.setAction("action.stop");
        PendingIntent alarmIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 30 minutes is 1,800,000 ms. RTC_WAKEUP fires even while the device sleeps.
        long interval = TimeUnit.MINUTES.toMillis(30);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, alarmIntent);
    }

    /**
     * The intent is rebuilt to match the scheduled one in component and action, which cancel needs
     * in order to find the same PendingIntent.
     */
    private void cancelStopAlarm() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(getApplicationContext(), AppTrackingService.class);
        intent.setAction("action.stop");
        PendingIntent alarmIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(alarmIntent);
    }

    private void reportInstall(PromoteApp promoteApp) {
        // The caller is notified first, so its screen updates even if building the record below
        // throws.
        notifyPendingResult(promoteApp);
        Context context = getApplicationContext();
        String deviceId = Preferences.getDeviceId(context);
        String offerId = promoteApp.getId();
        long clickTimestamp = promoteApp.getClickTimestamp();
        long installTimestamp = promoteApp.getInstallTimestamp();
        String date = HttpUtils.currentHttpDate();
        String deviceSecret = Preferences.getDeviceSecret(context, offerId);
        // The header uses the device id as the user. The password part is a SHA-1 digest over the
        // lines: device secret, offer id, click timestamp, install timestamp, date, content type
        // and platform. The same date string is stored with the record so the digest can be
        // matched later.
        String authorizationString = HttpUtils.basicAuthHeader(deviceId,
                HttpUtils.sha1Digest(
                        HttpUtils.joinLines(
                                deviceSecret,
                                offerId,
                                String.valueOf(clickTimestamp),
                                String.valueOf(installTimestamp),
                                date,
                                "application/json; charset=UTF-8",
                                "android")));
        // The install is written to the local database here, not sent over the network;
        // SubmitAppInstalledService is started right after this.
        AppsDatabase.insert(context, new PromotedOffer(
                promoteApp.getId(),
                promoteApp.getTitle(),
                promoteApp.getPackageName(),
                promoteApp.getRewardText(),
                promoteApp.getRewardDetail(),
                promoteApp.getUsageType(),
                promoteApp.getInstallType(),
                promoteApp.getClickTimestamp(),
                promoteApp.getInstallTimestamp(),
                promoteApp.getExpirationTimestamp(),
                date,
                authorizationString));
        InstantRunTaskService.startInstantRun(context, SubmitAppInstalledService.class);
        // Once one install is reported the service stops, so each instance reports at most one
        // install.
        stopSelf();
    }

    private void registerInstallReceiver() {
        try {
            if (!tracking) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                // The package data scheme is required; without it a PACKAGE_ADDED broadcast, whose
                // data is a package: URI, would not match the filter.
                filter.addDataScheme("package");
                registerReceiver(installReceiver, filter);
                tracking = true;
            }
        } catch (Exception e) {
            AppLogger.logError("AppInstallService", e);
        }
    }

    private void unregisterInstallReceiver() {
        try {
            if (tracking) {
                unregisterReceiver(installReceiver);
            }
        } catch (Exception e) {
            AppLogger.logError("AppInstallService", e);
        }
    }

    /**
     * Failures such as a cancelled PendingIntent are logged and swallowed, so reportInstall still
     * saves the record.
     */
    private void notifyPendingResult(PromoteApp promoteApp) {
        try {
            if (pendingResult != null) {
                AppLogger.log("AppInstallService", "Notifying pending result intent...");
                Intent data = new Intent();
                data.putExtra("extra_promote_app", promoteApp);
                pendingResult.send(getApplicationContext(), Activity.RESULT_OK, data);
            }
        } catch (Exception e) {
            AppLogger.logError("AppInstallService", e);
        }
    }
}
