/*
 * Wraps Android's usage-access permission and UsageStatsManager queries to measure how long a
 * package has been in the foreground. Two measurements are offered for a time window: one replays
 * raw foreground and background events and sums the paired spans, and the other takes the system's
 * aggregated foreground total. AppUsageLimit compares the two. Both need usage access, so
 * showUsageAccessDialog lets the user open the system settings screen, with the result returned to
 * the activity under the given request code, or skip through UsageSkipListener.
 */
package org.welnodex;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AppUsageHelper {

    /**
     * Returns 1 when usage access is granted, 2 for any other mode, and 3 below API 22, where no
     * check is made; HeaderInterceptor sends this number as the Check-App-Usage-Status header.
     */
    static int getUsageAccessStatus(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
            return (mode == AppOpsManager.MODE_ALLOWED) ? 1 : 2;
        }
        return 3;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    static long getUsageMillisFromEvents(Context context, String packagename, long fromMillis, long toMillis) {
        UsageStatsManager statsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // queryEvents returns events for every package, so they are filtered by name below; each
        // Event must be a fresh object because the list keeps references to them.
        UsageEvents usageEvents = statsManager.queryEvents(fromMillis, toMillis);
        List<UsageEvents.Event> events = new ArrayList<>();
        while (usageEvents.hasNextEvent()) {
            UsageEvents.Event newEvent = new UsageEvents.Event();
            usageEvents.getNextEvent(newEvent);
            if (packagename.equals(newEvent.getPackageName())) {
                // Re-applies the window bounds, inclusive at both ends.
                if (newEvent.getTimeStamp() >= fromMillis && newEvent.getTimeStamp() <= toMillis) {
                    events.add(newEvent);
                }
            }
        }
        long totalUsedMillis = sumForegroundMillis(events);
        AppLogger.log("AppUsageHelper", packagename + " used(custom) [" + fromMillis + "-" + toMillis + "] for " + totalUsedMillis + " millis");
        return totalUsedMillis;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    static long getUsageMillisBestFit(Context context, String packagename, long fromMillis, long toMillis) {
        UsageStatsManager statsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        Map<String, UsageStats> map = statsManager.queryAndAggregateUsageStats(fromMillis, toMillis);
        // Aggregated stats are keyed by package name; a package with no record in the window
        // counts as 0 ms.
        UsageStats stat = map.get(packagename);
        long usedMillis = stat != null ? stat.getTotalTimeInForeground() : 0;
        AppLogger.log("AppUsageHelper", packagename + " used(best fit) [" + fromMillis + "-" + toMillis + "] for " + usedMillis + " millis");
        return usedMillis;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private static long sumForegroundMillis(List<UsageEvents.Event> usageEvents) {
        long totalUsedMillis = 0;
        long startUsage = 0;
        for (int i = 0; i < usageEvents.size(); i++) {
            final UsageEvents.Event event = usageEvents.get(i);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                startUsage = event.getTimeStamp();
            } else if (event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                totalUsedMillis += startUsage != 0 ? event.getTimeStamp() - startUsage : 0;
                startUsage = 0;
            }
        }
        return totalUsedMillis;
    }

    /**
     * The positive button opens usage access settings, and the negative button calls
     * listener.onSkip only when a listener is given; dismissing the dialog another way triggers
     * neither.
     */
    static void showUsageAccessDialog(final Activity activity, final int requestCode, String message, final UsageSkipListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.welnodex_app_usage_dialog_button_enable, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openUsageSettings(activity, requestCode);
            }
        });
        builder.setNegativeButton(R.string.welnodex_app_usage_dialog_button_skip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onSkip();
                }
            }
        });
        builder.create().show();
    }

    private static void openUsageSettings(Activity activity, int code) {
        try {
            Intent intent = new Intent();
            // Targets the settings screen by explicit component; if the device lacks it, the
            // launch throws, and the catch below shows a toast instead.
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$UsageAccessSettingsActivity"));
            activity.startActivityForResult(intent, code);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.welnodex_app_usage_failed_open_settings_message, Toast.LENGTH_LONG).show();
        }
    }
}
