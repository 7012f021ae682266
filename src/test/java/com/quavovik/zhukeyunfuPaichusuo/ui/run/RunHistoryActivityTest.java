/*
 * Checks the run history: runs are written straight into the run table through DbAdapter. The test
 * then checks the run screen's totals, the order of the history list, swipe-to-delete, and the map
 * view of one run. It reuses RunActivityTest's static helpers to reach the settings screen and to
 * take each next screen while skipping permission prompts. swipeLeft drives the swipe with raw
 * touch events, so the list's own gesture handling opens the row menu.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.run;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.db.DbAdapter;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RunHistoryActivityTest extends AppTestSupport {

    /**
     * Stores a run whose start and end are the first and last points of the semicolon-separated
     * line. A trailing semicolon leaves no empty last element because split drops trailing empty
     * strings, so for a three-point line p[2] is the last point.
     */
    static void storeRun(SettingActivity a, String metres, String seconds, String line, String date) {
        DbAdapter db = new DbAdapter(a).open();
        String[] p = line.split(";");
        db.createrecord(metres, seconds, "0", line, p[0], p[p.length - 1], date);
        db.close();
    }

    static void swipeLeft(View list, View row) {
        // The gesture starts 10 px from the row's right edge at its vertical middle and moves left
        // 60 px every 10 ms for five moves. It then lifts 300 px left of the start, all in list
        // coordinates.
        float y = row.getTop() + row.getHeight() / 2f, x = row.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 60, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 300, y, 0));
    }

    @Test
    public void historyListsRunsNewestFirstDeletesBySwipeAndShowsARunOnTheMap() throws Exception {
        SettingActivity settings = RunActivityTest.openSettings();
        // Two runs of 1200 m and 2500 m, which the run screen totals as 3.70 km with a count of 2.
        storeRun(settings, "1200.0", "600", "30.28,120.15;30.2848,120.15;30.2857,120.15;", "2026.12.01 07:00");
        storeRun(settings, "2500.0", "900", "30.30,120.16;30.3225,120.16;", "2026.12.02 18:30");

        settings.findViewById(R.id.tv_run).performClick();
        RunActivity run = Robolectric.buildActivity(RunActivity.class, RunActivityTest.nextScreen(settings)).setup().get();
        assertEquals("3.70", ((TextView) run.findViewById(R.id.tv_length)).getText().toString());
        assertTrue(((TextView) run.findViewById(R.id.tv_count)).getText().toString().contains(" 2 "));

        run.findViewById(R.id.ll_count).performClick();
        RunHistoryActivity history = Robolectric.buildActivity(RunHistoryActivity.class, RunActivityTest.nextScreen(run)).setup().get();
        final ListView list = (ListView) history.findViewById(R.id.swipemenulistview);
        // Rows load asynchronously, so both the adapter count and the laid-out child count must
        // reach 2 before any row is read.
        waitUntil("runs loaded", new Callable<Boolean>() {
            public Boolean call() { return list.getAdapter().getCount() == 2 && list.getChildCount() == 2; }
        });
        StringBuilder first = new StringBuilder();
        collectTexts(list.getChildAt(0), first);
        // The run stored second, which has the later date, must be the first row.
        assertTrue(first.toString(), first.toString().contains("18:30"));

        // swipe the newest run open and tap its delete button
        swipeLeft(list, list.getChildAt(0));
        // The first child of the swiped row is taken as its menu and must be visible; that menu's
        // first child is the delete button.
        ViewGroup menu = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.getChildAt(0).performClick();
        waitUntil("row removed", new Callable<Boolean>() {
            public Boolean call() { return list.getAdapter().getCount() == 1; }
        });
        // Deleting must remove the row from the table as well as from the list.
        DbAdapter db = new DbAdapter(history).open();
        assertEquals(1, db.getallrecord().getCount());
        db.close();

        // a tap shows the remaining run on the map with its figures
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent show = RunActivityTest.nextScreen(history);
        assertEquals(MapShowActivity.class.getName(), show.getComponent().getClassName());
        MapShowActivity map = Robolectric.buildActivity(MapShowActivity.class, show).setup().get();
        // The remaining run is the 1200 m one: 600 s shows as 00:10:00, and its speed is 1200 m /
        // 600 s = 2 m/s = 7.20 km/h.
        assertEquals("2026.12.01 07:00", ((TextView) map.findViewById(R.id.tv_time_info)).getText().toString());
        assertEquals("1.20", ((TextView) map.findViewById(R.id.tv_distance3)).getText().toString());
        assertEquals("00:10:00", ((TextView) map.findViewById(R.id.tv_time3)).getText().toString());
        assertEquals("7.20", ((TextView) map.findViewById(R.id.tv_speed3)).getText().toString());
    }

    @Test
    public void aRunStoredWithNoDurationShowsZeroSpeedOnTheMap() throws Exception {
        SettingActivity settings = RunActivityTest.openSettings();
        // A 3 m run with a duration of 0 s; the map must still show a speed of 0.00.
        storeRun(settings, "3.0", "0", "30.28,120.15;30.28003,120.15;", "2026.12.03 08:00");
        settings.findViewById(R.id.tv_run).performClick();
        RunActivity run = Robolectric.buildActivity(RunActivity.class, RunActivityTest.nextScreen(settings)).setup().get();
        run.findViewById(R.id.ll_count).performClick();
        RunHistoryActivity history = Robolectric.buildActivity(RunHistoryActivity.class, RunActivityTest.nextScreen(run)).setup().get();
        final ListView list = (ListView) history.findViewById(R.id.swipemenulistview);
        waitUntil("run loaded", new Callable<Boolean>() {
            // Only one run is stored, so a single laid-out child means the row is ready to tap.
            public Boolean call() { return list.getChildCount() == 1; }
        });
        // tap the run to see it on the map
        list.performItemClick(list.getChildAt(0), 0, 0);
        MapShowActivity map = Robolectric.buildActivity(MapShowActivity.class, RunActivityTest.nextScreen(history)).setup().get();
        assertEquals("0.00", ((TextView) map.findViewById(R.id.tv_speed3)).getText().toString());
    }
}
