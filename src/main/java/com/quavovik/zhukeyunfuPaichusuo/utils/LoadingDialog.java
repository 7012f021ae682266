/*
 * Wraps a Dialog showing a message. Callers construct it with the text, then call show and close.
 * Back presses and outside touches are ignored, so only close hides it.
 */
package com.quavovik.zhukeyunfuPaichusuo.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;

/**
 * A small modal "please wait" dialog: a spinner and a message.
 */
public class LoadingDialog {

    private final Context mContext;
    private final Dialog mDialog;

    public LoadingDialog(Context context, String msg) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_loading_msg);
        tvMsg.setText(msg);
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        // A finishing activity can no longer host a new window, so show does nothing then.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        // Repeated show or close calls are harmless because each checks isShowing first.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void close() {
        if (mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window is already gone with its activity
            }
        }
    }
}
