package com.quavovik.zhukeyunfuPaichusuo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts: one reused Toast, so quick repeats replace each other instead of queueing.
 */
public class ToastUtils {

    private static Toast sToast;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /** shows text in the single shared toast; call on the main thread */
    public static void showSingleToast(Context context, String text) {
        if (context == null) {
            return;
        }
        if (sToast == null) {
            sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(text);
            sToast.setDuration(Toast.LENGTH_SHORT);
        }
        sToast.show();
    }

    /** like showSingleToast, from any thread */
    public static void showSafeToast(final Context context, final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showSingleToast(context, text);
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showSingleToast(context, text);
                }
            });
        }
    }
}
