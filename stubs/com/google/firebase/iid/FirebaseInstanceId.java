// Stand-in for Firebase instance id (com.google.firebase.iid.FirebaseInstanceId): one token per
// install, kept in the app's preferences. When the token is made, the app's
// com.google.firebase.INSTANCE_ID_EVENT service is started, as the real SDK does.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String ACTION_TOKEN_REFRESH = "com.google.firebase.INSTANCE_ID_EVENT";

    private static FirebaseInstanceId instance;

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    // Takes no context, like the real one: Firebase knows the app it runs in.
    public static synchronized FirebaseInstanceId getInstance() {
        Context app = ActivityThread.currentApplication();
        // One per application object (a Robolectric run makes a new one for each test).
        if (instance == null || instance.context != app) {
            instance = new FirebaseInstanceId(app);
        }
        return instance;
    }

    public synchronized String getToken() {
        SharedPreferences prefs = context.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
            Intent refresh = new Intent(ACTION_TOKEN_REFRESH).setPackage(context.getPackageName());
            for (ResolveInfo info : context.getPackageManager().queryIntentServices(refresh, 0)) {
                context.startService(new Intent(refresh).setClassName(info.serviceInfo.packageName, info.serviceInfo.name));
            }
        }
        return token;
    }
}
