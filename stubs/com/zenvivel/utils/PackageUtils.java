/*
 * Stand-in for the maker's utility library (com.zenvivel.utils), which no registry serves:
 * this package's version code from the package manager.
 */
package com.zenvivel.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
