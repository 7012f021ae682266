/*
 * Drives the smart-alert screens end to end under Robolectric, then checks what each user action
 * leaves in preferences, the LitePal table of AlertModel rows, AppApplication's static flags and
 * the band object's recorded settings, alarms and messages. A @Before hook adds every byte array
 * sent as a local ACTION_SEND_DATA_TO_BLE broadcast to frames, so tests can check exact frames or
 * that nothing was sent. Five tests first run startConnected and wait for the band link; the
 * others build SmartAlertActivity or ClockAlertActivity directly. Screens are chained by reading
 * the Intent each click records and building the next activity from it with start.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.alert;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.het.comres.widget.CommonTopBar;
import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.model.AlertModel;
import com.quavovik.zhukeyunfuPaichusuo.service.AlertService;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.band.BandStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 设备管理 → 智能提醒: what the user switches on is kept and reaches the band stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SmartAlertActivityTest extends AppTestSupport {

    /**
     * The Robolectric application, used for receivers, SPUtils, the content resolver and system
     * services throughout.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by startConnected, so tests that skip it must not read band.
     */
    private BandStandIn band;
    /**
     * Static so it keeps counting across test instances; each startConnected increments it first,
     * so the address's last octet is 01, then 02, and so on.
     */
    private static int bands;

    /**
     * Raw payloads in arrival order; LocalBroadcastManager delivers them only when the main looper
     * runs, which is why tests idle it before reading this list.
     */
    private final List<byte[]> frames = new ArrayList<>();

    /** Records the frames CommandManager sends. */
    @Before
    public void recordFrames() {
        // Registered before each test, so even tests that never call startConnected see every
        // frame the app tries to send.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Stored as sent; a broadcast without the extra adds a null entry.
                frames.add(intent.getByteArrayExtra("EXTRA_SEND_DATA_TO_BLE"));
            }
        }, new IntentFilter("ACTION_SEND_DATA_TO_BLE"));
    }

    /** Logs in with a band stand-in bound to the account; MainActivity connects it. */
    private MainActivity startConnected() throws Exception {
        // install() returns the band, which is kept so later waits and assertions can read its
        // state.
        band = new BandStandIn(String.format("C0:11:22:33:48:%02X", ++bands), "DFit-i8").install();
        Intent mainIntent = login("13800000001", "123456");
        // Both writes must come before buildActivity below, because setup() runs onCreate through
        // onResume at once and MainActivity reads the bound device during that pass.
        SPUtils.putString(app, AppApplication.baseInfo.ID, band.address);
        SPUtils.putString(app, "connectedDeviceName", band.name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        // The link counts only when the app flag, the band's own state and the matching band type
        // all agree, so a half-made connection does not end the wait.
        waitBand("band link", new Callable<Boolean>() {
            public Boolean call() {
                return AppApplication.isConnected && band.isConnected() && AppApplication.band_type == band.bandType;
            }
        });
        return main;
    }

    /** From the app's start: 我的 → 设置 → 设备管理 → 智能提醒. */
    private Activity openSmartAlert() throws Exception {
        final MainActivity main = startConnected();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_sliding_setting).performClick();
        // Under Robolectric a click only records the started Intent, so every screen in the chain
        // is built by hand from nextStarted.
        Activity setting = start(nextStarted(main));
        setting.findViewById(R.id.tv_device_manage).performClick();
        Activity manage = start(nextStarted(setting));
        manage.findViewById(R.id.item_smart_alert).performClick();
        return start(nextStarted(manage));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) throws Exception {
        // The Intent must name an explicit component or getComponent returns null; if the caller's
        // T does not match the named class the cast fails where the result is assigned.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void waitBand(String what, Callable<Boolean> condition) throws Exception {
        // Only forwards to waitUntil; the label says what was awaited.
        waitUntil(what, condition);
    }

    private static ImageView switchIcon(View row) {
        // Assumes the row's first child is a RelativeLayout whose second child is the switch
        // ImageView; a layout change here makes the casts throw.
        return (ImageView) ((RelativeLayout) ((ViewGroup) row).getChildAt(0)).getChildAt(1);
    }

    private static int iconRes(View row) {
        // Compares by the resource id the drawable was created from, so assertions use R.drawable
        // constants rather than bitmaps.
        return shadowOf(switchIcon(row).getDrawable()).getCreatedFromResId();
    }

    private static View latestDialog() {
        // Reads whichever dialog was shown last, so it must be called right after the action that
        // opens the expected dialog.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static boolean clickText(View view, String text) {
        // Depth-first search; a match only ends the search if performClick returns true, which
        // needs a click listener, otherwise later views are still tried.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static String texts(View view) {
        // Gathers the text under view through collectTexts, so callers can check a dialog's
        // message with contains.
        StringBuilder out = new StringBuilder();
        collectTexts(view, out);
        return out.toString();
    }

    private static void save(Activity activity) {
        ((CommonTopBar) activity.findViewById(R.id.common_top_bar)).mRightText.performClick();
    }

    /** The user taps the wheel `rows` rows below (above when negative) its middle; it settles there. */
    private static void turnWheel(View wheel, int rows) {
        // Row height taken as 36 dp; at density 1.0, rows = 3 puts the touch 108 px below the
        // wheel's middle.
        float itemHeight = 36 * wheel.getResources().getDisplayMetrics().density;
        float y = wheel.getHeight() / 2f + rows * itemHeight;
        // A down and an up at one point, 10 ms apart, form a tap rather than a fling.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, y, 0));
        // 400 ms of main-looper time lets the wheel finish settling on the tapped row before its
        // value is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static StatusBarNotification posted(String pkg, String ticker) {
        Notification n = new Notification();
        n.tickerText = ticker;
        // Uses the package for both package arguments, id 1, no tag, and zero for uid, pid, score
        // and post time; only the ticker text carries content.
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0, n, Process.myUserHandle(), 0);
    }

    @Test
    public void smartAlertSwitchesAreKeptAndAntiLostReachesTheBand() throws Exception {
        // Reaches the screen through the full app path, so the band is connected before any switch
        // is tapped.
        Activity smart = openSmartAlert();
        assertEquals(View.VISIBLE, smart.findViewById(R.id.ir_anti_lost).getVisibility());
        // The call switch starts on and this tap turns it off; the anti-lost tap turns that one
        // on.
        smart.findViewById(R.id.ir_incall_noti).performClick();
        smart.findViewById(R.id.ir_anti_lost).performClick();
        waitBand("anti-lost frame", new Callable<Boolean>() {
            public Boolean call() {
                return band.settings.containsKey(0x7A);
            }
        });
        // The band must hold exactly this payload under the 0x7A key, byte for byte.
        assertArrayEquals(new byte[]{(byte) 0x80, 1}, band.settings.get(0x7A));
        assertFalse(AppApplication.isIncallWarnOn);
        assertTrue(AppApplication.isInAntiLostWarnOn);

        // A fresh instance with no Intent must rebuild every switch from what was saved; the
        // message switch was never tapped and stays on.
        Activity again = Robolectric.buildActivity(SmartAlertActivity.class).setup().get();
        assertEquals(R.drawable.noti_switch_off, iconRes(again.findViewById(R.id.ir_incall_noti)));
        assertEquals(R.drawable.noti_switch_on, iconRes(again.findViewById(R.id.ir_sms_noti)));
        assertEquals(R.drawable.noti_switch_on, iconRes(again.findViewById(R.id.ir_anti_lost)));
    }

    @Test
    public void appAlertAsksForAccessThenForwardsOnlySwitchedOnApps() throws Exception {
        Activity smart = openSmartAlert();
        smart.findViewById(R.id.il_app_alarm).performClick();
        AppAlertActivity appAlert = start(nextStarted(smart));
        // Tapped while notification access is not yet granted.
        appAlert.findViewById(R.id.ir_weixin_noti).performClick();
        // no notification access yet: the screen asks for it and leaves the switch off
        assertTrue(texts(latestDialog()).contains(appAlert.getString(R.string.noti_service_string)));
        assertEquals(R.drawable.noti_switch_off, iconRes(appAlert.findViewById(R.id.ir_weixin_noti)));
        // Confirming the dialog must open the system notification-listener settings for a result.
        clickText(latestDialog(), appAlert.getString(R.string.common_sure));
        ShadowActivity.IntentForResult settings = shadowOf(appAlert).getNextStartedActivityForResult();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.intent.getAction());

        // the user grants access to the app's listener and comes back: the tapped switch goes on
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, AlertService.class).flattenToString());
        // Handing back the result lets the activity re-check access, now granted, and turn on the
        // switch that was tapped before the dialog.
        shadowOf(appAlert).receiveResult(settings.intent, Activity.RESULT_OK, null);
        waitBand("WeChat switch frame", new Callable<Boolean>() {
            public Boolean call() {
                // Index 9 in the band's app switches must read 1 once the frame for this switch
                // arrives.
                return Integer.valueOf(1).equals(band.appSwitches.get(9));
            }
        });
        // The switch state must also be saved under WEIXIN_NOTI_SWITCH, not only shown.
        assertTrue(SPUtils.getBoolean(app, SPUtils.WEIXIN_NOTI_SWITCH, false));
        assertEquals(R.drawable.noti_switch_on, iconRes(appAlert.findViewById(R.id.ir_weixin_noti)));

        // the host binds the listener declared in the manifest and hands it the notifications
        List<ResolveInfo> listeners = app.getPackageManager().queryIntentServices(
                new Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(app.getPackageName()), 0);
        // The manifest must declare AlertService as the package's listener for the system to bind
        // it.
        assertEquals(AlertService.class.getName(), listeners.get(0).serviceInfo.name);
        // The service is built directly, and the test calls onNotificationPosted itself as the
        // system would.
        AlertService listener = Robolectric.buildService(AlertService.class).create().get();
        // Only the second posting comes from the package whose switch was turned on; the first
        // must be dropped.
        listener.onNotificationPosted(posted("com.tencent.mobileqq", "QQ消息"));
        listener.onNotificationPosted(posted("com.tencent.mm", "张伟: 今晚开会"));
        waitBand("WeChat text", new Callable<Boolean>() {
            public Boolean call() {
                return !band.messages.isEmpty();
            }
        });
        // Exactly one message arrives, so the first posting was filtered, and the ticker's
        // colon-plus-space reaches the band as a bare colon.
        assertEquals(Arrays.asList("张伟:今晚开会"), band.messages);
        // Message type 9 matches the app-switch index turned on above.
        assertEquals(9, band.lastMessageType);
    }

    /** Contacts as the phone holds them: one saved number. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Returns a one-column cursor with a single name only when the URI's last segment is the
         * saved number; any other number yields an empty cursor, like an unknown caller.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME});
            if ("13700000003".equals(uri.getLastPathSegment())) c.addRow(new Object[]{"王所长"});
            return c;
        }
        /**
         * The remaining members are required by ContentProvider and do nothing.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private void phoneState(int state, String number) {
        // Sets the shadow's call state first, so a receiver reading TelephonyManager on the
        // broadcast sees the new state; number may be null for states with no caller.
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(state, number);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("incoming_number", number));
        shadowOf(Looper.getMainLooper()).idle(); // the receiver reads the state when it gets the broadcast
    }

    @Test
    public void incomingCallShowsTheCallerOnTheBandAndAnsweringTellsIt() throws Exception {
        startConnected();
        // Registered under the contacts authority so the app's caller lookup reaches Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Ringing from the saved number must put that contact's name on the band as message type
        // 1.
        phoneState(TelephonyManager.CALL_STATE_RINGING, "13700000003");
        waitBand("caller name", new Callable<Boolean>() {
            public Boolean call() {
                return band.messages.contains("王所长");
            }
        });
        assertEquals(1, band.lastMessageType);
        // Answering must then send message type 2.
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        waitBand("answered", new Callable<Boolean>() {
            public Boolean call() {
                return band.lastMessageType == 2;
            }
        });
    }

    @Test
    public void alarmsAreAddedEditedSwitchedAndSentToTheBand() throws Exception {
        Activity smart = openSmartAlert();
        smart.findViewById(R.id.il_clock_alarm).performClick();
        // The list is built through a controller kept in listCtl so it can be paused and resumed
        // later.
        Intent listIntent = nextStarted(smart);
        org.robolectric.android.controller.ActivityController<ClockAlertActivity> listCtl =
                Robolectric.buildActivity(ClockAlertActivity.class, listIntent).setup();
        ClockAlertActivity list = listCtl.get();
        list.findViewById(R.id.iv_add_clock).performClick();
        ClockSettingActivity add = start(nextStarted(list));
        // Three hour rows and two minute rows below the middle give 03:02, as the list row shows
        // later.
        turnWheel(add.findViewById(R.id.hours), 3);
        turnWheel(add.findViewById(R.id.mins), 2);
        add.findViewById(R.id.ir_every).performClick();
        save(add);
        assertTrue(add.isFinishing());
        waitBand("new alarm", new Callable<Boolean>() {
            public Boolean call() {
                return band.alarms.containsKey(0);
            }
        });
        // Hour 3 and minute 2 appear in the middle; the last value is what the ir_every choice
        // produced.
        assertArrayEquals(new int[]{1, 3, 2, 127}, band.alarms.get(0));

        // back on the list: tap the alarm, choose Monday and Sunday
        listCtl.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = (ListView) list.findViewById(R.id.lv_clock);
        assertEquals("03:02", ((TextView) lv.getChildAt(0).findViewById(R.id.time)).getText().toString());
        // Opens the first row, which starts an edit screen for that alarm.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        ClockSettingActivity edit = start(nextStarted(list));
        edit.findViewById(R.id.il_custom).performClick();
        ShadowActivity.IntentForResult toCustom = shadowOf(edit).getNextStartedActivityForResult();
        CustomActivity custom = start(toCustom.intent);
        custom.findViewById(R.id.ir_monday).performClick();
        custom.findViewById(R.id.ir_sunday).performClick();
        custom.findViewById(R.id.iv_back).performClick();
        // The custom picker's result code and data are handed to the edit screen by hand, as
        // Robolectric does not chain them.
        shadowOf(edit).receiveResult(toCustom.intent, shadowOf(custom).getResultCode(), shadowOf(custom).getResultIntent());
        save(edit);
        waitBand("edited alarm", new Callable<Boolean>() {
            public Boolean call() {
                // 65 is the repeat value expected after Monday and Sunday are chosen; the database
                // row must match.
                return band.alarms.get(0)[3] == 65;
            }
        });
        assertEquals(65, DataSupport.findFirst(AlertModel.class).getRepeat());

        // the list's switch turns it off
        listCtl.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The row's status view turns the alarm off; index 0 of the band's alarm then reads 0 and
        // the stored status is false.
        lv.getChildAt(0).findViewById(R.id.status).performClick();
        waitBand("alarm off", new Callable<Boolean>() {
            public Boolean call() {
                return band.alarms.get(0)[0] == 0;
            }
        });
        assertFalse(DataSupport.findFirst(AlertModel.class).isStatus());
    }

    @Test
    public void doNotDisturbTimesAreKeptAndSentWithTheNextDayMark() throws Exception {
        Activity smart = openSmartAlert();
        smart.findViewById(R.id.il_disturbance_model).performClick();
        Activity dnd = start(nextStarted(smart));
        assertEquals(dnd.getString(R.string.disturbance_model_introduction),
                ((TextView) dnd.findViewById(R.id.introduction)).getText().toString());
        // Switched on before times are picked, so the saved frame carries the on state.
        dnd.findViewById(R.id.ir_noti_on).performClick();
        dnd.findViewById(R.id.rt_start).performClick();
        // Start: three hour rows and two minute rows give 03:02.
        turnWheel(dnd.findViewById(R.id.time_h), 3);
        turnWheel(dnd.findViewById(R.id.time_m), 2);
        dnd.findViewById(R.id.rt_end).performClick();
        // End: two hour rows above the middle with minutes kept gives 01:02, earlier than 03:02,
        // so it is shown with the next-day mark.
        turnWheel(dnd.findViewById(R.id.time_h), -2);
        TextView end = (TextView) dnd.findViewById(R.id.tv_time_end);
        assertEquals(dnd.getString(R.string.next_day) + "01:02", end.getText().toString());
        save(dnd);
        waitBand("do-not-disturb frame", new Callable<Boolean>() {
            public Boolean call() {
                return band.settings.containsKey(0x76);
            }
        });
        // The times follow the first two bytes: start 3, 2, then end 1, 2.
        assertArrayEquals(new byte[]{(byte) 0x80, 1, 3, 2, 1, 2}, band.settings.get(0x76));
        assertEquals("03:02", SPUtils.getString(app, "NoObstructStart", ""));
        assertTrue(AppApplication.isNoObstructWarnOn);
    }

    @Test
    public void callSwitchOffOrAnOutgoingCallTellsTheBandNothing() throws Exception {
        // Built without startConnected, so any frame sent would come only from the call handling
        // checked here.
        Activity smart = Robolectric.buildActivity(SmartAlertActivity.class).setup().get();
        // The first tap turns the call switch off, so ringing must send nothing.
        smart.findViewById(R.id.ir_incall_noti).performClick();
        phoneState(TelephonyManager.CALL_STATE_RINGING, "13700000004");
        phoneState(TelephonyManager.CALL_STATE_IDLE, null);
        // The second tap turns it back on; an outgoing call that goes off-hook and back to idle
        // must still send nothing.
        smart.findViewById(R.id.ir_incall_noti).performClick();
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "13700000004"));
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        phoneState(TelephonyManager.CALL_STATE_IDLE, null);
        // phoneState idles the looper after each broadcast, so any frame sent would already be in
        // frames.
        assertEquals(0, frames.size());
    }

    @Test
    public void aNinthAlarmIsRefused() throws Exception {
        for (int i = 0; i < 8; i++) {
            // Eight stored alarms with identifiers 0 to 7 and hours 6 to 13 fill the list.
            AlertModel stored = new AlertModel();
            stored.setIdentifier(i);
            stored.setHour(6 + i);
            stored.save();
        }
        ClockAlertActivity list = Robolectric.buildActivity(ClockAlertActivity.class).setup().get();
        list.findViewById(R.id.iv_add_clock).performClick();
        ClockSettingActivity add = start(nextStarted(list));
        // Saving a ninth must show the refusal dialog, store nothing and, after idling, send no
        // frame.
        save(add);
        assertTrue(texts(latestDialog()).contains(add.getString(R.string.clock_setting_dialog)));
        assertEquals(8, DataSupport.count(AlertModel.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, frames.size());
    }

    @Test
    public void customRepeatWithNoDayFallsBackToMondayToFriday() throws Exception {
        ClockAlertActivity list = Robolectric.buildActivity(ClockAlertActivity.class).setup().get();
        list.findViewById(R.id.iv_add_clock).performClick();
        ClockSettingActivity add = start(nextStarted(list));
        add.findViewById(R.id.il_custom).performClick();
        ShadowActivity.IntentForResult toCustom = shadowOf(add).getNextStartedActivityForResult();
        CustomActivity custom = start(toCustom.intent);
        // Leaving the picker with its back icon and no day chosen shows a dialog instead of
        // finishing.
        custom.findViewById(R.id.iv_back).performClick();
        assertFalse(custom.isFinishing());
        // Confirming the dialog accepts the fallback; the stored repeat and byte 10 of the first
        // frame must then both be 31.
        clickText(latestDialog(), custom.getString(R.string.common_sure));
        shadowOf(add).receiveResult(toCustom.intent, shadowOf(custom).getResultCode(), shadowOf(custom).getResultIntent());
        save(add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31, DataSupport.findFirst(AlertModel.class).getRepeat());
        assertEquals(31, frames.get(0)[10]);
    }

    @Test
    public void customPickerLeftWithBackKeepsMondayToFriday() throws Exception {
        ClockAlertActivity list = Robolectric.buildActivity(ClockAlertActivity.class).setup().get();
        list.findViewById(R.id.iv_add_clock).performClick();
        ClockSettingActivity add = start(nextStarted(list));
        add.findViewById(R.id.il_custom).performClick();
        ShadowActivity.IntentForResult toCustom = shadowOf(add).getNextStartedActivityForResult();
        CustomActivity custom = start(toCustom.intent);
        // the user leaves the day picker with the phone's Back key
        custom.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        custom.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(custom.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(custom).getResultCode());
        shadowOf(add).receiveResult(toCustom.intent, shadowOf(custom).getResultCode(), shadowOf(custom).getResultIntent());
        save(add);
        shadowOf(Looper.getMainLooper()).idle();
        // A cancelled result leaves the default repeat of 31 on both the stored alarm and the sent
        // frame.
        assertEquals(31, DataSupport.findFirst(AlertModel.class).getRepeat());
        assertEquals(31, frames.get(0)[10]);
    }

    /** Opens the do-not-disturb or sedentary screen of 智能提醒 and switches it on. */
    private Activity openSwitchedOn(int rowId) throws Exception {
        // Built directly from SmartAlertActivity, without a band link; rowId picks which screen
        // opens.
        Activity smart = Robolectric.buildActivity(SmartAlertActivity.class).setup().get();
        smart.findViewById(rowId).performClick();
        Activity screen = start(nextStarted(smart));
        screen.findViewById(R.id.ir_noti_on).performClick();
        return screen;
    }

    @Test
    public void sedentaryStartSetWithTheHourWheelOnlyKeepsItsMinutes() throws Exception {
        Activity sit = openSwitchedOn(R.id.il_sedentariness_alarm);
        sit.findViewById(R.id.rt_start).performClick();
        // Nine hour rows from where the start wheel opens give 09:00 with minutes left at 00.
        turnWheel(sit.findViewById(R.id.time_h), 9);
        assertEquals("09:00", ((TextView) sit.findViewById(R.id.tv_time_start)).getText().toString());
        sit.findViewById(R.id.rt_end).performClick();
        // The same nine rows on the end wheel give 18:00, so the end wheel opens at a different
        // hour than the start wheel.
        turnWheel(sit.findViewById(R.id.time_h), 9);
        assertEquals("18:00", ((TextView) sit.findViewById(R.id.tv_time_end)).getText().toString());
        save(sit);
        shadowOf(Looper.getMainLooper()).idle();
        // Bytes 7 to 10 hold the times 9, 0, 18, 0, and the whole frame must match exactly.
        assertArrayEquals(new byte[]{(byte) 0xAB, 0, 8, (byte) 0xFF, 0x75, (byte) 0x80, 1, 9, 0, 18, 0}, frames.get(0));
        assertTrue(AppApplication.isSedentarinessWarnOn);
    }

    @Test
    public void endTimeChosenBeforeAStartIsShownAndLaterMarkedNextDay() throws Exception {
        Activity dnd = openSwitchedOn(R.id.il_disturbance_model);
        // the user sets the end first, then a later start
        dnd.findViewById(R.id.rt_end).performClick();
        // With no start chosen yet, an end of 07:00 is shown without the next-day mark.
        turnWheel(dnd.findViewById(R.id.time_h), 7);
        TextView end = (TextView) dnd.findViewById(R.id.tv_time_end);
        assertEquals("07:00", end.getText().toString());
        dnd.findViewById(R.id.rt_start).performClick();
        // A start of 09:00 is later than the end, so the end is shown again with the next-day
        // mark.
        turnWheel(dnd.findViewById(R.id.time_h), 9);
        assertEquals(dnd.getString(R.string.next_day) + "07:00", end.getText().toString());
    }
}
