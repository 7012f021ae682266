/*
 * Stores step, sleep and measurement rows directly through the models' save calls, opens each
 * history screen under Robolectric and reads back what it shows: the texts of the decor view, the
 * bars of its charts and the intents it starts. settle lets a screen finish loading and animating
 * before each check, while tapPreviousPeriod and show move to an earlier day or to the week and
 * month views. Expected week and month figures are computed from today's date through NOW,
 * SAME_WEEK and SAME_MONTH, so the same assertions hold on any weekday or day of the month.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.model.SleepModel;
import com.quavovik.zhukeyunfuPaichusuo.model.UserModel;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.SettingActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.TimelineView;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The step, sleep and measure histories and the weekly report, over readings stored as the band sync stores them. */
@RunWith(RobolectricTestRunner.class)
public class HealthHistoryTest extends AppTestSupport {
    static final String MAC = "C1:C2:C3:C4:C5:C6";
    /**
     * NOW is read once when the class loads; at() reads the clock again on each call.
     */
    static final Calendar NOW = Calendar.getInstance();
    /** yesterday falls in this week / this month (weeks start on Sunday) */
    static final boolean SAME_WEEK = NOW.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY;
    /**
     * Only on the 1st does yesterday belong to the previous month.
     */
    static final boolean SAME_MONTH = NOW.get(Calendar.DAY_OF_MONTH) != 1;

    @After
    public void resetBand() {
        AppApplication.status = 0;
    }

