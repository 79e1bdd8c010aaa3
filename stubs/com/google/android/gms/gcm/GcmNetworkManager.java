// Stand-in for the GCM network manager (com.google.android.gms.gcm.GcmNetworkManager): keeps the
// scheduled tasks of this process and runs each on the main looper's clock when its window comes
// (a Robolectric run moves that clock with idleFor).
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class GcmNetworkManager {

    public static final int RESULT_SUCCESS = 0;

    private static GcmNetworkManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> pending = new HashMap<>();

    private GcmNetworkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        // One per application object (a Robolectric run makes a new one for each test).
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new GcmNetworkManager(context);
        }
        return instance;
    }

    public synchronized void schedule(final Task task) {
        final String key = task.service.getName() + "/" + task.tag;
        Runnable old = pending.get(key);
        if (old != null) {
            if (!task.updateCurrent) {
                return;
            }
            handler.removeCallbacks(old);
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                synchronized (GcmNetworkManager.this) {
                    if (task.periodSeconds() > 0) {
                        handler.postDelayed(this, task.periodSeconds() * 1000);
                    } else {
                        pending.remove(key);
                    }
                }
                try {
                    task.service.getDeclaredConstructor().newInstance().runScheduled(context, new TaskParams(task.tag, null));
                } catch (ReflectiveOperationException e) {
                    Log.e("GcmNetworkManager", "cannot create " + task.service.getName(), e);
                }
            }
        };
        pending.put(key, run);
        handler.postDelayed(run, task.firstDelaySeconds() * 1000);
    }
}
