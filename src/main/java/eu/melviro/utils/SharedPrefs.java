/*
 * Static accessors over the app's default SharedPreferences for the stored ID, the serialized user
 * model, the privilege flag, the last daily timestamp and the FCM token. Every write uses apply,
 * which commits asynchronously.
 */
package eu.melviro.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import eu.melviro.model.UserModel;

public final class SharedPrefs {

    public static String getID(final Context context) {
        // Returns "0" when no ID has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("gCashID_stored", "0");
    }

    public static void saveID(Context context, String gCashID) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("gCashID_stored", gCashID).apply();
    }

    public static UserModel getStoredModel(Context context) {
        // The "NO" default is the same marker that removeUserModel writes, so both cases reach
        // createFromLocalData with identical input.
        return UserModel.createFromLocalData(PreferenceManager.getDefaultSharedPreferences(context).getString("gCash3", "NO"));
    }

    public static void removeUserModel(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("gCash3", "NO").apply();
    }

    public static void saveUserModel(Context context, UserModel userModel) {
        // Stores the toString output under the key that getStoredModel reads back.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("gCash3", userModel.toString()).apply();
    }

    public static void saveNoPrivs(Context context) {
        // The flag defaults to true and is only ever set to false here; no method sets it back.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("privs", false).apply();
    }

    public static boolean getPrivs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("privs", true);
    }

    public static void saveLastDaily(Context context, long lastWidget) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("widget_last", lastWidget).apply();
    }

    public static long getLastDaily(Context context) {
        // Stored under "widget_last"; 0 means it was never saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("widget_last", 0);
    }

    public static String getFCMToken(Context context) {
        // Null until setFCMToken has stored a token.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("fcm", null);
    }

    public static void setFCMToken(Context context, String token) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("fcm", token).apply();
    }
}
