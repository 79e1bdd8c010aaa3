// Stand-in for the VK SDK entry point (com.vk.sdk.VKSdk): keeps the signed-in account's token
// in the app's preferences.
package com.vk.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class VKSdk {

    private static final String PREFS = "vk_sdk";

    private static SharedPreferences prefs;

    public static void initialize(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
