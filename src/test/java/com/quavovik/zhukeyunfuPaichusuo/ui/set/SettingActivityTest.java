/*
 * Tests the settings rows, Google Fit, firmware update, feedback, suggestion, the QR screens and
 * crash reporting, with the app talking to a band object and the local test server. Most tests
 * begin with fromMine, which logs in, binds the band in the preferences, waits for the link,
 * switches to the 我的 tab, clicks a row and then uses start to run the activity that the click
 * requested. clickText and confirmLatestDialog press dialog buttons by their label, and
 * serverRecords reads back what the server stored. The static band field is how tests reach the
 * band that fromMine installed.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.protocol.Contances;
import com.quavovik.zhukeyunfuPaichusuo.service.DfuService;
import com.quavovik.zhukeyunfuPaichusuo.ui.GoogleFitActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.device.DeviceManageActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.user.PersonalTargetActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.user.UserInfoActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import standin.band.BandStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppTestSupport {
    /**
     * Replaced on every fromMine call; tests that skip fromMine must not rely on it.
     */
    public static BandStandIn band;

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        // The intent must name an explicit component; an implicit one has no class name to load.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and becoming visible, so its
        // views are ready on return.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Logs in with the band in range, opens the 我的 tab and clicks a row; returns the screen it opens. */
    public static Activity fromMine(int rowId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A new band at this address and name; the two preference writes below make MainActivity
        // treat it as the bound device.
        band = new BandStandIn("C0:11:22:33:44:70", "DFit-i10").install();
        Intent mainIntent = login("13800000001", "123456");
        SPUtils.putString(app, AppApplication.baseInfo.ID, band.address);
        SPUtils.putString(app, "connectedDeviceName", band.name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        // All three flags must hold: the app's link flag, the band's own view of the link, and the
        // version info, which the firmware screen later shows.
        waitUntil("band link and version", new Callable<Boolean>() {
            public Boolean call() {
                return AppApplication.isConnected && band.isConnected() && AppApplication.isReceiveVersionInfo;
            }
        });
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // Lets the tab switch finish on the main looper so the row below exists before it is
        // clicked.
        idle();
        main.findViewById(rowId).performClick();
        // The click only records the intent; start is what makes the screen run.
        return start(nextStarted(main));
    }

    public static void idle() {
        // Runs the tasks already due on the main looper without moving its clock forward.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view showing exactly this text inside root (dialog buttons). */
    public static boolean clickText(View root, String text) {
        // Depth-first search; a matching view whose performClick returns false does not end the
        // search, so a later match with a listener can still be pressed.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root.performClick();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        // No clickable match anywhere under root; confirmLatestDialog turns this into a failed
        // assertion.
        return false;
    }

    public static void confirmLatestDialog(String button) {
        // Assumes a dialog was shown; with none, d is null and the call below throws.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(clickText(d.getWindow().getDecorView(), button));
        // Lets the work the button posted run before the caller checks its effects.
        idle();
    }

    static String serverRecords(String kind) throws Exception {
        // The \A delimiter makes the whole reply one token, so the body is read in one call; an
        // empty reply makes next() throw.
        return new Scanner(new URL("http://127.0.0.1:" + PORT + "/debug/records?kind=" + kind).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    static String className(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void settingRowsOpenScreensAndSendTheirCommands() throws Exception {
        Activity s = fromMine(R.id.tv_sliding_setting);
        // rows and screens are parallel: the row at index i must start the screen at index i, so
        // adding a row needs an entry in both.
        int[] rows = {R.id.set_personal, R.id.health_target, R.id.tv_device_manage, R.id.apple_health, R.id.tv_run, R.id.tv_health_news};
        Class<?>[] screens = {UserInfoActivity.class, PersonalTargetActivity.class, DeviceManageActivity.class, GoogleFitActivity.class,
                com.quavovik.zhukeyunfuPaichusuo.ui.run.RunActivity.class, com.quavovik.zhukeyunfuPaichusuo.ui.HealthWeeklyActivity.class};
        for (int i = 0; i < rows.length; i++) {
            s.findViewById(rows[i]).performClick();
            // nextStarted hands out the started intents in order, so each click is checked against
            // the intent it produced.
            assertEquals(screens[i].getName(), className(nextStarted(s)));
        }
        // 24-hour switch: stored and sent to the band (op 0x7C, value 1)
        s.findViewById(R.id.ir_hour_system).performClick();
        // The frame reaches the band on another path, so this polls until the band has stored an
        // entry under that op.
        waitUntil("hour system frame", new Callable<Boolean>() {
            public Boolean call() { return band.settings.containsKey(0x7C); }
        });
        // Element 1 of the stored entry is the value the existing note expects.
        assertEquals(1, band.settings.get(0x7C)[1]);
        assertTrue(SPUtils.getBoolean(s, SPUtils.IN_HOUR_SYSTEM_SWITCH, false));
        // reset band, after confirming
        s.findViewById(R.id.reset_band).performClick();
        // Without the confirmation no reset is sent; only after 确定 does the 0xFF entry appear.
        confirmLatestDialog("确定");
        waitUntil("reset frame", new Callable<Boolean>() {
            public Boolean call() { return band.settings.containsKey(0xFF); }
        });
        // clear phone data empties the local tables
        DBModel row = new DBModel();
        row.setStepCount(1200);
        row.setTimeInMillis(System.currentTimeMillis());
        row.save();
        s.findViewById(R.id.clear_phone_data).performClick();
        confirmLatestDialog("确定");
        assertEquals(0, DataSupport.count(DBModel.class));
        // clear band data sends op 0x23
        band.addSteps(System.currentTimeMillis() - 3600000L, 500, 20);
        s.findViewById(R.id.clear_band_data).performClick();
        confirmLatestDialog("确定");
        waitUntil("clear frame", new Callable<Boolean>() {
            public Boolean call() {
                // Byte 4 of a received frame holds the op; the length check skips frames too short
                // to have it.
                for (byte[] f : band.received) if (f.length > 4 && (f[4] & 0xFF) == 0x23) return true;
                return false;
            }
        });
        assertEquals(s.getString(R.string.dialog_clear_success), ShadowToast.getTextOfLatestToast());
        // floating window switch
        s.findViewById(R.id.xuanfuwidow_closed).performClick();
        assertFalse(SPUtils.getBoolean(s, "sishowDrageview", true));
    }

    @Test
    public void weiXinSportShowsTheBandsQrPictureButNeedsTheBand() throws Exception {
        Activity s = fromMine(R.id.tv_sliding_setting);
        s.findViewById(R.id.weixin_sport).performClick();
        final Activity w = start(nextStarted(s));
        // The creating label becomes invisible once the QR picture is ready, and the image then
        // has a drawable.
        waitUntil("QR picture", new Callable<Boolean>() {
            public Boolean call() { return w.findViewById(R.id.tv_creating_qrcode).getVisibility() == View.INVISIBLE; }
        });
        assertNotNull(((ImageView) w.findViewById(R.id.iv_qrcode)).getDrawable());
        assertEquals(w.getString(R.string.bind_weixin_s), ShadowToast.getTextOfLatestToast());
        // once the band is gone, the row refuses
        band.dropLink();
        waitUntil("link lost", new Callable<Boolean>() {
            public Boolean call() { return !AppApplication.isConnected; }
        });
        // Drains intents already recorded so that the assertNull below sees only what the next
        // click starts.
        while (nextStarted(s) != null) { }
        s.findViewById(R.id.weixin_sport).performClick();
        assertNull(nextStarted(s));
        assertEquals(s.getString(R.string.please_link_band), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void googleFitConnectsAndDisconnects() throws Exception {
        Activity s = fromMine(R.id.tv_sliding_setting);
        s.findViewById(R.id.apple_health).performClick();
        Activity fit = start(nextStarted(s));
        fit.findViewById(R.id.btn_googlefit_connect).performClick();
        idle();
        // Connecting stores 1 and swaps the button label to the disconnect text; a second click
        // stores 0.
        assertEquals(1, SPUtils.getInt(fit, GoogleFitActivity.GOOGLEFIT_CONNECT, 0));
        assertEquals(fit.getString(R.string.set_googlefit_disconnect), ((TextView) fit.findViewById(R.id.btn_googlefit_connect)).getText().toString());
        fit.findViewById(R.id.btn_googlefit_connect).performClick();
        assertEquals(0, SPUtils.getInt(fit, GoogleFitActivity.GOOGLEFIT_CONNECT, 0));
    }

    @Test
    public void firmwareUpdateComparesDownloadsAndStartsDfu() throws Exception {
        Activity s = fromMine(R.id.tv_sliding_setting);
        s.findViewById(R.id.tv_device_manage).performClick();
        Activity manage = start(nextStarted(s));
        manage.findViewById(R.id.item_version_update).performClick();
        final Activity up = start(nextStarted(manage));
        // The current version is shown at once, while the latest comes later from the server list,
        // hence the wait.
        assertEquals("1.05", ((TextView) up.findViewById(R.id.tv_current_version)).getText().toString());
        waitUntil("server firmware list", new Callable<Boolean>() {
            public Boolean call() { return "1.10".equals(((TextView) up.findViewById(R.id.tv_latest_version)).getText().toString()); }
        });
        assertEquals(up.getString(R.string.find_latest_version), ((TextView) up.findViewById(R.id.tv_version_state)).getText().toString());
        up.findViewById(R.id.bt_update).performClick();
        confirmLatestDialog("确定");
        // A one-element array lets the anonymous Callable hand the found intent back to the test.
        final Intent[] dfu = new Intent[1];
        waitUntil("DFU service start", new Callable<Boolean>() {
            public Boolean call() {
                dfu[0] = Shadows.shadowOf(up).getNextStartedService();
                while (dfu[0] != null && !className(dfu[0]).equals(DfuService.class.getName())) dfu[0] = Shadows.shadowOf(up).getNextStartedService();
                return dfu[0] != null;
            }
        });
        // The stored path names the downloaded zip; a non-empty file there proves the download ran
        // before DFU began.
        String zip = SPUtils.getString(up, SPUtils.FIRMWARE_PATH);
        assertTrue(zip.endsWith("band_t104_v110.zip"));
        assertTrue(new File(zip).length() > 0);
        // the platform runs the started service: the library works on its own thread and reports back through its listener
        Robolectric.buildService(DfuService.class, dfu[0]).create().startCommand(0, 1);
        waitUntil("DFU outcome shown", new Callable<Boolean>() {
            public Boolean call() {
                // Each poll runs 200 ms of the main looper so the listener's callbacks posted
                // there reach the screen.
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
                return up.getString(R.string.update_fail).equals(((TextView) up.findViewById(R.id.bt_update)).getText().toString());
            }
        });
        assertEquals(up.getString(R.string.update_fail), ShadowToast.getTextOfLatestToast());
        // After the failure the band's address is kept under UPDATE_FAILED_DEVICE_ADDRESS.
        assertEquals(band.address, SPUtils.getString(up, SPUtils.UPDATE_FAILED_DEVICE_ADDRESS));
    }

    @Test
    public void feedbackNeedsContentThenReachesServer() throws Exception {
        final Activity fb = fromMine(R.id.tv_feedback);
        // An empty submit is refused with a toast and the screen stays open.
        fb.findViewById(R.id.btn_feedback_confirm).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((CheckBox) fb.findViewById(R.id.cb_feedback_suggest)).setChecked(true);
        ((EditText) fb.findViewById(R.id.et_feedback_content)).setText("i10 反馈：希望增加夜间模式");
        fb.findViewById(R.id.btn_feedback_confirm).performClick();
        waitUntil("feedback reply", new Callable<Boolean>() {
            // The screen finishes only once the server's reply has come back.
            public Boolean call() { return fb.isFinishing(); }
        });
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        String stored = serverRecords("feedback");
        // With the suggest box checked, the stored record has feedbacktype "2".
        assertTrue(stored, stored.contains("i10 反馈：希望增加夜间模式") && stored.contains("\"feedbacktype\":\"2\""));
    }

    @Test
    public void aboutLeadsToSuggestionWhichReachesServer() throws Exception {
        Activity about = fromMine(R.id.tv_sliding_about);
        assertFalse(((TextView) about.findViewById(R.id.tv_versionName)).getText().toString().isEmpty());
        about.findViewById(R.id.item_version_help).performClick();
        Activity sug = start(nextStarted(about));
        sug.findViewById(R.id.radio_app_suggestion).performClick();
        ((EditText) sug.findViewById(R.id.suggest_editext)).setText("i10 建议：步数页加周目标");
        ((EditText) sug.findViewById(R.id.contact_edit)).setText("13800000001");
        // button2 submits; the radio button picked above is what the server stores as qustiontype
        // "2".
        sug.findViewById(R.id.button2).performClick();
        waitUntil("suggestion stored", new Callable<Boolean>() {
            public Boolean call() throws Exception { return serverRecords("suggestion").contains("i10 建议：步数页加周目标"); }
        });
        assertTrue(serverRecords("suggestion").contains("\"qustiontype\":\"2\""));
    }

    @Test
    public void suggestionSaysItFailedOnAnErrorPageOrWithNoServer() throws Exception {
        login("13800000001", "123456");
        Activity sug = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        ((EditText) sug.findViewById(R.id.suggest_editext)).setText("i10 建议：步数页加周目标");
        // HOST is a static that the rest of the app reads, so it is saved here and restored in
        // finally whatever happens.
        String host = Contances.HOST;
        try {
            // an HTML page instead of the reply's JSON
            Contances.HOST = "http://127.0.0.1:" + PORT + "/help/H1.html?";
            sug.findViewById(R.id.button2).performClick();
            // Taken right after the click, the latest dialog is the loading one.
            final Dialog loading = ShadowDialog.getLatestDialog();
            waitUntil("failure dialog", new Callable<Boolean>() {
                public Boolean call() {
                    Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
                    // Polls until the loading dialog is gone and a different dialog has replaced
                    // it.
                    return !loading.isShowing() && ShadowDialog.getLatestDialog() != loading;
                }
            });
            assertEquals("提交失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.suggest_text)).getText().toString());

            Contances.HOST = "http://127.0.0.1:1"; // nothing listens there
            sug.findViewById(R.id.button2).performClick();
            final Dialog loading2 = ShadowDialog.getLatestDialog();
            waitUntil("loading dialog closed", new Callable<Boolean>() {
                public Boolean call() { return !loading2.isShowing(); }
            });
            // With no server at all, the failure is shown as a toast rather than in a dialog.
            assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        } finally {
            Contances.HOST = host;
        }
    }

    @Test
    public void qrScreensOpenFromMine() throws Exception {
        Activity down = fromMine(R.id.tv_qr_down);
        assertEquals(QRDownActivity.class, down.getClass());
        // fromMine returns only the QR download screen, so the main screen is reached through its
        // static instance.
        MainActivity main = MainActivity.instance;
        main.findViewById(R.id.tv_myqr).performClick();
        Activity my = start(nextStarted(main));
        StringBuilder texts = new StringBuilder();
        collectTexts(my.getWindow().getDecorView(), texts);
        // The user's name shown on the QR card proves the card was filled from the logged-in
        // account.
        assertTrue(texts.toString(), texts.toString().contains("张伟"));
    }

    @Test
    public void crashOnMainThreadIsReportedToServer() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // Calls the thread's handler directly, as a crash would, without throwing out of the test.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("i10 crash probe"));
        // Reporting goes to the server, so this polls until the crash log record holds the probe
        // message.
        waitUntil("crash log stored", new Callable<Boolean>() {
            public Boolean call() throws Exception { return serverRecords("crashlog").contains("i10 crash probe"); }
        });
    }
}
