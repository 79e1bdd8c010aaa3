/*
 * Fetches the offer list for the offer wall and reports it to an OnOffersLoadListener. The Play
 * services check runs first, and its outcome is saved as the device validation result before any
 * request is made. Only when Play services are available is a signed request queued. A successful
 * reply stores the server's check interval, schedules the pending-apps check, starts FCM
 * registration and then hands over the offers. A reply flagged as failed, or a failed call, yields
 * an error message instead.
 */
package org.welnodex;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.Locale;

import org.welnodex.api.ApiResponse;
import org.welnodex.api.OffersResponse;

/**
 * Requests the offers once the device IP is known, after checking that Play services are there.
 */
class OffersLoader {

    static void loadOffers(Context context, String ip, final OnOffersLoadListener listener) {
        final Context appContext = context.getApplicationContext();
        AppLogger.log("OffersLoader", "Loading offers for ip " + ip);
        // Any result other than SUCCESS, such as missing or outdated Play services, stops here
        // without a network call.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext) != ConnectionResult.SUCCESS) {
            DeviceInfo.saveValidationResult(appContext, DeviceValidationResult.GPS_NOT_AVAILABLE);
            listener.onOffersFailedToLoad(DeviceValidationResult.GPS_NOT_AVAILABLE,
                    appContext.getString(R.string.welnodex_play_services_missing));
            return;
        }
        DeviceInfo.saveValidationResult(appContext, DeviceValidationResult.SUCCESS);

        // The first call to getDeviceId makes and stores the device id, which also ends the first
        // run as Preferences counts it.
        String deviceId = DeviceInfo.getDeviceId(appContext);
        String date = HttpUtils.currentHttpDate();
        // The same date string goes into the digest and into the request, so the two always
        // describe one moment; the digest covers device id, date, content type and platform joined
        // as lines in that order.
        String authorization = HttpUtils.basicAuthHeader(deviceId,
                HttpUtils.sha1Digest(HttpUtils.joinLines(deviceId, date, "application/json; charset=UTF-8", "android")));
        ApiClient.getInstance(appContext).getOffersApi()
                .getOffers(authorization, date, countryIsoCode(appContext))
                .enqueue(new ApiCallback<OffersResponse>() {
                    @Override
                    void handleBody(OffersResponse body) {
                        if (!body.isSuccess()) {
                            // A reply that arrives but reports failure takes the error path, with
                            // code 200 since the HTTP call itself worked.
                            handleError(body, 200);
                            return;
                        }
                        // The interval is saved before scheduling so it is already in place; a
                        // stored value of zero or less later reads back as 60 minutes.
                        DeviceInfo.saveCheckIntervalMinutes(appContext, body.getPendingAppsCheckerIntervalInMinutes());
                        PendingAppsCheckerService.schedulePeriodicCheck(appContext, false);
                        registerFcmToken(appContext);
                        // A null offer list becomes an empty one, so the listener never receives
                        // null.
                        listener.onOffersLoaded(body.getOffers() != null ? body.getOffers() : new ArrayList<PromoteApp>());
                    }

                    @Override
                    void handleError(ApiResponse errorResponse, int code) {
                        String message = errorResponse != null ? errorResponse.getMessage() : null;
                        // The validation result is null here, which tells the listener this is not
                        // the Play services case; an empty or missing server message falls back to
                        // the no_offers string.
                        listener.onOffersFailedToLoad(null,
                                TextUtils.isEmpty(message) ? appContext.getString(R.string.no_offers) : message);
                    }
                });
    }

    // the token can only be sent once the device id exists, which the offers request makes
    private static void registerFcmToken(Context context) {
        try {
            context.startService(new Intent(context, FcmRegistrationIntentService.class));
        } catch (Exception e) {
            // startService can throw, for example when the app is in the background on newer
            // Android; the error is only logged, so the offers still reach the listener.
            AppLogger.logError("OffersLoader", e);
        }
    }

    private static String countryIsoCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country is tried first, then the default locale's country.
        String country = telephonyManager != null ? telephonyManager.getSimCountryIso() : null;
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // For example "us" becomes "US"; when both sources are empty the value is null.
        return TextUtils.isEmpty(country) ? null : country.toUpperCase(Locale.US);
    }
}
