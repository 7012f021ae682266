/* Stand-in for HET common utils (not served): LogUtils, a thin wrapper over android.util.Log. */
package com.het.common.utils;

import android.util.Log;

public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
