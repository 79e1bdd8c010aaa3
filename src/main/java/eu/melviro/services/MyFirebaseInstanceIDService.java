/*
 * On each token refresh reported by the base service, reads the current Firebase instance ID
 * token, logs it, and stores it with SharedPrefs.setFCMToken using the application context.
 */
package eu.melviro.services;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import eu.melviro.utils.SharedPrefs;

import org.welnodex.WelnoDexFirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends WelnoDexFirebaseInstanceIdService {
    @Override
    public void onPostTokenRefresh() {
        String token= FirebaseInstanceId.getInstance().getToken();
        Log.d("FCM","GOT TOKEN = "+token);
        SharedPrefs.setFCMToken(getApplicationContext(),token);
    }
}
