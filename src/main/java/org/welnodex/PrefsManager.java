package org.welnodex;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the usage stats file, whose keys are package names.
 */
class PrefsManager {

    private static final PrefsManager INSTANCE = new PrefsManager();

    static PrefsManager getInstance() {
        return INSTANCE;
    }

    SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("welnodex_usage_stats", Context.MODE_PRIVATE);
    }
}
