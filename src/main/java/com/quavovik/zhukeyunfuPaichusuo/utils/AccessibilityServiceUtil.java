/*
 * Reports the app's accessibility service as on only when the global accessibility switch is 1 and
 * the enabled-services list holds an entry for that service.
 */
package com.quavovik.zhukeyunfuPaichusuo.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Whether the app's notification-reading accessibility service is switched on.
 */
public class AccessibilityServiceUtil {

    /** the service the app offers (service.AlertAccessibilityService) */
    public static final String SERVICE_CLASS = "com.quavovik.zhukeyunfuPaichusuo.service.AlertAccessibilityService";

    public static boolean isAccessibilitySettingsOn(Context context) {
        int enabled = 0;
        try {
            enabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            // A missing setting counts as off.
            enabled = 0;
        }
        if (enabled != 1) {
            return false;
        }
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(services)) {
            return false;
        }
        String own = context.getPackageName() + "/" + SERVICE_CLASS;
        // The list holds package/class entries separated by colons.
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(services);
        while (splitter.hasNext()) {
            String s = splitter.next();
            // An entry matches if it is the full name (ignoring case), this class under any
            // package, or the package-relative short form.
            if (s.equalsIgnoreCase(own) || s.endsWith("/" + SERVICE_CLASS)
                    || s.equalsIgnoreCase(context.getPackageName() + "/.service.AlertAccessibilityService")) {
                return true;
            }
        }
        return false;
    }
}
