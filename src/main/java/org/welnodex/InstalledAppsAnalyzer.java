/*
 * Decides which pending offer apps should be reported back by checking each one against the
 * device. filterPendingApps walks the list and skips any entry whose status is not 0. For each
 * remaining entry it looks up the package, then sends an installed app to one of four checks,
 * chosen by requiresInstall and its usage type. The checks change the PendingApp in place, setting
 * days used and status 1 when the requirement is met, and return whether the entry belongs on the
 * returned list. The three usage-based checks do nothing unless the usage access status is 1.
 */
package org.welnodex;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

class InstalledAppsAnalyzer {
    /**
     * Returns a new list holding the same PendingApp objects the caller passed, some of them
     * changed. Entries that nothing changed and that have not expired are left out, and an empty
     * input gives an empty list.
     */
    static List<PendingApp> filterPendingApps(Context context, List<PendingApp> pendingApps) {
        List<PendingApp> processedPendingApps = new ArrayList<>();
        for (PendingApp pendingApp : pendingApps) {
            if (pendingApp.getStatus() == 0) {
                AppLogger.log("InstalledAppsAnalyzer", "Processing pending app: " + pendingApp);
                String packageName = pendingApp.getPackageName();
                PackageInfo packageInfo = AppHelper.getPackageInfoOrNull(context, packageName);
                // A null package info means the package was not found. The entry gets status 2 and
                // is returned at once, with no requirement or expiry check.
                if (packageInfo == null) {
                    AppLogger.log("InstalledAppsAnalyzer", "Setting pending app as invalid");
                    AppLogger.log("InstalledAppsAnalyzer", "App installed: " + AppHelper.isInstalled(context, packageName));
                    AppLogger.log("InstalledAppsAnalyzer", "Client app installed: " + AppHelper.isInstalled(context, context.getPackageName()));
                    pendingApp.setStatus(2);
                    processedPendingApps.add(pendingApp);
                    continue;
                }
                boolean addToCheckList = false;
                UsageType usageType = pendingApp.getUsageType();
                // Branches on requiresInstall (hoursToKeep above 0) and the usage type. Any other
                // pair, such as no install requirement with DAILY or NO_USAGE, leaves
                // addToCheckList false, so only expiry can add the entry.
                if (pendingApp.requiresInstall() && usageType == UsageType.NO_USAGE) {
                    AppLogger.log("InstalledAppsAnalyzer", "Requires only to be kept installed");
                    addToCheckList = isInstallPeriodElapsed(context, packageInfo, pendingApp);
                } else if (!pendingApp.requiresInstall() && usageType == UsageType.TOTAL) {
                    AppLogger.log("InstalledAppsAnalyzer", "Requires only to be used");
                    addToCheckList = checkUsageOnly(context, packageInfo, pendingApp);
                } else if (pendingApp.requiresInstall() && usageType == UsageType.TOTAL) {
                    AppLogger.log("InstalledAppsAnalyzer", "Requires to be kept installed and used");
                    addToCheckList = checkInstallAndUsage(context, packageInfo, pendingApp);
                } else if (pendingApp.requiresInstall() && usageType == UsageType.DAILY) {
                    AppLogger.log("InstalledAppsAnalyzer", "Requires to be kept installed and used daily");
                    addToCheckList = checkDailyUsage(context, packageInfo, pendingApp);
                } else {
                    AppLogger.log("InstalledAppsAnalyzer", "Don't know how to process this one...");
                }
                // expirationTimestamp is in seconds and 0 means none. Once now reaches it, the
                // entry is returned even if no check passed, keeping whatever status it has, which
                // may still be 0.
                if (pendingApp.getExpirationTimestamp() > 0
                        && TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                        >= pendingApp.getExpirationTimestamp()) {
                    AppLogger.log("InstalledAppsAnalyzer", "Marking pending app to be checked as it has expired");
                    addToCheckList = true;
                }
                if (addToCheckList) {
                    AppLogger.log("InstalledAppsAnalyzer", "Adding pending app to check list: " + pendingApp);
                    processedPendingApps.add(pendingApp);
                }
            }
        }
        return processedPendingApps;
    }

    private static boolean isInstallPeriodElapsed(Context context, PackageInfo packageInfo,
                                                  PendingApp pendingApp) {
        boolean result = false;
        // Uses the package's first install time from the system, not the stored install timestamp.
        // Example: installed at hour 0 with hoursToKeep 48 gives a positive difference until hour
        // 48, and status 1 from then on.
        long differenceMillis = packageInfo.firstInstallTime +
                TimeUnit.HOURS.toMillis(pendingApp.getHoursToKeep()) - System.currentTimeMillis();
        if (differenceMillis <= 0) {
            pendingApp.setStatus(1);
            result = true;
        } else {
            AppLogger.log("InstalledAppsAnalyzer", "Requires millis to be kept installed: " + differenceMillis);
        }
        return result;
    }

