// Stand-in for the VK SDK entry point (com.vk.sdk.VKSdk): sign-in through its own screen
// (VKSignInActivity), the signed-in account's token kept in the app's preferences.
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vk.sdk.api.VKError;

public class VKSdk {

    public static final int LOGIN_REQUEST_CODE = 7101;

    private static SharedPreferences prefs;

    public static void initialize(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("vk_sdk", Context.MODE_PRIVATE);
    }

    public static void login(Activity activity, String... scope) {
        Intent intent = new Intent(activity, VKSignInActivity.class)
                .putExtra(VKSignInActivity.EXTRA_SCOPE, TextUtils.join(",", scope));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    /**
     * A stored token never expires in this stub, whereas the VK SDK also counts an expired token
     * as signed out.
     */
    public static boolean isLoggedIn() {
        return getAccessToken() != null;
    }

    public static void logout() {
        prefs.edit().clear().apply();
    }

    // The signed-in account's token, or null.
    public static VKAccessToken getAccessToken() {
        String userId = prefs.getString(VKSignInActivity.EXTRA_USER_ID, null);
        if (userId == null) {
            return null;
        }
        return new VKAccessToken(userId, prefs.getString(VKSignInActivity.EXTRA_EMAIL, null),
                prefs.getString(VKSignInActivity.EXTRA_FIRST_NAME, ""), prefs.getString(VKSignInActivity.EXTRA_LAST_NAME, ""));
    }

    // Takes the result of the sign-in screen; false for any other request.
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        String userId = data == null ? null : data.getStringExtra(VKSignInActivity.EXTRA_USER_ID);
        if (resultCode != Activity.RESULT_OK || TextUtils.isEmpty(userId)) {
            callback.onError(new VKError(VKError.CANCELED, "sign-in canceled"));
            return true;
        }
        SharedPreferences.Editor editor = prefs.edit().putString(VKSignInActivity.EXTRA_USER_ID, userId);
        for (String key : new String[]{VKSignInActivity.EXTRA_EMAIL, VKSignInActivity.EXTRA_FIRST_NAME, VKSignInActivity.EXTRA_LAST_NAME}) {
            editor.putString(key, data.getStringExtra(key));
        }
        editor.apply();
        callback.onResult(getAccessToken());
        return true;
    }
}
