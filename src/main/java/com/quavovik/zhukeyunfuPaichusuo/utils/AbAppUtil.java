package com.quavovik.zhukeyunfuPaichusuo.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.location.LocationManager;

import java.util.List;

/**
 * Device state checks.
 */
public class AbAppUtil {

    /** true when a network connection is up */
    public static boolean isNetworkAvailable(Context context) {
        return IsInternet.isNetworkAvalible(context);
    }

    /** true when GPS or network location is switched on */
    public static boolean isOpenLocationService(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** true when a service with that class name is running */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || className == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
