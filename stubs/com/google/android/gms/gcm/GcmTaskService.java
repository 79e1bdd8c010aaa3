// Stand-in for the GCM network manager's task service (com.google.android.gms.gcm.GcmTaskService):
// the network manager stand-in creates the service when a task's window comes and runs
// onRunTask on a worker thread, as Play services does when it binds to it.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public abstract class GcmTaskService extends Service {

    public abstract int onRunTask(TaskParams params);

    // Called by Play services after the app's tasks were cleared (app update); nothing clears
    // them here.
    public void onInitializeTasks() {
    }

    // Tasks reach the service through the network manager, not through intents.
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void runScheduled(Context context, final TaskParams params) {
        attachBaseContext(context);
        onCreate();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = onRunTask(params);
                Log.d("GcmTaskService", params.getTag() + " ran, result " + result);
            }
        }, "gcm-task-" + params.getTag()).start();
    }
}
