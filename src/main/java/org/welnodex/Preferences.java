package org.welnodex;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The SDK's own settings: device id, FCM token, the host app's last offer-wall params and the
 * user's choices.
 */
class Preferences {

    private static final String PREFS_NAME = "welnodex_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The device id is made on first use, which is the first offers request.
     */
    static synchronized String getDeviceId(Context context) {
        String deviceId = prefs(context).getString("device_id", null);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }

    static boolean hasDeviceId(Context context) {
        return !TextUtils.isEmpty(prefs(context).getString("device_id", null));
    }

    /**
     * Per-offer key of the install signature; the server derives the same value from the device
     * id and the offer id.
     */
    static String getDeviceSecret(Context context, String offerId) {
        return HttpUtils.sha1Digest(HttpUtils.joinLines(getDeviceId(context), offerId));
    }

    static String getFcmToken(Context context) {
        return prefs(context).getString("fcm_token", null);
    }

    static void saveFcmToken(Context context, String token) {
        prefs(context).edit().putString("fcm_token", token).apply();
    }

    // kept so a notification tap can open the offer wall with the host app's params
    static void saveParams(Context context, WelnoDex.Params params) {
        prefs(context).edit()
                .putString("app_key", params.getAppKey())
                .putString("custom_param", params.getCustomParam())
                .putString("offer_wall_title", params.getOfferWallTitle())
                .putString("admob_interstitial_id", params.getAdmobInterstitialId())
                .apply();
    }

    static String getAppKey(Context context) {
        return prefs(context).getString("app_key", "");
    }

    static String getCustomParam(Context context) {
        return prefs(context).getString("custom_param", "");
    }

    static void saveCustomParam(Context context, String customParam) {
        prefs(context).edit().putString("custom_param", customParam).putBoolean("custom_param_sent", true).apply();
    }

    static boolean isCustomParamSent(Context context) {
        return prefs(context).getBoolean("custom_param_sent", false);
    }

    static String getOfferWallTitle(Context context) {
        return prefs(context).getString("offer_wall_title", "");
    }

    static String getAdmobInterstitialId(Context context) {
        return prefs(context).getString("admob_interstitial_id", "");
    }

    // the first run lasts until the first offers request has made the device id
    static boolean isFirstRun(Context context) {
        return !hasDeviceId(context);
    }

    static boolean isPushEnabled(Context context) {
        return prefs(context).getBoolean("push_enabled", true);
    }

    static void setPushEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("push_enabled", enabled).apply();
    }

    static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
