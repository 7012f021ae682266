/*
 * Shows text as a short toast, doing nothing when the context is null.
 */
package com.quavovik.zhukeyunfuPaichusuo.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toast helper.
 */
public class MyToast {

    public static void showToast(Context context, String text) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
