/*
 * Fetches the current Firebase token and sends it to the server only when it differs from the
 * saved one. The token is saved only after a successful response, so a failed send is tried again
 * the next time this service runs. Throwable is caught so nothing escapes the worker thread.
 */
package org.welnodex;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;

import org.welnodex.api.ApiResponse;
import org.welnodex.api.RegisterRequest;

import retrofit2.Response;

public class FcmRegistrationIntentService extends IntentService {

    public FcmRegistrationIntentService() {
        super("FcmRegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String fcmToken = FirebaseInstanceId.getInstance().getToken();
            AppLogger.log("FcmRegistrationIntentService", "WelnoDex FCM token: " + fcmToken);
            String sharedPrefFcmToken = Preferences.getFcmToken(getApplicationContext());
            // An empty saved token means no token has been registered yet, so it is sent whatever
            // it is.
            if (TextUtils.isEmpty(sharedPrefFcmToken) || !sharedPrefFcmToken.equals(fcmToken)) {
                sendTokenToServer(fcmToken);
            }
        } catch (Throwable e) {
            AppLogger.logError("FcmRegistrationIntentService", e);
        }
    }

    private void sendTokenToServer(String token) {
        // Without a device id nothing is sent and nothing is saved, so a later run will try again.
        if (!Preferences.hasDeviceId(getApplicationContext())) {
            AppLogger.log("FcmRegistrationIntentService", "No device id detected yet");
        } else {
            String deviceId = Preferences.getDeviceId(getApplicationContext());
            String date = HttpUtils.currentHttpDate();
            // The header uses the device id as the user, with a SHA-1 digest over the device id,
            // date, content type and platform. The same date string is also passed to registerGcm.
            String authorizationString = HttpUtils.basicAuthHeader(deviceId,
                    HttpUtils.sha1Digest(
                            HttpUtils.joinLines(
                                    deviceId,
                                    date,
                                    "application/json; charset=UTF-8",
                                    "android")));
            try {
                ApiService api = ApiClient.getInstance(getApplicationContext()).getStatsApi();
                Response<ApiResponse> response = api.registerGcm(authorizationString, date,
                        new RegisterRequest(token)).execute();
                // For a null or non-2xx response the saved token is not changed.
                if ((response != null) && response.isSuccessful()) {
                    Preferences.saveFcmToken(getApplicationContext(), token);
                }
            } catch (Exception e) {
                AppLogger.logError("FcmRegistrationIntentService", e);
            }
        }
    }
}
