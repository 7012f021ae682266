/*
 * Walks the run feature end to end: the settings screen opens the run screen, a countdown screen
 * follows, and the map screen tracks, pauses, finishes, stores and shares a run. Location is
 * staged by granting fine location, switching the GPS provider on or off, writing a route file
 * into the app's files folder, and reporting GNSS satellites at a chosen signal strength through
 * ShadowLocationManager. runClock advances looper time in steps while real time passes, and
 * visible and later build the conditions it waits for. openSettings, nextScreen, freshFileProvider
 * and writeRoute are static, so RunHistoryActivityTest reuses them.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.run;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.database.Cursor;
import android.widget.TabHost;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.db.DbAdapter;
import com.quavovik.zhukeyunfuPaichusuo.service.BluetoothLeService;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RunActivityTest extends AppTestSupport {

    /** From the app's start: login, the 我的 tab, its 设置 row. */
    public static SettingActivity openSettings() throws Exception {
        Intent main = login("13800000001", "123456");
        // the band service binds in-process, as on a device
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), BluetoothLeService.class);
        // Registers the service's binder for this intent, so a bindService call from the app
        // connects at once without a separate service process.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                bind.getComponent(), Robolectric.buildService(BluetoothLeService.class).create().get().onBind(bind));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // Idling runs the pending work from the tab switch before the settings row is looked up.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.tv_sliding_setting).performClick();
        // The settings screen is built from the intent that the row click started, so any extras
        // it carries are kept.
        return Robolectric.buildActivity(SettingActivity.class, nextScreen(home)).setup().get();
    }

    /** The next screen the activity opened (system permission prompts, which other screens may raise, are passed over). */
    public static Intent nextScreen(Activity a) {
        // Permission prompts arrive as started intents with this action and are skipped, so
        // callers get the screen itself, or null once the queue is empty.
        Intent i = nextStarted(a);
        while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) i = nextStarted(a);
        return i;
    }

    /** FileProvider keeps the file roots of the first app data folder it saw; each test has a new one. */
    public static void freshFileProvider() throws Exception {
        // sCache is a private static map, so it can only be cleared through reflection; call this
        // before any step that shares a file.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Lets the clock run on in small steps (the run screen's timer and progress threads post to the main looper). */
    static void runClock(String what, long stepMs, Callable<Boolean> until) throws Exception {
        // The 20-second limit is wall-clock time, so a condition that never turns true fails the
        // test instead of hanging it.
        long end = System.nanoTime() + 20_000_000_000L;
        while (System.nanoTime() < end) {
            // Each round advances the looper by stepMs of simulated time and then sleeps at most
            // 50 ms of real time so other threads can post their updates. Smaller steps give finer
            // timing, such as 20 ms when waiting for a button to appear.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            if (until.call()) return;
            Thread.sleep(Math.min(stepMs, 50));
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Writes one latitude,longitude line per point, with latitude rising 0.00005 degrees (about
     * 5.6 m) each time and longitude fixed. Forty points therefore span 0.00195 degrees, roughly
     * 217 m.
     */
    static void writeRoute(Context ctx, int points) throws Exception {
        FileWriter w = new FileWriter(new File(ctx.getFilesDir(), "location_route.txt"));
        for (int i = 0; i < points; i++) w.write((30.2800 + i * 0.00005) + ",120.1500\n");
        w.close();
    }

    /** The phone's GPS reports satellites used in the fix with this signal-to-noise ratio. */
    static void satellites(Activity a, float snr) {
        ShadowLocationManager lm = Shadows.shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE));
        GnssStatus.Builder b = new GnssStatus.Builder();
        // Adds four GPS satellites with ids 1 to 4, each at 45 degrees elevation with azimuths
        // from 90 to 360. Each is marked as having ephemeris and almanac and as used in the fix,
        // so only snr differs between calls.
        for (int i = 1; i <= 4; i++) b.addSatellite(GnssStatus.CONSTELLATION_GPS, i, snr, 45, 90 * i, true, true, true, false, 0, false, 0);
        lm.simulateGnssStatus(b.build());
    }

    /**
     * Sends ACTION_DOWN at (1, 1) with no matching ACTION_UP, so the press stays held while
     * runClock advances time.
     */
    static void hold(final View v) throws Exception {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void runFromSettingsIsTrackedPausedFinishedAndStored() throws Exception {
        // The share step at the end creates a file URI, so the provider's cached roots from an
        // earlier test's data folder are cleared first.
        freshFileProvider();
        SettingActivity settings = openSettings();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // GPS must be on here, because with it off the start button only offers the location
        // settings, as the last test shows.
        Shadows.shadowOf((LocationManager) settings.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        writeRoute(settings, 40);

        settings.findViewById(R.id.tv_run).performClick();
        final RunActivity run = Robolectric.buildActivity(RunActivity.class, nextScreen(settings)).setup().get();
        // No runs are stored yet, so the count label contains 0.
        assertTrue(((TextView) run.findViewById(R.id.tv_count)).getText().toString().contains(" 0 "));
        run.findViewById(R.id.tv_start).performClick();
        // Start plays an animation before the countdown screen starts, so the clock runs until an
        // intent is queued.
        runClock("countdown screen", 100, new Callable<Boolean>() {
            public Boolean call() { return Shadows.shadowOf(run).peekNextStartedActivity() != null; }
        });
        final RunStartActivity countdown = Robolectric.buildActivity(RunStartActivity.class, nextScreen(run)).setup().get();
        // The countdown screen finishes itself, and the map screen intent it started is read
        // afterwards.
        runClock("map screen", 200, new Callable<Boolean>() {
            public Boolean call() { return countdown.isFinishing(); }
        });
        Intent mapIntent = nextScreen(countdown);
        assertEquals(MapActivity.class.getName(), mapIntent.getComponent().getClassName());
        final MapActivity map = Robolectric.buildActivity(MapActivity.class, mapIntent).setup().get();
        // A signal of 30 allows tracking; the wait ends once both distance and elapsed time have
        // moved off zero.
        satellites(map, 30);
        final TextView distance = (TextView) map.findViewById(R.id.tv_distance);
        runClock("track", 500, new Callable<Boolean>() {
            public Boolean call() { return !"0.00".equals(distance.getText().toString()) && !"00:00:00".equals(((TextView) map.findViewById(R.id.tv_time)).getText().toString()); }
        });
        // hold the pause button until the ring is full: the run pauses, no more points are added
        hold(map.findViewById(R.id.tv_pause));
        // Holding pause shows the continue button; the distance read at that moment must not
        // change over four seconds of paused time.
        final View cont = map.findViewById(R.id.tv_continue);
        runClock("paused", 20, visible(cont));
        String pausedAt = distance.getText().toString();
        runClock("paused a while", 500, later(4000));
        assertEquals(pausedAt, distance.getText().toString());
        // Continuing resumes tracking until the shown distance exceeds 0.05.
        cont.performClick();
        runClock("track goes on", 500, new Callable<Boolean>() {
            public Boolean call() { return Float.parseFloat(distance.getText().toString()) > 0.05f; }
        });
        // A second hold pauses again and reveals the complete button, which ends the run.
        hold(map.findViewById(R.id.tv_pause));
        runClock("paused again", 20, visible(map.findViewById(R.id.tv_complete)));
        map.findViewById(R.id.tv_complete).performClick();

        // the finished run's figures, and the stored row
        StringBuilder shown = new StringBuilder();
        collectTexts(map.findViewById(R.id.ll_sport_info), shown);
        // Exactly one run row must be stored; its distance column is in metres, and the finish
        // view shows it in kilometres with two decimals, so 123.4 m shows as 0.12.
        DbAdapter db = new DbAdapter(map).open();
        Cursor c = db.getallrecord();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        float metres = Float.parseFloat(c.getString(c.getColumnIndex("distance")));
        c.close();
        db.close();
        assertEquals(String.format("%.2f", metres / 1000), ((TextView) map.findViewById(R.id.tv_distance3)).getText().toString());
        assertTrue(metres > 50);

        // share: the map picture with the summary goes to the system chooser
        clickTopBarImage(map);
        // The share intent is not started at once, so the clock runs until one is queued.
        runClock("share", 100, new Callable<Boolean>() {
            public Boolean call() { return Shadows.shadowOf(map).peekNextStartedActivity() != null; }
        });
        Intent share = nextScreen(map);
        // The chooser wraps the actual share intent, which must carry a PNG image type.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("image/png", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void weakSatelliteSignalAddsNoTrackAndBackIsBlockedUntilTheRunIsFinished() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        writeRoute(RuntimeEnvironment.getApplication(), 40);
        // The map screen is built directly, with no intent, so tracking is tested on its own.
        final MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        final TextView distance = (TextView) map.findViewById(R.id.tv_distance);
        // With a signal of 4, eight seconds pass without any distance; raising the signal to 12
        // lets tracking start.
        satellites(map, 4);
        runClock("weak signal", 500, later(8000));
        assertEquals("0.00", distance.getText().toString());
        satellites(map, 12);
        runClock("track", 500, new Callable<Boolean>() {
            public Boolean call() { return !"0.00".equals(distance.getText().toString()); }
        });
        // Back is sent straight to onKeyDown while the run is active; the screen must stay open
        // and show the finish-run toast.
        map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(map.isFinishing());
        assertEquals(map.getString(R.string.please_finish_run), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startWithGpsOffOnlyOffersTheLocationSettings() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RunActivity run = Robolectric.buildActivity(RunActivity.class).setup().get();
        // GPS is switched off after setup, just before start is tapped.
        Shadows.shadowOf((LocationManager) run.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        run.findViewById(R.id.tv_start).performClick();
        // Two seconds cover the start animation, and still no screen may have been started.
        runClock("animation time", 100, later(2000));
        assertNull(nextScreen(run));
        // The positive button of the latest dialog must open the system location settings.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextScreen(run).getAction());
    }

    /**
     * Wait condition that becomes true once the view is visible.
     */
    static Callable<Boolean> visible(final View v) {
        return new Callable<Boolean>() {
            public Boolean call() { return v.getVisibility() == View.VISIBLE; }
        };
    }

    /**
     * The deadline is fixed from SystemClock uptime when later is called, and looper idling
     * advances that clock, so build it just before the runClock that uses it. For example,
     * later(4000) with 500 ms steps ends after eight rounds.
     */
    static Callable<Boolean> later(long ms) {
        final long end = SystemClock.uptimeMillis() + ms;
        return new Callable<Boolean>() {
            public Boolean call() { return SystemClock.uptimeMillis() >= end; }
        };
    }

    /**
     * Clicks the first direct child of the top bar that is a visible ImageView with a click
     * listener. Nested views are not searched, and finding none fails the test.
     */
    static void clickTopBarImage(Activity a) {
        ViewGroup bar = (ViewGroup) a.findViewById(R.id.common_top_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View v = bar.getChildAt(i);
            if (v instanceof ImageView && v.getVisibility() == View.VISIBLE && v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no top bar image button");
    }
}
