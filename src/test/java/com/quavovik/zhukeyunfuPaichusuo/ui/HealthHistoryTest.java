package com.quavovik.zhukeyunfuPaichusuo.ui;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BarDataSet;
import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.TimelineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HealthHistoryTest extends AppTestSupport {

    static long at(int daysBack, int h, int m) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysBack);
        c.set(Calendar.HOUR_OF_DAY, h); c.set(Calendar.MINUTE, m); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static void steps(int daysBack, int h, int steps, int cal) {
        DBModel d = new DBModel(); d.setStepCount(steps); d.setCalory(cal); d.setTimeInMillis(at(daysBack, h, 0)); d.setType(1); d.save();
    }

    static String texts(Activity a) {
        StringBuilder sb = new StringBuilder(); collectTexts(a.getWindow().getDecorView(), sb); return sb.toString();
    }

    static String chart(View root) {
        StringBuilder sb = new StringBuilder();
        BarChart c = root.findViewById(R.id.chart);
        if (c == null) return "no chart";
        BarData d = c.getData();
        if (d == null) return "null data";
        for (int i = 0; i < d.getDataSetCount(); i++) {
            BarDataSet s = (BarDataSet) d.getDataSetByIndex(i);
            for (BarEntry e : s.getValues()) sb.append(e.getX()).append('=').append(e.isStacked() ? java.util.Arrays.toString(e.getYVals()) : String.valueOf(e.getY())).append(' ');
            sb.append('|');
        }
        return sb.toString();
    }

    static void settle() throws Exception {
        for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(20); }
    }

    /** Runs the frames of the timeline's scroll animation (each frame draws the window). */
    static void frames(View v) throws Exception {
        View root = v.getRootView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) { root.draw(canvas); ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS); }
        settle();
    }

    /** Taps the item n places left of the selected one, as a user does. */
    static void tapBack(TimelineView tl, int n, float visible) throws Exception {
        float item = tl.getWidth() / visible;
        float x = tl.getWidth() / 2f - n * item;
        long t = SystemClock.uptimeMillis();
        tl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        tl.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
        frames(tl);
    }

    static void sleep(int daysBack, int h, int m, int minutes, int id) {
        com.quavovik.zhukeyunfuPaichusuo.model.SleepModel s = new com.quavovik.zhukeyunfuPaichusuo.model.SleepModel();
        s.setBandAddress(MAC); s.setStartTimeInMillis(at(daysBack, h, m)); s.setEntTimeInMillis(at(daysBack, h, m) + minutes * 60000L);
        s.setSleep_id(id); s.setSleep_time(minutes); s.save();
    }
    static final String MAC = "C1:C2:C3:C4:C5:C6";

    @Test
    public void exploreSleep() throws Exception {
        com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils.putString(org.robolectric.RuntimeEnvironment.getApplication(), com.quavovik.zhukeyunfuPaichusuo.AppApplication.baseInfo.ID, MAC);
        com.quavovik.zhukeyunfuPaichusuo.AppApplication.status = 0xC0;
        sleep(1, 23, 0, 90, 2); sleep(0, 2, 0, 60, 2); sleep(0, 5, 0, 30, 1); sleep(0, 6, 0, 20, 1);
        sleep(2, 22, 0, 120, 2); sleep(1, 3, 0, 60, 2);
        final SleepActivity a = Robolectric.buildActivity(SleepActivity.class).setup().get();
        settle();
        System.out.println("=== SLEEP DAY ===\n" + texts(a) + "\n" + chart(a.getWindow().getDecorView()));
        TimelineView tl = a.findViewById(R.id.timeline);
        tapBack(tl, 1, 5);
        System.out.println("=== SLEEP YESTERDAY ===\n" + texts(a) + "\n" + chart(a.getWindow().getDecorView()));
        a.findViewById(R.id.tv_week).performClick(); settle();
        System.out.println("=== SLEEP WEEK ===\n" + texts(a) + "\n" + chart(a.getWindow().getDecorView()));
        a.findViewById(R.id.tv_month).performClick(); settle();
        System.out.println("=== SLEEP MONTH ===\n" + texts(a) + "\n" + chart(a.getWindow().getDecorView()));
        com.quavovik.zhukeyunfuPaichusuo.AppApplication.status = 0;
        DBModel d = new DBModel(); d.setSleep_time(420 * 60000L); d.setShallow_sleep_time(300 * 60000L); d.setDeep_sleep_time(120 * 60000L); d.setWakeup_times(2); d.setTimeInMillis(at(0, 7, 0)); d.setType(1); d.save();
        final SleepActivity o = Robolectric.buildActivity(SleepActivity.class).setup().get();
        settle();
        System.out.println("=== OLD SLEEP DAY ===\n" + texts(o) + "\n" + chart(o.getWindow().getDecorView()));
        o.findViewById(R.id.tv_week).performClick(); settle();
        System.out.println("=== OLD SLEEP WEEK ===\n" + texts(o) + "\n" + chart(o.getWindow().getDecorView()));
    }

    @Test
    public void exploreHr() throws Exception {
        String[][] kinds = {{"HR", "heartRate"}, {"BP", "bp"}, {"BO", "bo"}, {"tired", "t"}};
        int[] vals = {60, 80, 100};
        for (int dback = 0; dback < 2; dback++) for (int i = 0; i < 3; i++) {
            DBModel d = new DBModel(); d.setTimeInMillis(at(dback, 8 + 2 * i, 0)); d.setType(1);
            d.setHeartRate(vals[i] + dback); d.setBloodOxygen(95 + i); d.setBloodPressure_high(110 + 10 * i); d.setBloodPressure_low(70 + 5 * i); d.setTiredValue(20 + 25 * i); d.setTiredType(i + 1);
            d.save();
        }
        for (String[] k : kinds) {
            android.content.Intent in = new android.content.Intent().putExtra(HrBpOActivity.YE, k[0]);
            HrBpOActivity a = Robolectric.buildActivity(HrBpOActivity.class, in).setup().get();
            settle();
            System.out.println("=== " + k[0] + " DAY ===\n" + texts(a) + "\n" + chart(a.getWindow().getDecorView()));
            TimelineView tl = a.findViewById(R.id.timeline);
            tapBack(tl, 2, 5);
            System.out.println("=== " + k[0] + " 2 DAYS BACK ===\n" + texts(a) + "\n" + chart(a.getWindow().getDecorView()));
            a.findViewById(R.id.zhou).performClick(); settle();
            System.out.println("=== " + k[0] + " WEEK ===\n" + texts(a) + "\n" + chart(a.getWindow().getDecorView()));
            a.findViewById(R.id.yue).performClick(); settle();
            System.out.println("=== " + k[0] + " MONTH ===\n" + texts(a) + "\n" + chart(a.getWindow().getDecorView()));
        }
    }

    @Test
    public void explore() throws Exception {
        steps(0, 8, 1000, 40); steps(0, 9, 3000, 120); steps(0, 10, 4500, 180);
        steps(1, 9, 2000, 80); steps(1, 20, 6000, 240);
        final StepActivity a = Robolectric.buildActivity(StepActivity.class).setup().get();
        settle();
        System.out.println("=== STEP DAY ===\n" + texts(a) + "\n" + chart(a.getWindow().getDecorView()));
        TimelineView tl = a.findViewById(R.id.timeline);
        System.out.println("tl width " + tl.getWidth() + " sel " + tl.getSelectedIndex());
        tapBack(tl, 1, 5);
        System.out.println("tl sel " + tl.getSelectedIndex());
        System.out.println("=== STEP YESTERDAY ===\n" + texts(a) + "\n" + chart(a.getWindow().getDecorView()));
        tapBack(tl, 1, 5);
        System.out.println("=== STEP 2 DAYS BACK ===\n" + texts(a) + "\n" + chart(a.getWindow().getDecorView()));
        a.findViewById(R.id.tv_week).performClick(); settle();
        System.out.println("=== STEP WEEK ===\n" + texts(a) + "\n" + chart(a.getWindow().getDecorView()));
        a.findViewById(R.id.tv_month).performClick(); settle();
        System.out.println("=== STEP MONTH ===\n" + texts(a) + "\n" + chart(a.getWindow().getDecorView()));
    }
}
