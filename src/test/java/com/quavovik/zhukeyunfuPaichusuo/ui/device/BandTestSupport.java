/*
 * Base class for band tests. Before each test it installs a BandStandIn under a fixed name and
 * logs a user in. It then offers steps that walk the app to the band's screens. Every activity
 * built through start is kept in started, and closeScreens tears them down newest first. follow
 * chains screens: it checks the intent the previous screen launched, then builds that screen
 * through start. Conditions on AppApplication's static flags or on the band object are polled
 * through waitUntil, because connections and replies are not checked at once.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.device;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.band.BandStandIn;

/** The band stand-in in range, a logged-in user, and the steps a user takes to reach the band's screens. */
public abstract class BandTestSupport extends AppTestSupport {
    public static final String ADDRESS = "C0:FF:EE:00:07:01";
    protected BandStandIn band;
    /**
     * Controllers in start order; closeScreens walks them backwards so a screen is destroyed
     * before the one that opened it.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void bandInRange() throws Exception {
        // The instance returned by install() is kept so tests can set its fields before the app
        // talks to it and read what it received.
        band = new BandStandIn(ADDRESS, "DFit-B7").install();
        login("13800000001", "123456");
    }

    @After
    public void closeScreens() {
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                // Each teardown failure is caught per screen, so one already-finished activity
                // does not stop the others from closing.
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app itself
            }
        }
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs the full launch sequence up to a resumed, visible activity, and the
        // controller is recorded for teardown.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    protected <T extends Activity> T follow(Activity from, Class<T> cls) {
        // nextStarted reads the intent launched from the given screen; null means the action
        // started nothing, and the component check rejects a wrong target before it is built.
        Intent next = nextStarted(from);
        org.junit.Assert.assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
        org.junit.Assert.assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    protected void waitConnected(final boolean up) throws Exception {
        waitUntil(up ? "band connected" : "band disconnected", new Callable<Boolean>() {
            public Boolean call() {
                // Compares the app's static connection flag with the wanted state; waitUntil keeps
                // calling this until they match.
                return AppApplication.isConnected == up;
            }
        });
    }

    /** 我的 tab of the main screen. */
    protected MainActivity mainOnMine() {
        // Built through start so closeScreens covers it.
        MainActivity main = start(MainActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class));
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // Idling runs work posted by the tab switch, so the tab's views are filled before use.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    /** The band saved for this user by an earlier pairing, then the app started: MainActivity reconnects it. */
    protected MainActivity startWithSavedBand() throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // Both values must be stored before MainActivity is built, because its reconnect at start
        // reads the saved band.
        com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils.putString(app, AppApplication.baseInfo.ID, ADDRESS);
        com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils.putString(app, "connectedDeviceName", band.name);
        MainActivity main = mainOnMine();
        waitConnected(true);
        // A connection alone is not enough; callers get a band whose version reply has also
        // arrived.
        waitUntil("version reply", new Callable<Boolean>() {
            public Boolean call() {
                return AppApplication.isReceiveVersionInfo;
            }
        });
        return main;
    }

    protected static void confirmDialog() {
        // Clicks the positive button of the latest dialog, then idles so work it posted has run
        // before the caller asserts.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Pairs through the scan screen: the band is listed, a tap connects. Returns the scan screen. */
    protected DeviceScanActivity pair(DeviceScanActivity scan) throws Exception {
        // The first idle lets the scan start before the band advertises; the second delivers the
        // advert to the list.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        band.advertise(-60);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = (ListView) scan.findViewById(R.id.lv_devices);
        // The row comes from the adapter, not the laid-out list, so the click works even before
        // the list is laid out.
        android.view.View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        waitConnected(true);
        return scan;
    }

    /** Every text on the screen after a layout at phone size. */
    protected static String shown(Activity a) {
        android.view.View root = a.getWindow().getDecorView();
        // Measuring and laying out at a fixed 1080x1920 gives every view a real size before
        // collectTexts walks them.
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder out = new StringBuilder();
        collectTexts(root, out);
        return out.toString();
    }

    /** A time today, at least minutesAgo before now when the day allows, on a whole minute. */
    protected static long todayMinutesAgo(int minutesAgo) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        long now = c.getTimeInMillis();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        // Example: at 12:00 with minutesAgo 20 the result is 11:40; at 00:10, twenty minutes back
        // falls into yesterday, so midnight is used instead.
        long t = Math.max(c.getTimeInMillis(), now - minutesAgo * 60000L);
        // Drops the seconds and milliseconds past the whole minute, so 11:40:37.5 becomes
        // 11:40:00.
        return t - t % 60000L;
    }

    protected static String text(Activity a, int id) {
        // The cast is unchecked, so the id must name a TextView on that screen.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
