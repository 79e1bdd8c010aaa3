/*
 * After a boot it schedules a one-off check for each stored pending app. It also schedules the
 * install-submission service and the daily pending-app notifier again, since alarms set before the
 * reboot do not survive it.
 */
package org.welnodex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.log("BootReceiver", "BOOT_COMPLETED");
        List<PendingApp> pendingApps = AppsDatabase.getPendingApps(context);
        for (PendingApp app : pendingApps) {
            PendingAppsCheckerService.scheduleOneOffCheck(context, app);
        }
        SubmitAppInstalledService.schedule(context, false);
        PendingAppsNotifierService.scheduleDailyCheck(context);
    }
}
