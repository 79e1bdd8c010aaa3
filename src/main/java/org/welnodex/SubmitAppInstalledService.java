/*
 * Runs as a one-off GcmNetworkManager task that walks the promoted offers stored in AppsDatabase
 * and posts each install to the offers API. An accepted install is saved as a pending app, and its
 * promoted offer is deleted. A one-off check is then scheduled for it. A rejected offer, or one
 * whose call throws, stays stored for a later run. A local broadcast marks the end of each pass.
 */
package org.welnodex;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.Task;
import com.google.android.gms.gcm.TaskParams;

import org.welnodex.api.InstalledAppRequest;
import org.welnodex.api.InstalledAppResponse;

import retrofit2.Response;

/**
 * Sends the stored installs with the headers signed at install time. Each one the server takes
 * becomes a pending app, checked later; the others stay for the next run.
 */
public class SubmitAppInstalledService extends InstantRunTaskService {

    static final String TAG = "SubmitAppInstalledService";

    private static final String ACTION_STOP = "org.welnodex.intent.action.STOP_PENDING_INSTALLS_SUBMIT";

    /**
     * With force true, setUpdateCurrent replaces an already scheduled task with the same tag; with
     * false, that task is kept. The task may run any time in its first 60 seconds, is persisted,
     * and waits for a connected network.
     */
    static void schedule(Context context, boolean force) {
        OneoffTask task = new OneoffTask.Builder()
                .setService(SubmitAppInstalledService.class)
                .setTag(TAG)
                .setExecutionWindow(0L, 60L)
                .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED)
                .setRequiresCharging(false)
                .setPersisted(true)
                .setUpdateCurrent(force)
                .build();
        GcmNetworkManager.getInstance(context).schedule(task);
    }

    @Override
    int runTask(TaskParams params) {
        Context context = getApplicationContext();
        // Calls use execute(), so each one blocks the task's worker thread until its reply
        // arrives, one offer after another.
        for (PromotedOffer offer : AppsDatabase.getPromotedOffers(context)) {
            try {
                Response<InstalledAppResponse> response = ApiClient.getInstance(context).getOffersApi()
                        .submitInstalledApp(offer.getAuthorization(), offer.getDate(), new InstalledAppRequest(
                                offer.getId(), offer.getPackageName(), offer.getClickTimestamp(), offer.getInstallTimestamp()))
                        .execute();
                InstalledAppResponse body = response.body();
                // All four checks must pass. For example, a 200 reply whose body has success false
                // or no installed app counts as not taken, and the offer stays stored.
                if (response.isSuccessful() && body != null && body.isSuccess() && body.getInstalledApp() != null) {
                    AppLogger.log(TAG, "Submitted install: " + offer.getPackageName());
                    // Saving before deleting means that a failure between the two steps leaves the
                    // offer to be sent again rather than dropped.
                    AppsDatabase.savePendingApp(context, body.getInstalledApp());
                    AppsDatabase.deletePromotedOffer(context, offer);
                    PendingAppsCheckerService.scheduleOneOffCheck(context, body.getInstalledApp());
                } else {
                    AppLogger.log(TAG, "Install not taken: " + response.code());
                }
            } catch (Exception e) {
                // A failure for one offer is logged, and the loop moves on to the next one.
                AppLogger.logError(TAG, e);
            }
        }
        // Sent after every pass whatever the outcomes, and the task always returns success. Offers
        // left over wait for the next call to schedule().
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_STOP));
        return GcmNetworkManager.RESULT_SUCCESS;
    }
}
