package org.welnodex;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Base of the host app's token service: sends a new token to the offer-wall server, then lets the
 * host app take it too.
 */
public class WelnoDexFirebaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        AppLogger.log("WelnoDexFirebaseInstanceIdService", "Token refreshed");
        startService(new Intent(this, FcmRegistrationIntentService.class));
        onPostTokenRefresh();
    }

    public void onPostTokenRefresh() {
    }
}
