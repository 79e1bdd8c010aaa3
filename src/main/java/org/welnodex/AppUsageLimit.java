/*
 * Computes how much of a usage allowance a package has left, either as one total in minutes or as
 * per-day limits. Foreground time measured by AppUsageHelper is reconciled with the AppUsageStats
 * persisted by AppUsageStatsStore, keeping whichever value is larger, so stored usage never
 * decreases between calls. countExhaustedDays builds on getDailyRemainingMillis to count days
 * whose allowance is used up and whose end has passed.
 */
package org.welnodex;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import java.util.Date;
import java.util.concurrent.TimeUnit;

class AppUsageLimit {

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    static long getRemainingMillis(Context context, String packagename, long totalLimitMinutes) {
        // Example: a 30-minute limit with 20 minutes used gives 1,800,000 − 1,200,000 = 600,000
        // ms; usage above the limit clamps to 0.
        long remainingDuration = TimeUnit.MINUTES.toMillis(totalLimitMinutes) - getUsedMillis(context, packagename);
        return remainingDuration > 0 ? remainingDuration : 0;
    }

    private static long getUsedMillis(Context context, String packagename) {
        // The measuring window runs from the package's first install time to now.
        long firstInstallTimeMillis = AppHelper.getFirstInstallTime(context, packagename);
        long nowMillis = System.currentTimeMillis();
        // check usage stats from OS
        long eventMillis = AppUsageHelper.getUsageMillisFromEvents(context, packagename, firstInstallTimeMillis, nowMillis);
        long bestFitMillis = AppUsageHelper.getUsageMillisBestFit(context, packagename, firstInstallTimeMillis, nowMillis);
        // Takes the larger of the event-based and aggregated OS measurements.
        long usedMillis = eventMillis > bestFitMillis ? eventMillis : bestFitMillis;
        // update saved usage
        AppUsageStats savedStats = AppUsageStatsStore.loadUsageStats(context, packagename);
        // The saved total acts as a floor: a larger measurement replaces and persists it, and
        // otherwise the saved value is returned.
        if (usedMillis > savedStats.getTotalUsedMillis()) {
            AppLogger.log("AppUsageStatsHelper", "New value [" + usedMillis + "] is bigger than saved value [" + savedStats.getTotalUsedMillis() + "]");
            savedStats.setTotalUsedMillis(usedMillis);
            AppUsageStatsStore.saveUsageStats(context, packagename, savedStats);
        } else {
            usedMillis = savedStats.getTotalUsedMillis();
        }
        return usedMillis;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    static long[] getDailyRemainingMillis(Context context, String packagename, long timestampSeconds, int[] dailyLimits) {
        AppLogger.log("AppUsageStatsHelper", "Getting days based left usage millis for packagename: " + packagename);
        long timestampMillis = TimeUnit.SECONDS.toMillis(timestampSeconds);
        AppUsageStats savedStats = AppUsageStatsStore.loadUsageStats(context, packagename);
        boolean usedMillisUpdated = false;
        long[] remainingMillis = new long[dailyLimits.length];
        long installTimeMillis = AppHelper.getFirstInstallTime(context, packagename);
        for (int i = 0; i < remainingMillis.length; i++) {
            long startedAt = installTimeMillis + TimeUnit.DAYS.toMillis(i);
            long endedAt = startedAt + TimeUnit.DAYS.toMillis(1);
            // check usage stats from OS
            long usedMillisOS = AppUsageHelper.getUsageMillisFromEvents(context, packagename, startedAt, endedAt);
            // update saved usage
            startedAt = timestampMillis + TimeUnit.DAYS.toMillis(i);
            endedAt = startedAt + TimeUnit.DAYS.toMillis(1);
            long usedMillisSaved = savedStats.getUsedMillisByInterval(startedAt, endedAt);
            AppLogger.log("AppUsageStatsHelper", packagename + " used(saved) [" + startedAt + "-" + endedAt + "] for " + usedMillisSaved + " millis");
            // Each day's larger value is written back into the stats, but the store is saved only
            // if at least one day's OS value exceeded its saved value.
            boolean usageFromOsHasBeenUsed = usedMillisOS > usedMillisSaved;
            long usedMillis = usageFromOsHasBeenUsed ? usedMillisOS : usedMillisSaved;
            savedStats.putUsedMillisByInterval(startedAt, endedAt, usedMillis);
            if (usageFromOsHasBeenUsed && !usedMillisUpdated) {
                AppLogger.log("AppUsageStatsHelper", "New usage value detected...");
                usedMillisUpdated = true;
            }
            // Example: a 60-minute limit with 45 minutes used leaves 900,000 ms; negative results
            // clamp to 0.
            long leftMillis = TimeUnit.MINUTES.toMillis(dailyLimits[i]) - usedMillis;
            if (leftMillis < 0) {
                leftMillis = 0;
            }
            remainingMillis[i] = leftMillis;
        }
        if (usedMillisUpdated) {
            AppUsageStatsStore.saveUsageStats(context, packagename, savedStats);
        }
        return remainingMillis;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    static int countExhaustedDays(Context context, String packagename, long timestampSeconds, int[] dailyLimits) {
        AppLogger.log("AppUsageStatsHelper", "Checking days count for packagename: " + packagename);
        long[] remainingDaysMillis = getDailyRemainingMillis(context, packagename, timestampSeconds, dailyLimits);
        int count = 0;
        long installTimeMillis = AppHelper.getFirstInstallTime(context, packagename);
        for (int i = 0; i < dailyLimits.length; i++) {
            long startedAt = installTimeMillis + TimeUnit.DAYS.toMillis(i);
            long endedAt = startedAt + TimeUnit.DAYS.toMillis(1);
            long leftMillis = remainingDaysMillis[i];
            AppLogger.log("AppUsageStatsHelper", "Checking period [" + new Date(startedAt) + "] - [" + new Date(endedAt) + "] and found " + leftMillis + " left millis");
            if (leftMillis <= 0 && System.currentTimeMillis() >= endedAt) {
                count++;
            }
        }
        return count;
    }
}
