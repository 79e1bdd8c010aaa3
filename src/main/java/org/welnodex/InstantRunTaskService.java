/*
 * GcmTaskService base that runs a subclass's runTask either when GCM Network Manager schedules it
 * or at once through startInstantRun, which starts the service with a custom action. An instant
 * run executes runTask on an AsyncTask thread, with the extras wrapped in a TaskParams tagged with
 * the subclass name, and then stops the service for that start id. Both paths synchronize on the
 * service instance, so a scheduled run and an instant run never execute runTask concurrently.
 */
package org.welnodex;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

public abstract class InstantRunTaskService extends GcmTaskService {

    public static final String ACTION_GCM_TASK_INSTANT_RUN = "org.welnodex.intent.action.GCM_TASK_INSTANT_RUN";

    static void startInstantRun(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.setAction(ACTION_GCM_TASK_INSTANT_RUN);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        int result;
        // A null intent, as on a sticky restart, stops the service instead of passing the call to
        // GcmTaskService.
        if (intent == null) {
            AppLogger.log(getClass() != null ? getClass().getSimpleName() : "BaseGcmTaskService", "Stopping as intent is null");
            stopSelf(startId);
            result = START_NOT_STICKY;
        } else if (ACTION_GCM_TASK_INSTANT_RUN.equals(intent.getAction())) {
            runInstantly(intent.getExtras(), startId);
            result = START_NOT_STICKY;
        } else {
            // Other actions go to GcmTaskService, which dispatches scheduled tasks to onRunTask.
            result = super.onStartCommand(intent, flags, startId);
        }
        return result;
    }

    @Override
    public int onRunTask(final TaskParams params) {
        synchronized (this) {
            return runTask(params);
        }
    }

    private void runInstantly(final Bundle extras, final int startId) {
        final String tag = this.getClass().getSimpleName();
        AppLogger.log(tag, "Running instantly...");
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    synchronized (InstantRunTaskService.this) {
                        // The result code of runTask is discarded here, so reschedule results have
                        // no effect on instant runs.
                        runTask(new TaskParams(tag, extras));
                    }
                } catch (Exception e) {
                    AppLogger.logError(tag, e);
                } finally {
                    // always stop when running in background
                    stopSelf(startId);
                }
                return null;
            }
        }.execute();
    }

    abstract int runTask(final TaskParams params);
}
