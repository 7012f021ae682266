/* Stand-in for HET common resources (not served): PromptUtil, confirm dialogs built on android.app.AlertDialog. */
package com.het.comres.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class PromptUtil {

    private static final String CANCEL = "取消";
    private static final String SURE = "确定";

    /** Title (may be null), message, a positive button with its handler, and a cancel button. */
    public static AlertDialog showPromptDialog(Context context, String title, String msg, String positive,
                                               DialogInterface.OnClickListener listener) {
        return showPromptDialog(context, title, msg, positive, CANCEL, true, listener);
    }

    public static AlertDialog showPromptDialog(Context context, String title, String msg, String positive,
                                               String negative, boolean cancelable,
                                               DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        builder.setPositiveButton(positive, listener);
        builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(cancelable);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static AlertDialog showPromptDialog(Context context, String msg, boolean cancelable,
                                               DialogInterface.OnClickListener listener) {
        return showPromptDialog(context, null, msg, SURE, CANCEL, cancelable, listener);
    }
}
