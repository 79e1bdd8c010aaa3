/*
 * Holds one offer app's requirements and progress, read from and written to JSON through the
 * serialized names, and turns them into check timings. The analyzer reads the package, keep hours,
 * usage type and per-day minutes here, and writes days used and status back. calculateExpiry and
 * getSecondsUntilCheck combine the keep period with the remaining usage to give the time of the
 * next check. Server timestamps are in seconds, while computed times are in milliseconds.
 */
package org.welnodex;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.concurrent.TimeUnit;

public class PendingApp implements InstalledAppInfo {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("packagename")
    private String packageName;

    @SerializedName("minutes_to_use_values")
    private String minutesToUseValues;

    @SerializedName("hours_to_keep")
    private long hoursToKeep;

    @SerializedName("usage_type")
    private UsageType usageType;

    @SerializedName("days_used")
    private int daysUsed;

    @SerializedName("install_timestamp")
    private long installTimestamp;

    @SerializedName("expiration_timestamp")
    private long expirationTimestamp;

    @SerializedName("status")
    private int status;

    public String getId() {
        return id;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    public long getHoursToKeep() {
        return hoursToKeep;
    }

    @Override
    public int[] getMinutesToUse() {
        // The array has one slot per whole day of hoursToKeep, with at least one day. Listed
        // values fill the slots in order, later slots reuse the first value and extra listed
        // values are dropped. Example: 72 hours with "30,10" gives [30, 10, 30]; 0 hours with
        // "15,20" gives [15]; 36 hours gives one slot. A non-integer entry makes parseInt throw
        // NumberFormatException.
        long hoursToKeepTemp = hoursToKeep > 24 ? hoursToKeep : 24;
        int[] minutesToUse = new int[(int) TimeUnit.HOURS.toDays(hoursToKeepTemp)];
        String[] minutesToUseValuesStr = this.minutesToUseValues.split(",");
        if (minutesToUseValuesStr.length == 0) {
            minutesToUse = new int[0];
        } else {
            int firstMinutesValue = Integer.parseInt(minutesToUseValuesStr[0]);
            for (int i = 0; i < minutesToUse.length; i++) {
                minutesToUse[i] = i < minutesToUseValuesStr.length ? Integer
                        .parseInt(minutesToUseValuesStr[i]) : firstMinutesValue;
            }
        }
        return minutesToUse;
    }

    @Override
    public UsageType getUsageType() {
        return usageType;
    }

    @Override
    public int getDaysUsed() {
        return daysUsed;
    }

    void setDaysUsed(int daysUsed) {
        this.daysUsed = daysUsed;
    }

    @Override
    public long getInstallTimestamp() {
        return installTimestamp;
    }

    public long getExpirationTimestamp() {
        return expirationTimestamp;
    }

    /**
     * Calculates moment in future when it will make sense to check for completed app again
     * @param context Non-null context
     * @return Time in future in milliseconds at which it makes sense to check app once again
     */
    long calculateExpiry(Context context) {
        // The check time is the later of the end of usage and the end of the keep period, capped
        // at the server expiration time when there is one (0 means none), converted from seconds.
        long expiry = System.currentTimeMillis() + TimeUnit.SECONDS
                .toMillis(calculateUsageSeconds(context));
        long keepExpiry = getKeepUntilMillis();
        // Example: now at 1000 s with 300 usage seconds gives 1300 s. A keep end at 2000 s raises
        // it to 2000 s, and an expiration at 1800 s then lowers it to 1800 s.
        if (expiry <= keepExpiry) {
            expiry = keepExpiry;
        }
        long expirationTime = TimeUnit.SECONDS.toMillis(expirationTimestamp);
        if (expirationTime > 0 && expirationTime <= expiry) {
            expiry = expirationTime;
        }
        return expiry;
    }

    /**
     * Calculates amount of seconds which must pass before it will make sense
     * to once again check if app is completed.
     * @param context Non-null context
     * @return Amount of seconds
     */
    long getSecondsUntilCheck(Context context) {
        // The keep period comes first, and usage time only counts once no keep time remains.
        // Example: with 2 hours of keep time left this returns 7200, whatever the usage.
        long result = getRemainingKeepSeconds();
        if (result <= 0) {
            result = calculateUsageSeconds(context);
        }
        return result;
    }

    private long getKeepUntilMillis() {
        // installTimestamp is in seconds. Example: 1000 s and 2 hours give (1000 + 7200) * 1000
        // ms.
        return TimeUnit.SECONDS.toMillis(installTimestamp +
                TimeUnit.HOURS.toSeconds(hoursToKeep));
    }

    private long calculateUsageSeconds(Context context) {
        long seconds = 0;
        // 1 means usage access is granted
        if (AppUsageHelper.getUsageAccessStatus(context) == 1) {
            int[] minutesToUse = getMinutesToUse();
            // Uses the last minutes entry, while the analyzer's usage-only check uses the first.
            // With no entries the minutes are 0.
            long minutes = minutesToUse.length > 0 ? minutesToUse[minutesToUse.length - 1] : 0;
            long keepUntilMillis = getKeepUntilMillis();
            long remainingMillis = AppUsageLimit.getRemainingMillis(context, packageName, minutes);
            if (remainingMillis > 0) {
                // Unmet usage returns the remaining time plus 60 seconds, so 90,000 ms left gives
                // 150 s. Met usage instead waits until the keep end plus the minutes value in
                // milliseconds, or returns 0 if that time has passed.
                seconds = TimeUnit.MILLISECONDS.toSeconds(remainingMillis) + 60;
            } else {
                long millis = keepUntilMillis + TimeUnit.MINUTES.toMillis(minutes)
                        - System.currentTimeMillis();
                if (millis > 0) {
                    seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
                }
            }
        }
        return seconds;
    }

    private long getRemainingKeepSeconds() {
        long result = 0;
        long millis = getKeepUntilMillis() - System.currentTimeMillis();
        if (millis > 0) {
            result = TimeUnit.MILLISECONDS.toSeconds(millis);
        }
        return result;
    }

    void reset() {
        // After reset, requiresInstall is false, getMinutesToUse returns [0] and the keep end is 0
        // ms, so every keep-based wait becomes 0.
        installTimestamp = 0;
        minutesToUseValues = "0";
        hoursToKeep = 0;
    }

    boolean requiresInstall() {
        // Chooses the analyzer's branch: any positive hoursToKeep means the app must stay
        // installed.
        return hoursToKeep > 0;
    }

    void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // Pipe-joined form used in the analyzer's log lines. It leaves out the title, description,
        // usage type, days used and expiration.
        return id + "|"
                + packageName + "|"
                + minutesToUseValues + "|"
                + hoursToKeep + "|"
                + installTimestamp + "|"
                + status;
    }
}