    /**
     * Calendar.add carries across month and year borders, so at(1, 9, 0) on the 1st gives 09:00 on
     * the last day of the previous month.
     */
    static long at(int daysBack, int h, int m) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysBack);
        c.set(Calendar.HOUR_OF_DAY, h);
        c.set(Calendar.MINUTE, m);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Each row stores a running day total, not a per-hour count: the step test expects each bar to
     * be the difference from the previous reading, placed in the hour that ends at that reading.
     * Calories are steps / 25 with integer division, so 4500 steps give 180.
     */
    static void steps(int daysBack, int h, int steps) {
        DBModel d = new DBModel();
        d.setStepCount(steps);
        d.setCalory(steps / 25);
        d.setTimeInMillis(at(daysBack, h, 0));
        d.setType(1);
        d.save();
    }

    /**
     * Segments carry sleep_time in minutes, unlike DBModel's millisecond durations; sleep_id is
     * the kind, 2 for deep and 1 for light going by the test's own notes.
     */
    static void night(int daysBack, int h, int m, int minutes, int id) {
        SleepModel s = new SleepModel();
        s.setBandAddress(MAC);
        s.setStartTimeInMillis(at(daysBack, h, m));
        s.setEntTimeInMillis(at(daysBack, h, m) + minutes * 60000L);
        s.setSleep_id(id);
        s.setSleep_time(minutes);
        s.save();
    }

    static String texts(Activity a) {
        StringBuilder sb = new StringBuilder();
        collectTexts(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /**
     * Lists each nonzero bar of the first data set as x=y, both truncated to int, so empty hours
     * drop out; a chart that was never given data reports no data.
     */
    static String chart(View root, int id) {
        BarData d = ((BarChart) root.findViewById(id)).getData();
        if (d == null) return "no data";
        StringBuilder sb = new StringBuilder();
        for (BarEntry e : ((BarDataSet) d.getDataSetByIndex(0)).getValues()) {
            if (e.getY() != 0) sb.append((int) e.getX()).append('=').append((int) e.getY()).append(' ');
        }
        return sb.toString().trim();
    }

    /** Lets the load tasks finish and the frames of any running animation be drawn. */
    static void settle(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so the decor view must already be
        // laid out when this runs.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Forty rounds of drawing, 30 ms of looper time and 15 ms of real sleep give about 1.2 s
        // of posted work and 0.6 s for work on other threads to post back.
        for (int i = 0; i < 40; i++) {
            root.draw(canvas);
            ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
            Thread.sleep(15);
        }
    }

    /** Taps the timeline item just left of the selected one, as a user does. */
    static void tapPreviousPeriod(Activity a, int timelineId) throws Exception {
        TimelineView tl = a.findViewById(timelineId);
        // This lands at 30% of the width: for a 1000 px timeline, 500 - 200 = 300 px, one fifth of
        // the width left of the centre.
        float x = tl.getWidth() / 2f - tl.getWidth() / 5f;
        long t = SystemClock.uptimeMillis();
        tl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        tl.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
        settle(a);
    }

    /** FileProvider keeps the share folder of an earlier test's app (a new folder per test here) in a static cache. */
    static void freshShareRoots() throws Exception {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Clicks a day, week or month tab and settles, so the figures are read after the reload.
     */
    static void show(Activity a, int tab) throws Exception {
        a.findViewById(tab).performClick();
        settle(a);
    }

    @Test
    public void stepsShowDayWeekAndMonthAndTheTimelineLoadsEarlierDays() throws Exception {
        // Today's running totals 1000, 3000 and 4500 at 08:00, 09:00 and 10:00 give bars of 1000,
        // 2000 and 1500 in hours 7, 8 and 9; yesterday's 2000 and 6000 at 09:00 and 20:00 give
        // 2000 in hour 8 and 4000 in hour 19.
        steps(0, 8, 1000);
        steps(0, 9, 3000);
        steps(0, 10, 4500);
        steps(1, 9, 2000);
        steps(1, 20, 6000);
        StepActivity a = Robolectric.buildActivity(StepActivity.class).setup().get();
        settle(a);
        View root = a.getWindow().getDecorView();
        // The day's count is its last running total, 4500, not the sum of the readings.
        assertEquals("4500", ((TextView) a.findViewById(R.id.walk_count)).getText().toString());
        assertEquals("180", ((TextView) a.findViewById(R.id.cal_value)).getText().toString());
        assertEquals("7=1000 8=2000 9=1500", chart(root, R.id.chart)); // steps walked in each hour

        tapPreviousPeriod(a, R.id.timeline);
        assertEquals("6000", ((TextView) a.findViewById(R.id.walk_count)).getText().toString());
        assertEquals("8=2000 19=4000", chart(root, R.id.chart));
        tapPreviousPeriod(a, R.id.timeline);
        // Two days back has no rows, so the count reads 0 and the chart is given no data at all.
        assertEquals("0", ((TextView) a.findViewById(R.id.walk_count)).getText().toString());
        assertEquals("no data", chart(root, R.id.chart));

        show(a, R.id.tv_week);
        // The week average is expected to divide by 7 whatever the weekday, and the month average
        // by the days of the whole month: 10500 / 7 = 1500 when yesterday is in this week, 4500 /
        // 7 = 642 on a Sunday.
        int week = 4500 + (SAME_WEEK ? 6000 : 0);
        assertEquals(String.valueOf(week / 7), ((TextView) a.findViewById(R.id.walk_count)).getText().toString());
        show(a, R.id.tv_month);
        int month = 4500 + (SAME_MONTH ? 6000 : 0);
        assertEquals(String.valueOf(month / NOW.getActualMaximum(Calendar.DAY_OF_MONTH)),
                ((TextView) a.findViewById(R.id.walk_count)).getText().toString());
    }

    @Test
    public void monthDistanceWithASavedProfileUsesTheStride() throws Exception {
        new UserModel().save(); // a saved profile with no distance unit: km
        steps(0, 10, 4500);
        StepActivity a = Robolectric.buildActivity(StepActivity.class).setup().get();
        settle(a);
        show(a, R.id.tv_month);
        double km = 4500 * 0.7 / 1000 / NOW.getActualMaximum(Calendar.DAY_OF_MONTH); // a day's average at 0.7 m a step
        String shown = ((TextView) a.findViewById(R.id.mileage_value)).getText().toString();
        // A delta of 0.006 absorbs the two-decimal rounding of the shown value: in a 30-day month
        // 3.15 km / 30 = 0.105, and either 0.10 or 0.11 passes.
        assertEquals(shown, km, Double.parseDouble(shown), 0.006);
    }

    @Test
    public void dayDistanceFollowsAMileDistanceUnit() throws Exception {
        SPUtils.putString(RuntimeEnvironment.getApplication(), SPUtils.DISTANCE_UNIT, "mile");
        // 10000 steps at 0.7 m make 7.0 km, and 7.0 / 1.609344 = 4.3496, shown as 4.35 miles; the
        // unit is stored before the screen is built so its first load already uses it.
        steps(0, 10, 10000);
        StepActivity a = Robolectric.buildActivity(StepActivity.class).setup().get();
        settle(a);
        assertEquals("4.35", ((TextView) a.findViewById(R.id.mileage_value)).getText().toString()); // 7.0 km at 0.7 m a step
    }

    @Test
    public void newBandSleepShowsNightsTheirSpansAndAverages() throws Exception {
        // A saved band address under the ID key and status 0xC0 are what this test sets up; the
        // old-band test sets neither and stores DBModel totals instead.
        SPUtils.putString(RuntimeEnvironment.getApplication(), AppApplication.baseInfo.ID, MAC);
        AppApplication.status = 0xC0;
        // A night is filed under the day it ends on: yesterday's 23:00 segment belongs to today's
        // night and yesterday's 03:00 segment to the night before.
        night(1, 23, 0, 90, 2); // last night: deep, deep, light, light
        night(0, 2, 0, 60, 2);
        night(0, 5, 0, 30, 1);
        night(0, 6, 0, 20, 1);
        night(2, 22, 0, 120, 2); // the night before: deep, deep
        night(1, 3, 0, 60, 2);
        SleepActivity a = Robolectric.buildActivity(SleepActivity.class).setup().get();
        settle(a);
        // The expected deep time of 2 h 30 is the 90 and 60 minute deep segments; the 290-minute
        // total is reused below as today's share of the week and month averages.
        assertTrue(texts(a), texts(a).contains("4\n小时\n50\n分钟\n睡眠总时长\n1\n次\n清醒次数\n2\n小时\n30\n分钟\n深睡\n2\n小时\n20\n分钟\n浅睡"));
        // a tap along the night's bar shows the span of the segment under the finger
        BarChart bar = a.findViewById(R.id.chart1);
        TextView span = a.findViewById(R.id.tv_time_duration);
        // Taps step across the bar at one sixtieth of its width and stop once the label shows the
        // 02:00 deep segment; after 59 misses the assertion below fails.
        for (int i = 1; i < 60 && !span.getText().toString().endsWith("02:00~03:00"); i++) {
            long t = SystemClock.uptimeMillis();
            float x = bar.getWidth() * i / 60f, y = bar.getHeight() / 2f;
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        assertEquals(a.getString(R.string.deep_sleep2) + "   02:00~03:00", span.getText().toString());

        tapPreviousPeriod(a, R.id.timeline);
        // The previous night runs from 22:00 to 04:00, the 360 minutes used in the averages below.
        assertTrue(texts(a).contains("6\n小时\n0\n分钟\n睡眠总时长"));
        tapPreviousPeriod(a, R.id.timeline);
        assertTrue(texts(a).contains("--\n小时\n--\n分钟\n睡眠总时长"));

        show(a, R.id.tv_week); // averaged over the days of this week so far
        // Sleep averages divide by the days so far, today included, unlike the steps' fixed 7: on
        // a Wednesday DAY_OF_WEEK is 4, so (290 + 360) / 4 = 162 minutes shows as 2 h 42.
        int total = 290 + (SAME_WEEK ? 360 : 0), days = NOW.get(Calendar.DAY_OF_WEEK);
        assertTrue(texts(a), texts(a).contains(total / days / 60 + "\n小时\n" + total / days % 60 + "\n分钟\n睡眠总时长"));
        show(a, R.id.tv_month);
        total = 290 + (SAME_MONTH ? 360 : 0);
        // On the 10th, for example, 650 / 10 = 65 minutes shows as 1 h 5.
        days = NOW.get(Calendar.DAY_OF_MONTH);
        assertTrue(texts(a), texts(a).contains(total / days / 60 + "\n小时\n" + total / days % 60 + "\n分钟\n睡眠总时长"));
    }

    @Test
    public void aNightOfManyShortSegmentsIsShown() throws Exception {
        SPUtils.putString(RuntimeEnvironment.getApplication(), AppApplication.baseInfo.ID, MAC);
        AppApplication.status = 0xC0;
        // Segment k starts k * 8 minutes after midnight, split into hour and minute; the last, k =
        // 54, runs from 07:12 to 07:17, and the expected 7 h 17 equals the whole span from 00:00
        // though the segments add up to only 275 minutes.
        for (int k = 0; k < 55; k++) night(0, k * 8 / 60, k * 8 % 60, 5, 2); // 5 deep minutes every 8 minutes from 00:00
        SleepActivity a = Robolectric.buildActivity(SleepActivity.class).setup().get();
        settle(a);
        // Fifty-five segments in one night must still produce chart data.
        assertNotNull(((BarChart) a.findViewById(R.id.chart1)).getData());
        assertTrue(texts(a), texts(a).contains("7\n小时\n17\n分钟\n睡眠总时长"));
    }

    @Test
    public void oldBandSleepShowsTheStoredNightTotals() throws Exception {
        DBModel d = new DBModel(); // durations in milliseconds, as every reader of DBModel takes them
        d.setSleep_time(420 * 60000L);
        d.setShallow_sleep_time(300 * 60000L);
        d.setDeep_sleep_time(120 * 60000L);
        d.setWakeup_times(2);
        d.setTimeInMillis(at(0, 7, 0));
        d.setType(1);
        d.save();
        SleepActivity a = Robolectric.buildActivity(SleepActivity.class).setup().get();
        settle(a);
        assertTrue(texts(a), texts(a).contains("7\n小时\n0\n分钟\n睡眠总时长\n2\n次\n清醒次数\n2\n小时\n0\n分钟\n深睡\n5\n小时\n0\n分钟\n浅睡"));
        // This path has its own timeline, timeline_two; one step back is yesterday, which has no
        // row and shows dashes.
        tapPreviousPeriod(a, R.id.timeline_two);
        assertTrue(texts(a).contains("--\n小时\n--\n分钟\n睡眠总时长"));
    }

    @Test
    public void measureHistoriesShowAverageHighestLowestPerPeriodAndNoDataDays() throws Exception {
        // Three readings a day at 08:00, 10:00 and 12:00 for today and yesterday; only heart rate
        // differs between the days, by back, so yesterday's 101 shows up only as the week's
        // highest.
        for (int back = 0; back < 2; back++) {
            for (int i = 0; i < 3; i++) {
                DBModel d = new DBModel();
                d.setTimeInMillis(at(back, 8 + 2 * i, 0));
                d.setType(1);
                d.setHeartRate(60 + 20 * i + back);
                d.setBloodOxygen(95 + i);
                d.setBloodPressure_high(110 + 10 * i);
                d.setBloodPressure_low(70 + 5 * i);
                d.setTiredValue(20 + 25 * i);
                d.save();
            }
        }
        // Today's heart rates 60, 80 and 100 average 80; pressure averages each side on its own,
        // (110 + 120 + 130) / 3 over (70 + 75 + 80) / 3, giving 120/75.
        String[][] kinds = { // extra, today's average/highest/lowest, highest of the week
                {HrBpOActivity.YE_HR, "80\n平均\n100\n最高\n60\n最低", SAME_WEEK ? "101\n最高" : "100\n最高"},
                {HrBpOActivity.YE_BP, "120/75\n平均\n130/80\n最高\n110/70\n最低", "130/80\n最高"},
                {HrBpOActivity.YE_BO, "96%\n平均\n97%\n最高\n95%\n最低", "97%\n最高"},
                {HrBpOActivity.YE_TIRED, "45\n平均\n70\n最高\n20\n最低", "70\n最高"}};
        for (String[] k : kinds) {
            HrBpOActivity a = Robolectric.buildActivity(HrBpOActivity.class, new Intent().putExtra(HrBpOActivity.YE, k[0])).setup().get();
            settle(a);
            assertTrue(k[0] + texts(a), texts(a).contains(k[1]));
            // Two taps back reach two days ago, which has no rows, so the no-data tip text is
            // expected.
            tapPreviousPeriod(a, R.id.timeline);
            tapPreviousPeriod(a, R.id.timeline);
            assertTrue(k[0] + texts(a), texts(a).contains(a.getString(R.string.blood_tip_state)));
            show(a, R.id.zhou);
            assertTrue(k[0] + texts(a), texts(a).contains(k[2]));
            show(a, R.id.yue);
            assertTrue(k[0] + texts(a), texts(a).contains("最高"));
            a.finish();
        }
    }

    @Test
    public void weeklyReportFromSettingsChartsLastWeekAndShares() throws Exception {
        // Seven days back always lies in the previous Sunday-started week, the week the report is
        // expected to chart.
        steps(7, 9, 3000);
        DBModel d = new DBModel();
        d.setTimeInMillis(at(7, 8, 0));
        d.setType(1);
        d.setHeartRate(77);
        d.setBloodOxygen(96);
        d.setBloodPressure_high(120);
        d.setBloodPressure_low(80);
        d.setTiredValue(40);
        d.setSleep_time(420 * 60000L);
        d.setShallow_sleep_time(300 * 60000L);
        d.setDeep_sleep_time(120 * 60000L);
        d.save();
        steps(0, 9, 5000); // this week's readings are not in the report
        SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
        set.findViewById(R.id.tv_health_news).performClick();
        // The report is built from the exact intent the settings entry started, so any extras it
        // sets reach the screen.
        HealthWeeklyActivity a = Robolectric.buildActivity(HealthWeeklyActivity.class, nextStarted(set)).setup().get();
        settle(a);
        ListView list = a.findViewById(R.id.lv_health_weekly);
        // Six rows, each with its own chart; the expected first bars go steps, then 300 (the
        // shallow-sleep minutes stored), heart rate 77, diastolic 80, oxygen 96 and tiredness 40.
        assertEquals(6, list.getCount());
        int day = NOW.get(Calendar.DAY_OF_WEEK); // a week ago fell on the same weekday
        String[] expected = {day + "=3000", day + "=300", day + "=77", day + "=80", day + "=96", day + "=40"};
        for (int i = 0; i < 6; i++) {
            // Each row view is built straight from the adapter; startsWith checks only the first
            // nonzero bar, whose x is Calendar's weekday number, 1 for Sunday.
            String drawn = chart(list.getAdapter().getView(i, null, list), R.id.chart);
            assertTrue(drawn, drawn.startsWith(expected[i]));
        }
        assertTrue(texts(a).contains("上周步数\n健康小贴士"));

        freshShareRoots();
        // The share button starts a chooser; the real send intent is its EXTRA_INTENT, carrying
        // the health_news text and a stream.
        a.findViewById(R.id.smart_bracelet_share).performClick();
        Intent chooser = nextStarted(a);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(a.getString(R.string.health_news), send.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void stepAndSleepScreensShareAPictureOfTheScreen() throws Exception {
        // The two arrays are paired by index: each screen's share must carry its own title string
        // and the PNG type.
        Class<?>[] screens = {StepActivity.class, SleepActivity.class};
        int[] titles = {R.string.step_title, R.string.sleep_title};
        for (int i = 0; i < 2; i++) {
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<Activity>) screens[i]).setup().get();
            settle(a);
            freshShareRoots();
            a.findViewById(R.id.smart_bracelet_share).performClick();
            Intent send = nextStarted(a).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("image/png", send.getType());
            assertEquals(a.getString(titles[i]), send.getStringExtra(Intent.EXTRA_TEXT));
            // Only the chooser is started; any second activity start fails this check.
            assertNull(nextStarted(a));
        }
    }
}
