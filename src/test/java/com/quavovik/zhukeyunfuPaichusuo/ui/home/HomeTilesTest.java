/*
 * Drives the home grid of the main screen: openHomeTile logs in, binds the band service
 * in-process, lays out the main screen and taps a grid position, and each test builds the started
 * screen with open. layout and texts measure the window at 1080 x 1920 and gather its texts, get
 * reads a URL's whole body, and waitForText polls until all given strings show. The tests cover
 * attendance figures matched against the server's own reply, stored notices with select and
 * delete, a help article page, and the no-network toast on three screens.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.bean.NotificationMessage;
import com.quavovik.zhukeyunfuPaichusuo.db.DataManage;
import com.quavovik.zhukeyunfuPaichusuo.protocol.Contances;
import com.quavovik.zhukeyunfuPaichusuo.service.BluetoothLeService;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The screens of the home grid: attendance, notices, help centre. */
@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest extends AppTestSupport {

    /** Logs in as 张伟, opens the main screen and taps a tile of the home grid; returns the started intent. */
    static Intent openHomeTile(int tile) throws Exception {
        Intent main = login("13800000001", "123456");
        // Stops with the last toast as the reason when login returns null, rather than failing
        // later on a null intent.
        assertNotNull("login failed: " + ShadowToast.getTextOfLatestToast(), main);
        // the band service binds in-process, as on a device
        Context app = RuntimeEnvironment.getApplication();
        // A bindService call for BluetoothLeService will connect to the binder of this created
        // service.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                Robolectric.buildService(BluetoothLeService.class).create().get().onBind(new Intent()));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Grid view holders exist only after layout; without it findViewHolderForAdapterPosition
        // returns null and the tap below throws.
        layout(activity);
        ((RecyclerView) activity.findViewById(R.id.id_recyclerview)).findViewHolderForAdapterPosition(tile).itemView.performClick();
        return nextStarted(activity);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // A null intent is replaced by a plain intent for the screen class, for screens that need
        // no extras.
        return Robolectric.buildActivity(screen, intent != null ? intent : new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    static String texts(Activity activity) {
        // Lays out first so lists bind their rows before the texts are read.
        layout(activity);
        StringBuilder out = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force a fixed 1080 x 1920 window, so the layout does not depend on the
        // test's display settings.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    static String get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            // The \A delimiter matches only at the start of input, so the one token is the whole
            // body; an empty body makes next throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            // Closes the stream whether or not reading succeeded.
            in.close();
        }
    }

    static void waitForText(final Activity activity, final String... parts) throws Exception {
        // The first part doubles as the wait's label, so at least one part must be given or
        // parts[0] throws.
        waitUntil(parts[0], new Callable<Boolean>() {
            public Boolean call() {
                String t = texts(activity);
                // Any missing part makes the check false, so the wait ends only when all parts are
                // on screen at once.
                for (String p : parts) if (!t.contains(p)) return false;
                return true;
            }
        });
    }

    @Test
    public void attendanceShowsMonthFiguresDayPunchesMonthChangeAndListMode() throws Exception {
        Intent intent = openHomeTile(0);
        assertEquals(KaoqinActivity.class.getName(), intent.getComponent().getClassName());
        final KaoqinActivity activity = open(KaoqinActivity.class, intent);
        final TextView days = (TextView) activity.findViewById(R.id.chuqinday);
        // Waiting for today's punch time ensures the first load has finished before the month
        // figures are compared.
        waitForText(activity, "08:26:40");
        // the month figures are the server's for this month
        final String month = get(Contances.Comm + Contances.ATTENDANCE + "?accountid=" + AppApplication.baseInfo.ID + "&sessionid="
                + AppApplication.baseInfo.sessionid + "&mouth=" + new SimpleDateFormat("yyyy-MM").format(new Date()));
        final TextView hours = (TextView) activity.findViewById(R.id.chuqinhour);
        waitUntil("month figures", new Callable<Boolean>() {
            public Boolean call() {
                // Passes once both shown texts appear verbatim as JSON values, for example a shown
                // 22 needs "attendanceDay":"22" in the reply.
                return month.contains("\"attendanceDay\":\"" + days.getText() + "\"") && month.contains("\"workhours\":\"" + hours.getText() + "\"");
            }
        });

        // the day before: entry and leave punches
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(59);
        // The day before must show both its punches and no longer today's 08:26:40.
        waitForText(activity, "08:28:11", "17:35:40");
        assertFalse(texts(activity).contains("08:26:40"));

        // list mode: one row per day of the month; a tapped row goes back to the calendar
        activity.findViewById(R.id.rili_mode).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mList_mode).getVisibility());
        assertEquals("月考勤", ((TextView) activity.findViewById(R.id.time)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.list_month_kaoqin);
        layout(activity);
        assertTrue(list.getAdapter().getCount() > 0);
        assertTrue(texts(activity).contains("张伟"));
        // Tapping the first day row must bring back calendar mode once the main looper has run.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rili_mode).getVisibility());

        // previous month: the title and the month figures follow
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        // The - is a marker; the wait below ends when the screen overwrites it with the previous
        // month's count.
        days.setText("-");
        activity.findViewById(R.id.lastmonth).performClick();
        // Calendar months count from 0, so month index 11 must show as 12月 after the year and 年.
        assertEquals(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月", ((TextView) activity.findViewById(R.id.time)).getText().toString());
        waitUntil("last month's figures", new Callable<Boolean>() {
            public Boolean call() {
                return !"-".equals(days.getText().toString());
            }
        });
    }

    /** Stores a notice for the logged-in user, as a pushed notice is kept. */
    private static void store(String id, String title, String desc, String time) {
        NotificationMessage m = new NotificationMessage();
        m.data = new NotificationMessage.DataBean();
        m.data.ID = id;
        m.data.TITLE = title;
        m.data.describe = desc;
        m.data.create_date = time;
        // insert must report success, or the notices test would run against fewer rows than it
        // counts on.
        assertTrue(DataManage.getInstance(RuntimeEnvironment.getApplication()).insert(m));
    }

    @Test
    public void noticesListOpenSelectAndDelete() throws Exception {
        Intent intent = openHomeTile(2);
        assertEquals(NotifiCenterActivity.class.getName(), intent.getComponent().getClassName());
        // Stored before open builds the notice screen, so the screen sees all three rows when it
        // starts.
        store("N1", "停工通知", "明日暂停露天作业", "2026-07-01 09:00");
        store("N2", "工资发放", "本月10日前发放", "2026-07-02 10:00");
        store("N3", "安全培训", "周五下午参加培训", "2026-07-03 11:00");
        NotifiCenterActivity activity = open(NotifiCenterActivity.class, intent);
        ListView list = (ListView) activity.findViewById(R.id.list_notification);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_undata).getVisibility());
        String shown = texts(activity);
        // The third notice, the latest by create_date, must be listed above the first.
        assertTrue(shown, shown.indexOf("周五下午参加培训") < shown.indexOf("明日暂停露天作业"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        NotificationCenterDetailActivity d = open(NotificationCenterDetailActivity.class, nextStarted(activity));
        // The detail shows title and description run together with no separator.
        assertEquals("安全培训周五下午参加培训", ((TextView) d.findViewById(R.id.notification_detail)).getText().toString());
        assertEquals("2026-07-03 11:00", ((TextView) d.findViewById(R.id.notification_time)).getText().toString());

        // edit with nothing selected: refused; select the second row and delete it
        TextView edit = (TextView) activity.findViewById(R.id.btnRight);
        // The first tap enters selection mode, and the button then reads as select-all.
        edit.performClick();
        assertEquals("全选", edit.getText().toString());
        activity.findViewById(R.id.delete).performClick();
        assertEquals("请至少选择一项进行删除", ShadowToast.getTextOfLatestToast());
        layout(activity);
        // Ticks the second row, so one delete must leave two rows in both the database and the
        // adapter.
        list.getChildAt(1).findViewById(R.id.imageSelect).performClick();
        activity.findViewById(R.id.delete).performClick();
        assertEquals(2, DataManage.getInstance(activity).getNotificationMessage(AppApplication.baseInfo.ID).size());
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(texts(activity).contains("本月10日前发放"));

        // select all and delete: the empty state shows
        edit.performClick();
        activity.findViewById(R.id.delete).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_undata).getVisibility());
    }

    @Test
    public void helpListOpensTheArticlePage() throws Exception {
        Intent intent = openHomeTile(3);
        assertEquals(HelpCenterActivity.class.getName(), intent.getComponent().getClassName());
        HelpCenterActivity activity = open(HelpCenterActivity.class, intent);
        waitForText(activity, "在登录页点击“忘记密码”，通过短信验证码重置。", "请确认手机蓝牙已打开，手环电量充足。");
        ListView list = (ListView) activity.findViewById(R.id.list_help);
        // The row at position 2 opens the 忘记密码怎么办 article, whose title and loadurl travel as
        // intent extras.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent detail = nextStarted(activity);
        assertEquals("忘记密码怎么办", detail.getStringExtra("title"));
        HelpCenterDetailActivity page = open(HelpCenterDetailActivity.class, detail);
        String url = Shadows.shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(detail.getStringExtra("loadurl"), url);
        // The page behind the URL must itself carry the article title, checked by fetching it.
        assertTrue(get(url).contains("忘记密码怎么办"));
    }

    @Test
    public void workScreensWithoutNetworkSaySo() throws Exception {
        Intent intent = openHomeTile(0);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // ConnectivityManager now reports no active network for the screens opened below.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        KaoqinActivity activity = open(KaoqinActivity.class, intent);
        assertEquals("网络不可用,请检查网络", ShadowToast.getTextOfLatestToast());
        // The day count stays at 0 because no figures arrive.
        assertEquals("0", ((TextView) activity.findViewById(R.id.chuqinday)).getText().toString());
        // Both screens open with plain intents and each must show the same toast; the simple name
        // labels a failure.
        for (Class<? extends Activity> screen : new Class[]{HelpCenterActivity.class, SafeDoctorActivity.class}) {
            ShadowToast.reset();
            open(screen, null);
            assertEquals(screen.getSimpleName(), "网络不可用,请检查网络", ShadowToast.getTextOfLatestToast());
        }
    }
}