    private static boolean checkUsageOnly(Context context, PackageInfo packageInfo,
                                          PendingApp pendingApp) {
        boolean result = false;
        // Only status 1 lets the check run; otherwise it returns false and the entry stays as it
        // was.
        int usageAccessStatus = AppUsageHelper.getUsageAccessStatus(context);
        if (usageAccessStatus != 1) {
            AppLogger.log("InstalledAppsAnalyzer", "Is not allowed to check app usage. Skipping...");
        } else {
            int[] minutesToUseValues = pendingApp.getMinutesToUse();
            if (minutesToUseValues.length > 0) {
                // Only the first minutes entry counts for a usage-only offer. A remaining time of
                // 0 or less counts as met, which records one day used and status 1.
                int todayMinutesToUse = minutesToUseValues[0];
                long millisLeftToUse = AppUsageLimit.getRemainingMillis(
                        context, packageInfo.packageName, todayMinutesToUse);
                if (millisLeftToUse <= 0) {
                    pendingApp.setDaysUsed(1);
                    pendingApp.setStatus(1);
                    result = true;
                } else {
                    AppLogger.log("InstalledAppsAnalyzer", "Requires millis to be used: " + millisLeftToUse);
                }
            } else {
                AppLogger.log("InstalledAppsAnalyzer", "Undefined minutes to use value");
            }
        }
        return result;
    }

    private static boolean checkInstallAndUsage(Context context, PackageInfo packageInfo,
                                                PendingApp pendingApp) {
        boolean result = false;
        int usageAccessStatus = AppUsageHelper.getUsageAccessStatus(context);
        if (usageAccessStatus != 1) {
            AppLogger.log("InstalledAppsAnalyzer", "Is not allowed to check app usage. Skipping...");
        } else {
            // Same remaining keep time as in isInstallPeriodElapsed, also taken from the package's
            // first install time.
            long installMillisLeft = packageInfo.firstInstallTime
                    + TimeUnit.HOURS.toMillis(pendingApp.getHoursToKeep())
                    - System.currentTimeMillis();
            int[] minutesToUseValues = pendingApp.getMinutesToUse();
            if (minutesToUseValues.length > 0) {
                int todayMinutesToUse = minutesToUseValues[0];
                long millisLeftToUse = AppUsageLimit.getRemainingMillis(
                        context, packageInfo.packageName, todayMinutesToUse);
                // Completion needs the keep period to be over and the usage to be met, either now
                // or on an earlier run, which daysUsed above 0 records. This lets the usage happen
                // before the keep period ends.
                if (installMillisLeft <= 0 && (millisLeftToUse <= 0 || pendingApp.getDaysUsed() > 0)) {
                    pendingApp.setDaysUsed(1);
                    pendingApp.setStatus(1);
                    result = true;
                } else if (millisLeftToUse <= 0 && pendingApp.getDaysUsed() == 0) {
                    AppLogger.log("InstalledAppsAnalyzer", "Marking usage as completed");
                    pendingApp.setDaysUsed(1);
                    result = true;
                } else {
                    AppLogger.log("InstalledAppsAnalyzer", "Requires millis to be kept installed: " + installMillisLeft);
                    AppLogger.log("InstalledAppsAnalyzer", "Requires millis to be used: " + millisLeftToUse);
                }
            } else {
                AppLogger.log("InstalledAppsAnalyzer", "Undefined minutes to use value");
            }
        }
        return result;
    }

    private static boolean checkDailyUsage(Context context, PackageInfo packageInfo,
                                           PendingApp pendingApp) {
        boolean result = false;
        int usageAccessStatus = AppUsageHelper.getUsageAccessStatus(context);
        if (usageAccessStatus != 1) {
            AppLogger.log("InstalledAppsAnalyzer", "Is not allowed to check app usage. Skipping...");
        } else {
            int[] minutesToUseValues = pendingApp.getMinutesToUse();
            // One required day per minutes entry; none when the minutes values are undefined.
            int totalDays = minutesToUseValues.length;
            AppLogger.log("InstalledAppsAnalyzer", "Days to be kept and used: " + totalDays);
            // Counts the days since the stored install timestamp on which usage reached that day's
            // minutes entry.
            int daysWithUsageSatisfied = AppUsageLimit.countExhaustedDays(context,
                    packageInfo.packageName, pendingApp.getInstallTimestamp(), minutesToUseValues);
            int oldDaysUsedValue = pendingApp.getDaysUsed();
            // set only if the new value is greater
            if (daysWithUsageSatisfied > 0 && daysWithUsageSatisfied > oldDaysUsedValue) {
                AppLogger.log("InstalledAppsAnalyzer", "Setting new days used value " + daysWithUsageSatisfied
                        + " instead of old value " + oldDaysUsedValue);
                // Caps the stored value at totalDays. Example: totalDays 3, old value 1 and a
                // count of 5 store 3 and then complete.
                int newDaysUsedValue = daysWithUsageSatisfied > totalDays ? totalDays : daysWithUsageSatisfied;
                pendingApp.setDaysUsed(newDaysUsedValue);
            }
            AppLogger.log("InstalledAppsAnalyzer", "Days with usage satisfied " + daysWithUsageSatisfied + " / " + totalDays);
            // Completion needs every required day, so with totalDays 0 it never completes.
            // Otherwise the entry is returned only if daysUsed rose on this run. Example:
            // totalDays 3, old value 1 and a count of 2 return true with the status unchanged.
            if (totalDays > 0 && pendingApp.getDaysUsed() == totalDays) {
                pendingApp.setStatus(1);
                result = true;
            } else {
                result = pendingApp.getDaysUsed() > oldDaysUsedValue;
            }
        }
        return result;
    }
}
