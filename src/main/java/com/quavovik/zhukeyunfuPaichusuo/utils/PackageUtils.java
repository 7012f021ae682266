package com.quavovik.zhukeyunfuPaichusuo.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's own package information.
 */
public class PackageUtils {

    /** versionName of this app */
    public static String getAppVersonName(Context context) throws PackageManager.NameNotFoundException {
        String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        return name == null ? "" : name;
    }
}
