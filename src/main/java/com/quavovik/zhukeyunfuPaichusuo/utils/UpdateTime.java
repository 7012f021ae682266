package com.quavovik.zhukeyunfuPaichusuo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Install and update times of the app, shown on the About screen.
 */
public class UpdateTime {

    /** when the installed version was last updated, "yyyy-MM-dd HH:mm"; "" when unknown */
    public static String getUpdatetime() {
        PackageInfo info = info(AppApplication.getInstance());
        return info == null ? "" : format(info.lastUpdateTime);
    }

    /** when the app was first installed, "yyyy-MM-dd HH:mm"; "" when unknown */
    public static String getinstalltime(Context context) {
        PackageInfo info = info(context);
        return info == null ? "" : format(info.firstInstallTime);
    }

    private static PackageInfo info(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static String format(long time) {
        if (time <= 0) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
