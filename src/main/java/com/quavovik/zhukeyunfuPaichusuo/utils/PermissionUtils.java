/*
 * Asks for one runtime permission and reads the answer. requestPermission either asks the system
 * directly or first shows RationaleDialog, whose OK button makes the same system request with the
 * same request code. Either way the outcome reaches the activity's permission-result callback,
 * where isPermissionGranted picks out the permission. PermissionDeniedDialog is for the caller to
 * show after a refusal. Both dialogs can finish the hosting activity when dismissed, the rationale
 * only if the user never tapped OK.
 */
package com.quavovik.zhukeyunfuPaichusuo.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Runtime permission helper for the map screens: asks for one permission (explaining first when
 * the system says so) and tells whether a result granted it.
 */
public class PermissionUtils {

    /** asks for permission; with finishActivity the screen closes when the user turns the explanation down */
    public static void requestPermission(AppCompatActivity activity, int requestId, String permission, boolean finishActivity) {
        // The system wants a rationale when the user refused earlier without blocking further
        // requests; on a first request it returns false and the request goes straight out.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            RationaleDialog.newInstance(requestId, permission, finishActivity)
                    .show(activity.getSupportFragmentManager(), "dialog");
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
        }
    }

    /** true when the result lists permission as granted */
    public static boolean isPermissionGranted(String[] grantPermissions, int[] grantResults, String permission) {
        if (grantPermissions == null || grantResults == null) {
            return false;
        }
        // The arrays are parallel, result i belonging to name i; the walk stops at the shorter one
        // and the first matching name decides. permission must not be null.
        for (int i = 0; i < grantPermissions.length && i < grantResults.length; i++) {
            if (permission.equals(grantPermissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    /** tells the user the permission was refused; may close the screen afterwards */
    public static class PermissionDeniedDialog extends DialogFragment {

        private static final String ARGUMENT_FINISH_ACTIVITY = "finish";

        private boolean mFinishActivity = false;

        public static PermissionDeniedDialog newInstance(boolean finishActivity) {
            Bundle arguments = new Bundle();
            arguments.putBoolean(ARGUMENT_FINISH_ACTIVITY, finishActivity);
            PermissionDeniedDialog dialog = new PermissionDeniedDialog();
            dialog.setArguments(arguments);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Read from the arguments Bundle rather than kept from newInstance, so the flag
            // survives the fragment being recreated.
            mFinishActivity = getArguments() != null && getArguments().getBoolean(ARGUMENT_FINISH_ACTIVITY);
            return new AlertDialog.Builder(getActivity())
                    .setMessage("没有定位权限，无法显示当前位置。请在系统设置中开启定位权限。")
                    .setPositiveButton("确定", null)
                    .create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Runs after OK as well as after back, so with the flag set the screen ends whichever
            // way the message is closed.
            if (mFinishActivity && getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /** explains why the permission is needed, then asks for it */
    public static class RationaleDialog extends DialogFragment {

        private static final String ARGUMENT_REQUEST_CODE = "requestCode";
        private static final String ARGUMENT_PERMISSION = "permission";
        private static final String ARGUMENT_FINISH_ACTIVITY = "finish";

        private boolean mFinishActivity = false;
        /**
         * Set by the OK button so that onDismiss, which also runs after OK, does not close the
         * screen while the system request is pending.
         */
        private boolean mAsked = false;

        public static RationaleDialog newInstance(int requestCode, String permission, boolean finishActivity) {
            Bundle arguments = new Bundle();
            arguments.putInt(ARGUMENT_REQUEST_CODE, requestCode);
            arguments.putString(ARGUMENT_PERMISSION, permission);
            arguments.putBoolean(ARGUMENT_FINISH_ACTIVITY, finishActivity);
            RationaleDialog dialog = new RationaleDialog();
            dialog.setArguments(arguments);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle arguments = getArguments();
            // These arguments come from newInstance; the dialog relies on them being present.
            final int requestCode = arguments.getInt(ARGUMENT_REQUEST_CODE);
            final String permission = arguments.getString(ARGUMENT_PERMISSION);
            mFinishActivity = arguments.getBoolean(ARGUMENT_FINISH_ACTIVITY);
            return new AlertDialog.Builder(getActivity())
                    .setMessage("显示当前位置需要定位权限。")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mAsked = true;
                            // Reuses the request code given to requestPermission, so the activity
                            // sees the same code whichever path asked.
                            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Cancel or back leaves mAsked false, so with finishActivity the screen closes when
            // the explanation is turned down.
            if (mFinishActivity && !mAsked && getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
