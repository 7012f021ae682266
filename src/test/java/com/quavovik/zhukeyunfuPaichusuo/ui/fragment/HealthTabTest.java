/*
 * Seeds the local store with band readings and day totals, opens the main screen on its second tab
 * and checks the six health cards against those rows. reading and totals save rows timed with
 * todayAgo or yesterdayNoon. openHealthTab logs in, records the paired band address, binds the
 * band service in-process and runs the main looper, and card gathers a card's texts for the
 * assertions. The tests check that only today's newest values appear, that a pull broadcasts a
 * record request to the band, that each card opens its own screen, and how the sleep card fills
 * when the band status is 0xC0.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TabHost;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.model.SleepModel;
import com.quavovik.zhukeyunfuPaichusuo.model.StepAndSleepModel;
import com.quavovik.zhukeyunfuPaichusuo.service.BluetoothLeService;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.SleepActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.StepActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.measure.BloodOxActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.measure.BloodPressureActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.measure.HeartRateActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.measure.TireActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The 健康 tab: its six cards over the readings stored by the band sync. */
@RunWith(RobolectricTestRunner.class)
public class HealthTabTest extends AppTestSupport {
    /**
     * Band address saved for the user in openHealthTab and stamped on every sleep row, so the two
     * agree.
     */
    static final String MAC = "C1:C2:C3:C4:C5:C6";

    /**
     * AppApplication.status is static and one test sets it to 0xC0, so it goes back to 0 after
     * each test and the next test starts from 0.
     */
    @After
    public void resetBand() {
        AppApplication.status = 0;
    }

    /** Today, minutes before now but never before 00:00. */
    static long todayAgo(int minutes) {
        // Example: with minutes 3 at 00:02, now minus 3 minutes falls before midnight, so Math.max
        // picks start plus 1 second and the row still dates from today.
        long start = DateUtils.getStartTimeStampOfDay(new Date());
        // The long literal makes minutes * 60000 a long product, so large minute counts cannot
        // overflow int.
        return Math.max(start + 1000, System.currentTimeMillis() - minutes * 60000L);
    }

    static long yesterdayNoon() {
        // Twelve hours before today's start lies well inside yesterday, so any filter on today
        // drops these rows.
        return DateUtils.getStartTimeStampOfDay(new Date()) - 12 * 3600000L;
    }

    static void reading(long time, int hr, int bo, int high, int low, int tired) {
        DBModel d = new DBModel();
        d.setTimeInMillis(time);
        d.setHeartRate(hr);
        d.setBloodOxygen(bo);
        d.setBloodPressure_high(high);
        d.setBloodPressure_low(low);
        d.setTiredValue(tired);
        // Tiredness type follows from the value: 0 gives 0, below 30 gives 1, below 60 gives 2,
        // otherwise 3; for example 45 gives 2 and 80 gives 3.
        d.setTiredType(tired == 0 ? 0 : tired < 30 ? 1 : tired < 60 ? 2 : 3);
        d.setType(1);
        d.save();
    }

    static void totals(long time, int steps, int shallow, int deep) {
        StepAndSleepModel s = new StepAndSleepModel();
        s.setStepCount(steps);
        // Calories are steps / 30 with integer division, for example 4000 steps give 133.
        s.setCalory(steps / 30);
        s.setShallow_sleep_time(shallow);
        s.setDeep_sleep_time(deep);
        // Total sleep is the sum of both parts, for example 300 + 120 = 420 minutes, which the
        // sleep card must show as 07小时00分钟.
        s.setSleep_time(shallow + deep);
        s.setTimeInMillis(time);
        s.save();
    }

    /** Logs in, starts the main screen (the band service bound as on a phone) and opens the 健康 tab. */
    static MainActivity openHealthTab() throws Exception {
        Intent main = login("13800000001", "123456");
        // Keyed by the user's ID, so this must run after the login that sets
        // AppApplication.baseInfo.
        SPUtils.putString(RuntimeEnvironment.getApplication(), AppApplication.baseInfo.ID, MAC); // the paired band
        Application app = RuntimeEnvironment.getApplication();
        // Makes a bindService call for BluetoothLeService connect to the binder of this in-process
        // service instance.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                Robolectric.buildService(BluetoothLeService.class).create().get().onBind(null));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Twenty rounds advance the main looper clock by 2 seconds in all, while the 20 ms sleeps
        // give work on other threads real time to post back.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return activity;
    }

    /**
     * Concatenates every text under the card view through collectTexts; the assertions rely on
     * separate texts being joined by newlines, as in 4000\n50%.
     */
    static String card(MainActivity a, int id) {
        StringBuilder sb = new StringBuilder();
        collectTexts(a.findViewById(id), sb);
        return sb.toString();
    }

