/*
 * Reacts to a package being removed from the device. If the removal is not part of a replacement,
 * it looks for stored pending apps with the same package name. Each match with status 0 is reset,
 * saved again and scheduled for a fresh check. The database work runs on a new thread while
 * goAsync keeps the broadcast open. A static lock makes broadcasts that overlap run one after
 * another, so two removals never read and rewrite the pending list at the same time.
 */
package org.welnodex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.List;

public class AppRemovedReceiver extends BroadcastReceiver {

    /**
     * Static, so that every receiver instance the system creates for a broadcast synchronizes on
     * the same monitor.
     */
    private static final Object lock = new Object();

    @Override
    public void onReceive(final Context context, Intent intent) {
        // EXTRA_REPLACING is true when the package is being updated and will come straight back,
        // so those removals are ignored.
        if ((intent != null) && (intent.getData() != null)
                && ((!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)))) {
            // goAsync needs API 11, so on older versions the broadcast is dropped without any
            // work.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // For a package: data URI, the scheme-specific part is the bare package name that
                // is compared against the pending apps.
                final String packageName = intent.getData()
                        .getEncodedSchemeSpecificPart();
                // The pending result must be finished so the system can end the broadcast; the
                // finally block below does this even when the database call throws.
                final BroadcastReceiver.PendingResult pendingResult = goAsync();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (lock) {
                            try {
                                List<PendingApp> pendingApps = AppsDatabase.getPendingApps(context);
                                for (PendingApp app : pendingApps) {
                                    if (app.getPackageName().equals(packageName)) {
                                        // Only entries with status 0 are reset and rescheduled;
                                        // matches with any other status are left as they are.
                                        if (app.getStatus() == 0) {
                                            AppLogger.log("AppRemovedReceiver", "Package removed for pending app: " + packageName);
                                            app.reset();
                                            AppsDatabase.savePendingApp(context, app);
                                            PendingAppsCheckerService.scheduleAppCheck(context, app, true);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                AppLogger.logError("AppRemovedReceiver", e);
                            } finally {
                                pendingResult.finish();
                            }
                        }
                    }
                });
                thread.start();
            }
        }
    }
}
