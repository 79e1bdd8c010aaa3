// Stand-in for the AdMob entry point (com.google.android.gms.ads.MobileAds): nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String appId) {
        Log.d("MobileAds", "initialized for " + appId);
    }
}
