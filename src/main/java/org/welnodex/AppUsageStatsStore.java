/*
 * Persists one AppUsageStats JSON string per package in SharedPreferences, keyed by the package
 * name and serialized with the ApiClient's Gson. A single static lock serializes load, save and
 * remove within the process. Each call holds the lock only for its own duration, so a caller's
 * load-modify-save sequence spans separate lock acquisitions.
 */
package org.welnodex;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

public class AppUsageStatsStore {

    private static final Object lock = new Object();

    static AppUsageStats loadUsageStats(Context context, String packagename) {
        synchronized (lock) {
            AppUsageStats stats;
            if (!TextUtils.isEmpty(packagename)) {
                SharedPreferences prefs = PrefsManager.getInstance().getPrefs(context);
                // An absent entry defaults to an empty JSON object, so Gson yields stats with a
                // zero total and a null map rather than null.
                String json = prefs.getString(packagename, "{}");
                Gson gson = ApiClient.getInstance(context).getGson();
                stats = gson.fromJson(json, AppUsageStats.class);
                // Set after parsing so the name matches the key even when the stored JSON lacks
                // it.
                stats.setPackageName(packagename);
                AppLogger.log("AppUsageStatsHolder", "Loaded usage stats [" + packagename + "]: " + stats);
            } else {
                AppLogger.log("AppUsageStatsHolder", "Cannot get usage stats as pacakgename is empty");
                // An empty name yields a fresh empty stats object rather than null.
                stats = new AppUsageStats();
            }
            return stats;
        }
    }

    static void saveUsageStats(Context context, String packagename, AppUsageStats stats) {
        synchronized (lock) {
            if (!TextUtils.isEmpty(packagename)) {
                AppLogger.log("AppUsageStatsHolder", "Adding usage stats [" + packagename + "]: " + stats);
                SharedPreferences prefs = PrefsManager.getInstance().getPrefs(context);
                Gson gson = ApiClient.getInstance(context).getGson();
                // apply writes to disk asynchronously, but the in-memory preferences reflect the
                // change at once.
                prefs.edit().putString(packagename, gson.toJson(stats)).apply();
            } else {
                AppLogger.log("AppUsageStatsHolder", "Cannot save usage stats as pacakgename is empty");
            }
        }
    }

    static void removeUsageStats(Context context, String packagename) {
        synchronized (lock) {
            if (!TextUtils.isEmpty(packagename)) {
                AppLogger.log("AppUsageStatsHolder", "Removing usage stats for: " + packagename);
                SharedPreferences prefs = PrefsManager.getInstance().getPrefs(context);
                prefs.edit().remove(packagename).apply();
            } else {
                AppLogger.log("AppUsageStatsHolder", "Cannot remove usage stats as pacakgename is empty");
            }
        }
    }
}
