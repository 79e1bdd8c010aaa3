// Stand-in for HockeyApp's CrashManager (net.hockeyapp.android): register only notes when crash
// reporting started; nothing is collected or sent.
package net.hockeyapp.android;

import android.content.Context;
import android.util.Log;

public class CrashManager {

    private static long initializeTimestamp;

    public static void register(Context context) {
        if (initializeTimestamp == 0) initializeTimestamp = System.currentTimeMillis();
        Log.d("HOCKEYAPP", "crash manager registered for " + context.getPackageName());
    }

    /** When register first ran (milliseconds), 0 before. */
    public static long getInitializeTimestamp() {
        return initializeTimestamp;
    }
}
