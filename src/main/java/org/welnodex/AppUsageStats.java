/*
 * Gson-serialized usage record for one package, holding a running total of foreground milliseconds
 * and a map of per-interval totals keyed by start and end times. AppUsageLimit reads and updates
 * it, and AppUsageStatsStore persists it as JSON.
 */
package org.welnodex;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

class AppUsageStats {

    @SerializedName("packagename")
    private String packageName;

    @SerializedName("total_used_millis")
    private long totalUsedMillis;

    @SerializedName("used_millis_by_days")
    private Map<String, Long> usedMillisByIntervals; // hashmap of [startedAtMillis_endedAtMillis: usedmillis]

    void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    long getTotalUsedMillis() {
        return totalUsedMillis;
    }

    void setTotalUsedMillis(long totalUsedMillis) {
        this.totalUsedMillis = totalUsedMillis;
    }

    /**
     * The map is null when the stored JSON had no intervals; a missing map or a missing key reads
     * as 0.
     */
    long getUsedMillisByInterval(long startedAt, long endedAt) {
        long usedMillis = 0;
        if (usedMillisByIntervals != null) {
            String key = intervalKey(startedAt, endedAt);
            Long millis = usedMillisByIntervals.get(key);
            usedMillis = millis != null ? millis : 0;
        }
        return usedMillis;
    }

    void putUsedMillisByInterval(long startedAt, long endedAt, long usedMillis) {
        if (usedMillisByIntervals == null) {
            usedMillisByIntervals = new HashMap<>();
        }
        String key = intervalKey(startedAt, endedAt);
        usedMillisByIntervals.put(key, usedMillis);
    }

    /**
     * Example: bounds 1000 and 87401000 give the key 1000_87401000, so a lookup must pass exactly
     * the bounds that were stored.
     */
    private String intervalKey(long startedAt, long endedAt) {
        return startedAt + "_" +  endedAt;
    }

    @Override
    public String toString() {
        return this.packageName + "|" + this.totalUsedMillis + "|intervals: " + this.usedMillisByIntervals;
    }
}
