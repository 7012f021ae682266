/*
 * Sets up process-wide state once per process start. onCreate initialises LitePal, xUtils and the
 * exception manager, restores the saved BaseInfo, then copies every alert switch and the step goal
 * from SharedPreferences into public static fields. Other screens read and write those static
 * fields directly. addActivity and exit keep a list of screens so exit can finish them together.
 * showShare draws a view into a PNG, while showShareImg takes a ready bitmap; both pass through
 * share, which writes the file under the cache and hands a FileProvider URI to the system chooser.
 */
package com.quavovik.zhukeyunfuPaichusuo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.quavovik.zhukeyunfuPaichusuo.bean.BaseInfo;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.SaveBaseInfoUtils;

import org.litepal.LitePal;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Application: initialises LitePal and xUtils, restores the saved session (SP "userID" plus the
 * serialized BaseInfo) and loads the alert switches from SP. Holds the app-wide band and user state.
 */
public class AppApplication extends Application {

    private static final String TAG = "AppApplication";
    /** FileProvider authority for shared screenshots (files under cache/share). */
    public static final String FILE_PROVIDER_AUTHORITY = "com.quavovik.zhukeyunfu.fileprovider";

    /**
     * Set in onCreate, so getInstance returns null before the Application object has been created.
     */
    private static AppApplication instance;
    /**
     * Filled by addActivity; entries leave the list only when exit clears it.
     */
    private final List<Activity> activities = new ArrayList<Activity>();

    /** The logged-in user; never null. */
    public static BaseInfo baseInfo = new BaseInfo();
    /** Phone maker, Build.MANUFACTURER. */
    public static String manufacturer = Build.MANUFACTURER;

    // band state, kept by the BLE layer
    public static boolean BLE_ON;
    public static boolean isConnected;
    public static boolean byhand;
    public static int band_type;
    public static float bandVersion;
    public static int status;
    public static int batteryPercent;
    public static boolean isReceiveVersionInfo;
    public static boolean isShowSteplength;
    public static boolean isShowSleepInterval;
    public static boolean isShowHourly;

    /** 0 idle, 1 ringing, 2 off-hook. */
    public static int PHONE_STATE;
    /** Step goal; 0 means the default 8000. */
    public static int TARGET_STEP_COUNT;

    // running
    public static boolean isPauseTiming;
    public static boolean iscompleted;

    // one-shot measure timeouts in ms
    public static long HR_MEASURE_TIME = 60 * 1000;
    public static long BP_MEASURE_TIME = 60 * 1000;
    public static long BO_MEASURE_TIME = 60 * 1000;
    public static long ONCE_KEY_MEASURE_TIME = 90 * 1000;

