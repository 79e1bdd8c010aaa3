/*
 * Reports whether a package is installed by asking the PackageManager for its info; a
 * NameNotFoundException means it is absent.
 */
package eu.melviro;

import android.content.Context;
import android.content.pm.PackageManager;

public abstract class AppList {
    private static boolean isPackageInstalled(Context context,String packagename) {
        boolean res;
        PackageManager pm = context.getPackageManager();
        try {
            // The returned info is discarded; only whether this lookup throws decides the result.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            res=true;
        } catch (PackageManager.NameNotFoundException e) {
            res=false;
        }
       return res;
    }

   public static boolean isInstalled(Context context,String packageName) {
        return isPackageInstalled(context,packageName);
    }
}
