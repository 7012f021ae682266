/*
 * Reports whether the active network is connected; a null context, a missing ConnectivityManager
 * or no active network all give false.
 */
package com.quavovik.zhukeyunfuPaichusuo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network availability check.
 */
public class IsInternet {

    /** true when a network connection is up */
    public static boolean isNetworkAvalible(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Connected means connections can be made now, not merely that a network is present.
        return info != null && info.isConnected();
    }
}