    // switches, loaded from SP in onCreate and kept in step by the settings screens
    public static boolean isIncallWarnOn;
    public static boolean isInSMSWarnOn;
    public static boolean isInAntiLostWarnOn;
    public static boolean isWeiXinWarnOn;
    public static boolean isQQWarnOn;
    public static boolean isWeiBoWarnOn;
    public static boolean isFacebookOn;
    public static boolean isTwitterOn;
    public static boolean isWhatsAppOn;
    public static boolean isLineOn;
    public static boolean isKakaoTalkOn;
    public static boolean isHourSystemWarnOn;
    public static boolean isNoObstructWarnOn;
    public static boolean isSedentarinessWarnOn;
    public static boolean isUpLightScreenWarnOn;
    public static boolean isOnTimeMeasureWarnOn;
    public static boolean isOpenBloodPressureReference;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the library init calls, so getInstance already returns this object while
        // they run.
        instance = this;
        LitePal.initialize(this);
        x.Ext.init(this);
        com.quavovik.zhukeyunfuPaichusuo.manager.ExceptionManager.getInstance().init(this);
        manufacturer = Build.MANUFACTURER;
        restoreBaseInfo();
        loadSwitches();
    }

    /** Reads back the session saved at login: SP "userID" and the serialized BaseInfo. */
    private void restoreBaseInfo() {
        // No stored userID means no saved login, so baseInfo keeps the fresh default object.
        if (TextUtils.isEmpty(SPUtils.getString(this, "userID", ""))) {
            return;
        }
        BaseInfo saved = SaveBaseInfoUtils.readBaseInfo(this);
        // A null read leaves the default in place, so baseInfo stays non-null.
        if (saved != null) {
            baseInfo = saved;
        }
    }

    private void loadSwitches() {
        Context c = this;
        // Call and SMS alerts default to on when never saved; every other switch defaults to off.
        isIncallWarnOn = SPUtils.getBoolean(c, SPUtils.IN_CALL_WARN_SWITCH, true);
        isInSMSWarnOn = SPUtils.getBoolean(c, SPUtils.IN_SMS_WARN_SWITCH, true);
        isInAntiLostWarnOn = SPUtils.getBoolean(c, SPUtils.IN_ANTI_LOST_SWITCH, false);
        isWeiXinWarnOn = SPUtils.getBoolean(c, SPUtils.WEIXIN_NOTI_SWITCH, false);
        isQQWarnOn = SPUtils.getBoolean(c, SPUtils.QQ_NOTI_SWITCH, false);
        isWeiBoWarnOn = SPUtils.getBoolean(c, SPUtils.WEIBO_NOTI_SWITCH, false);
        isFacebookOn = SPUtils.getBoolean(c, SPUtils.FACEBOOK_NOTI_SWITCH, false);
        isTwitterOn = SPUtils.getBoolean(c, SPUtils.TWITTER_NOTI_SWITCH, false);
        isWhatsAppOn = SPUtils.getBoolean(c, SPUtils.WHATSAPP_NOTI_SWITCH, false);
        isLineOn = SPUtils.getBoolean(c, SPUtils.LINE_NOTI_SWITCH, false);
        isKakaoTalkOn = SPUtils.getBoolean(c, SPUtils.KAKAOTALK_NOTI_SWITCH, false);
        isHourSystemWarnOn = SPUtils.getBoolean(c, SPUtils.IN_HOUR_SYSTEM_SWITCH, false);
        isNoObstructWarnOn = SPUtils.getBoolean(c, "NoObstructNotiSwitch", false);
        isSedentarinessWarnOn = SPUtils.getBoolean(c, "sedentarinessNotiSwitch", false);
        isUpLightScreenWarnOn = SPUtils.getBoolean(c, "upLightScreenSwitch", false);
        isOnTimeMeasureWarnOn = SPUtils.getBoolean(c, "onTimeMeasureSwitch", false);
        isOpenBloodPressureReference = SPUtils.getBoolean(c, SPUtils.IS_OPEN_BLOOD_PRESSURE_REFERENCE, false);
        try {
            // The goal is stored as text. A missing key yields "8000", which parses to 8000. A
            // stored "" or "abc" throws, and the goal becomes 0.
            TARGET_STEP_COUNT = Integer.parseInt(SPUtils.getString(c, SPUtils.TARGET_STEP_COUNT_STRING, "8000"));
        } catch (NumberFormatException e) {
            TARGET_STEP_COUNT = 0;
        }
    }

    public void addActivity(Activity activity) {
        // The contains check keeps each activity once, even if addActivity is called for it twice.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** Finishes every tracked activity; the process keeps running. */
    public void exit() {
        for (Activity activity : activities) {
            // Activities that are already finishing are skipped. The list is cleared afterwards,
            // so a second exit does nothing until more activities are added.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /** Shares a picture of the view with the given text through the system chooser. */
    public static void showShare(Context context, String text, View view) {
        // A view that has not been laid out has zero size and cannot be drawn into a bitmap, so
        // the text is only toasted and nothing is shared.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            return;
        }
        // Memory grows with view size: a 1080x1920 view needs 1080*1920*4 = 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White is painted first so transparent parts of the view come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        share(context, text, bitmap);
    }

    /** Shares the given picture (a map screenshot) through the system chooser. */
    public static void showShareImg(Context context, Bitmap bitmap) {
        share(context, null, bitmap);
    }

    private static void share(Context context, String text, Bitmap bitmap) {
        // A null bitmap returns silently, with no toast.
        if (bitmap == null) {
            return;
        }
        try {
            File dir = new File(context.getCacheDir(), "share");
            if (!dir.exists()) {
                // The mkdirs result is not checked; if the folder is missing, FileOutputStream
                // throws and the catch below shows the failure toast.
                dir.mkdirs();
            }
            // The millisecond timestamp gives each share its own file name, share_<millis>.png.
            File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // Closed in finally, so the stream is released even when compress throws.
                out.close();
            }
            // Throws IllegalArgumentException when the provider's configured paths do not cover
            // this file; the catch below handles it.
            Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            if (text != null) {
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }
            // Without this grant, the receiving app could not open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, context.getString(R.string.main_share_to));
            // Starting an activity from a non-Activity context, such as the Application, needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
        } catch (Exception e) {
            Log.e(TAG, "share failed", e);
            Toast.makeText(context, R.string.main_share_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