    @Test
    public void cardsShowTodaysNewestReadingsPullSyncsAndEachCardOpensItsScreen() throws Exception {
        // Yesterday's reading holds the highest values, so a card showing 90, 99, 140/95 or
        // tiredness 80 would mean the day filter let it through.
        reading(yesterdayNoon(), 90, 99, 140, 95, 80);
        reading(todayAgo(3), 66, 95, 110, 70, 20);
        // The newest of today's rows; its 72, 118/76, 97 and tiredness 45 are what the cards must
        // show, not the older 66 or 110/70.
        reading(todayAgo(1), 72, 97, 118, 76, 45);
        totals(todayAgo(1), 4000, 300, 120);
        MainActivity a = openHealthTab();

        assertTrue(card(a, R.id.home_step_count_view).contains("4000\n50%"));
        assertTrue(card(a, R.id.home_sleep_view).contains("07小时00分钟"));
        assertTrue(card(a, R.id.home_heart_rate_view).contains("72次/分"));
        assertTrue(card(a, R.id.home_blood_pressure_view).contains("118/76mmHg"));
        assertTrue(card(a, R.id.home_blood_oxygen_view).contains("97%"));
        assertTrue(card(a, R.id.home_tired_view).contains(a.getString(R.string.mild_tired)));

        final List<byte[]> sent = new ArrayList<>();
        // Captures every frame broadcast to the band service, so the pull below can be checked
        // without a band.
        LocalBroadcastManager.getInstance(a).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getByteArrayExtra("EXTRA_SEND_DATA_TO_BLE"));
            }
        }, new IntentFilter(BluetoothLeService.ACTION_SEND_DATA_TO_BLE));
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS); // the start-up overlay closes
        ((PullToRefreshScrollView) a.findViewById(R.id.ptrs)).setRefreshing();
        ShadowLooper.idleMainLooper();
        boolean syncAsked = false;
        // A frame with bytes 4 and 5 equal to 0x51 and 0x80 counts as the request; each captured
        // frame needs at least six bytes or this line throws.
        for (byte[] frame : sent) syncAsked |= (frame[4] & 0xFF) == 0x51 && (frame[5] & 0xFF) == 0x80;
        assertTrue("pull asks the band for its records", syncAsked);

        int[] cards = {R.id.home_step_count_view, R.id.home_sleep_view, R.id.home_heart_rate_view,
                R.id.home_blood_pressure_view, R.id.home_blood_oxygen_view, R.id.home_tired_view};
        Class<?>[] screens = {StepActivity.class, SleepActivity.class, HeartRateActivity.class,
                BloodPressureActivity.class, BloodOxActivity.class, TireActivity.class};
        // cards and screens are paired by index, so both arrays must keep the same order and
        // length.
        for (int i = 0; i < cards.length; i++) {
            a.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(a).getComponent().getClassName());
        }
    }

    @Test
    public void readingsOfAnotherDayLeaveEveryCardInItsNoDataState() throws Exception {
        // Both rows date from yesterday, so no card may show their 9000 steps, heart rate 90 or
        // 99% oxygen.
        reading(yesterdayNoon(), 90, 99, 140, 95, 80);
        totals(yesterdayNoon(), 9000, 300, 120);
        MainActivity a = openHealthTab();
        int[] cards = {R.id.home_step_count_view, R.id.home_sleep_view, R.id.home_heart_rate_view,
                R.id.home_blood_pressure_view, R.id.home_blood_oxygen_view, R.id.home_tired_view};
        for (int id : cards) {
            String shown = card(a, id);
            // In its no-data state each card shows the date from DateUtils.getADate with -- on the
            // next line.
            assertTrue(shown, shown.contains(DateUtils.getADate(a) + "\n--"));
            assertFalse(shown, shown.contains("9000") || shown.contains("90次") || shown.contains("99%"));
        }
    }

    /** A band with the new sleep set (status 0xC0) fills the sleep card from last night's segments. */
    @Test
    public void newBandSleepCardAddsUpLastNightsSegments() throws Exception {
        AppApplication.status = 0xC0;
        // These totals alone would read 10小时00分钟 (600 minutes), so the expected 04小时50分钟 shows the
        // card takes its figure from the segments instead.
        totals(todayAgo(1), 100, 600, 0); // the old totals are not used for this band
        long midnight = DateUtils.getStartTimeStampOfDay(new Date());
        // as the band sync stores them: deep 23:00-00:30 and 02:00-03:00, light 05:00-05:30 and 06:00-06:20
        long[][] rows = {{-60, 90, 2}, {120, 60, 2}, {300, 30, 1}, {360, 20, 1}};
        for (long[] r : rows) {
            SleepModel s = new SleepModel();
            s.setBandAddress(MAC);
            s.setStartTimeInMillis(midnight + r[0] * 60000L);
            // End is start plus length, for example -60 + 90 gives 30 minutes after midnight for
            // the first row.
            s.setEntTimeInMillis(midnight + (r[0] + r[1]) * 60000L);
            s.setSleep_id((int) r[2]);
            s.setSleep_time(r[1]);
            s.save();
        }
        MainActivity a = openHealthTab();
        assertTrue(card(a, R.id.home_sleep_view), card(a, R.id.home_sleep_view).contains("04小时50分钟"));
    }
}
