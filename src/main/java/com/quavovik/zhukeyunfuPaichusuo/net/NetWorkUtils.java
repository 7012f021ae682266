package com.quavovik.zhukeyunfuPaichusuo.net;

import android.content.Context;

import com.quavovik.zhukeyunfuPaichusuo.utils.IsInternet;

/**
 * Network state for the upload helper: the same check as {@link IsInternet}.
 */
public class NetWorkUtils {

    public static boolean isConnectedByState(Context context) {
        return IsInternet.isNetworkAvalible(context);
    }
}
