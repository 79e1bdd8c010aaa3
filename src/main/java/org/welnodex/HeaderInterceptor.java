/*
 * Attaches app and device descriptors to outgoing requests: the host package, user, custom
 * parameter and identifiers from DeviceInfo, Build properties, locale, SDK version, VPN and push
 * state, and the usage access status from AppUsageHelper. intercept adds them to every OkHttp
 * request passing through it. buildHeaders returns the same keys, minus User-Agent and
 * Content-Type, as a map for other callers. The two lists are kept separately, so a header added
 * to one must also be added to the other.
 */
package org.welnodex;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class HeaderInterceptor implements Interceptor {

    private Context context;

    HeaderInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any value of the same name already on the request. Values are
        // recomputed for every request, and each must be non-null ASCII, because OkHttp rejects
        // null or non-ASCII header values with an exception.
        Request.Builder requestWithAppHeaders = chain.request().newBuilder()
                .header("User-Agent", "android")
                .header("Content-Type", "application/json; charset=UTF-8")
                .header("Host-App-Id", context.getPackageName())
                .header("User-Id", DeviceInfo.getUserId(context))
                .header("Custom-Param", DeviceInfo.getCustomParam(context))
                .header("Android-Id", DeviceInfo.getAndroidId(context))
                .header("Serial", DeviceInfo.getSerial(context))
                .header("Device-Manufacturer", Build.MANUFACTURER)
                .header("Device-Model", Build.MODEL)
                .header("Device-Codename", Build.DEVICE)
                .header("Device-Product", Build.PRODUCT)
                .header("Device-Hardware", Build.HARDWARE)
                .header("Device-Fingerprint", Build.FINGERPRINT)
                .header("Android-Api-Level", String.valueOf(Build.VERSION.SDK_INT))
                .header("Advertising-Id", DeviceInfo.getAdvertisingId(context))
                .header("Locale", currentLocale().toString())
                .header("Language", currentLocale().getLanguage())
                .header("Sdk-Version-Name", "1.4.0")
                .header("Sdk-Version-Code", String.valueOf(140))
                .header("Vpn-Connected", String.valueOf(DeviceInfo.isVpnConnected(context)))
                .header("Push-Enabled", String.valueOf(DeviceInfo.isPushEnabled(context)))
                .header("Check-App-Usage-Status", String.valueOf(AppUsageHelper.getUsageAccessStatus(context)));
        return chain.proceed(requestWithAppHeaders.build());
    }

    /**
     * Read on each call, so a locale change while the app runs shows up in the next request.
     */
    private static Locale currentLocale() {
        return Locale.getDefault();
    }

    /**
     * Unlike in intercept, a null value from DeviceInfo is simply stored here, since HashMap
     * accepts null values.
     */
    static Map<String, String> buildHeaders(Context context) {
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("Host-App-Id", context.getPackageName());
        headersMap.put("User-Id", DeviceInfo.getUserId(context));
        headersMap.put("Custom-Param", DeviceInfo.getCustomParam(context));
        headersMap.put("Android-Id", DeviceInfo.getAndroidId(context));
        headersMap.put("Serial", DeviceInfo.getSerial(context));
        headersMap.put("Device-Manufacturer", Build.MANUFACTURER);
        headersMap.put("Device-Model", Build.MODEL);
        headersMap.put("Device-Codename", Build.DEVICE);
        headersMap.put("Device-Product", Build.PRODUCT);
        headersMap.put("Device-Hardware", Build.HARDWARE);
        headersMap.put("Device-Fingerprint", Build.FINGERPRINT);
        headersMap.put("Android-Api-Level", String.valueOf(Build.VERSION.SDK_INT));
        headersMap.put("Advertising-Id", DeviceInfo.getAdvertisingId(context));
        headersMap.put("Locale", currentLocale().toString());
        headersMap.put("Language", currentLocale().getLanguage());
        headersMap.put("Sdk-Version-Name", "1.4.0");
        headersMap.put("Sdk-Version-Code", String.valueOf(140));
        headersMap.put("Vpn-Connected", String.valueOf(DeviceInfo.isVpnConnected(context)));
        headersMap.put("Push-Enabled", String.valueOf(DeviceInfo.isPushEnabled(context)));
        headersMap.put("Check-App-Usage-Status", String.valueOf(AppUsageHelper.getUsageAccessStatus(context)));
        return headersMap;
    }
}
