/*
 * Thin static wrappers over one private SharedPreferences file: each put opens a fresh editor and
 * applies a single value, and each get reads with the caller's default or a fixed one. The key
 * constants name the entries that callers share, so a writer and a reader must use the same
 * constant and the same value type.
 */
package com.quavovik.zhukeyunfuPaichusuo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helper: every value is kept in the app's one preferences file.
 */
public class SPUtils {

    /**
     * All reads and writes go through this name, so renaming it makes every earlier stored value
     * unreachable.
     */
    public static final String FILE_NAME = "share_data";

    // keys
    public static final String BAND_VERSION = "band_version";
    /**
     * Each constant's text is the stored key, so changing it loses the saved value just as
     * renaming the file would.
     */
    public static final String BAND_VERSION_TYPE = "band_version_type";
    public static final String DISTANCE_UNIT = "distance_unit";
    public static final String EMERGENCY_CONTACT = "emergency_contact";
    public static final String FACEBOOK_NOTI_SWITCH = "facebook_noti_switch";
    public static final String FIRMWARE_PATH = "firmware_path";
    public static final String IN_ANTI_LOST_SWITCH = "in_anti_lost_switch";
    public static final String IN_CALL_WARN_SWITCH = "in_call_warn_switch";
    public static final String IN_HOUR_SYSTEM_SWITCH = "in_hour_system_switch";
    public static final String IN_SMS_WARN_SWITCH = "in_sms_warn_switch";
    public static final String IS_OPEN_BLOOD_PRESSURE_REFERENCE = "is_open_blood_pressure_reference";
    public static final String IS_USER_INFO_INITIAL = "is_user_info_initial";
    public static final String IS_USER_INFO_SET = "is_user_info_set";
    public static final String IS_USER_INFO_UPDATED = "is_user_info_updated";
    public static final String KAKAOTALK_NOTI_SWITCH = "kakaotalk_noti_switch";
    public static final String LINE_NOTI_SWITCH = "line_noti_switch";
    public static final String QQ_NOTI_SWITCH = "qq_noti_switch";
    public static final String SLEEP_START_TIME = "sleep_start_time";
    /** the step target, stored as a String */
    public static final String TARGET_STEP_COUNT_STRING = "target_step_count_string";
    public static final String TWITTER_NOTI_SWITCH = "twitter_noti_switch";
    public static final String UPDATE_FAILED_DEVICE_ADDRESS = "update_failed_device_address";
    public static final String WEIBO_NOTI_SWITCH = "weibo_noti_switch";
    public static final String WEIXIN_NOTI_SWITCH = "weixin_noti_switch";
    public static final String WHATSAPP_NOTI_SWITCH = "whatsapp_noti_switch";

    /**
     * SharedPreferences throws ClassCastException when a key is read as a type other than the one
     * stored, so e.g. TARGET_STEP_COUNT_STRING must be read with getString, not getInt.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // following get sees the value even before it reaches disk.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    /** null when the key was never written */
    public static String getString(Context context, String key) {
        // A null result lets callers tell a missing key from an empty string.
        return sp(context).getString(key, null);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    /** -1 when the key was never written */
    public static int getInt(Context context, String key) {
        // With -1 as the default, a stored -1 looks the same as a missing key; use the
        // three-argument form when -1 is a real value.
        return sp(context).getInt(key, -1);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static long getLong(Context context, String key) {
        // Missing longs read as 0L, the same as stored zeros.
        return sp(context).getLong(key, 0L);
    }

    public static void putFloat(Context context, String key, float value) {
        sp(context).edit().putFloat(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defValue) {
        // The only float getter, so callers of float values always supply the default.
        return sp(context).getFloat(key, defValue);
    }
}
