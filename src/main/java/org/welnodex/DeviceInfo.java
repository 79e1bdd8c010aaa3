package org.welnodex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Device facts sent in the request headers, and values the offers reply leaves for later checks.
 * Header values are never null and hold only printable ASCII, as OkHttp requires.
 */
class DeviceInfo {

    static String getDeviceId(Context context) {
        return Preferences.getDeviceId(context);
    }

    // the user id the host app builds its params with
    static String getUserId(Context context) {
        return ascii(Preferences.getAppKey(context));
    }

    static String getCustomParam(Context context) {
        return ascii(Preferences.getCustomParam(context));
    }

    static String getAndroidId(Context context) {
        return ascii(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    static String getSerial(Context context) {
        return ascii(Build.SERIAL);
    }

    /**
     * Play services must not be asked on the main thread, so there the last id fetched is used.
     */
    static String getAdvertisingId(Context context) {
        String advertisingId = Preferences.getString(context, "advertising_id");
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext()).getId();
                Preferences.putString(context, "advertising_id", advertisingId);
            } catch (Throwable t) {
                AppLogger.log("DeviceInfo", "No advertising id: " + t);
            }
        }
        return ascii(advertisingId);
    }

    static boolean isVpnConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo vpn = connectivityManager != null ? connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN) : null;
        return vpn != null && vpn.isConnected();
    }

    static boolean isPushEnabled(Context context) {
        return Preferences.isPushEnabled(context);
    }

    static void saveIp(Context context, String ip) {
        Preferences.putString(context, "ip", ip);
    }

    /**
     * The server's interval, or an hour while it has sent none: a periodic task needs a period.
     */
    static long getCheckIntervalMinutes(Context context) {
        String minutes = Preferences.getString(context, "check_interval_minutes");
        long interval = minutes != null ? Long.parseLong(minutes) : 0;
        return interval > 0 ? interval : 60;
    }

    static void saveCheckIntervalMinutes(Context context, long minutes) {
        Preferences.putString(context, "check_interval_minutes", String.valueOf(minutes));
    }

    static DeviceValidationResult getValidationResult(Context context) {
        String result = Preferences.getString(context, "validation_result");
        return result != null ? DeviceValidationResult.valueOf(result) : null;
    }

    static void saveValidationResult(Context context, DeviceValidationResult result) {
        Preferences.putString(context, "validation_result", result.name());
    }

    private static String ascii(String value) {
        return value == null ? "" : value.replaceAll("[^\\x20-\\x7e]", "");
    }
}
