/*
 * Looks up installed packages through the PackageManager. A package that is not found maps to
 * null, false or 0 instead of an exception.
 */
package org.welnodex;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

class AppHelper {

    /**
     * Flags 0 asks for basic package info only. NameNotFoundException, thrown for an uninstalled
     * package, becomes null.
     */
    static PackageInfo getPackageInfoOrNull(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    static boolean isInstalled(Context context, String packageName) {
        return getPackageInfoOrNull(context, packageName) != null;
    }

    // milliseconds, 0 when the package is not installed
    static long getFirstInstallTime(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfoOrNull(context, packageName);
        return packageInfo != null ? packageInfo.firstInstallTime : 0;
    }
}
