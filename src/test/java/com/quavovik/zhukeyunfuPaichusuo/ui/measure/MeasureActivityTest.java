/*
 * Exercises the measuring screens against the band simulation inherited from BandTestSupport. Each
 * test starts from the main screen with a saved band and follows its screens to the measuring
 * activity under test. Tests set the band's readings, tap a measure button, and wait for the
 * reading to appear on screen or in the LitePal tables read through DataSupport. The commands the
 * app sent are checked through band.received, a list of byte frames that lastFrame searches by the
 * op code at index 4. The main looper is advanced by the measuring durations from AppApplication
 * so that timed stops run within the test.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.measure;

import android.app.Activity;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import com.het.comres.widget.CommonTopBar;
import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.model.StepAndSleepModel;
import com.quavovik.zhukeyunfuPaichusuo.ui.HrBpOActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.device.BandTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeasureActivityTest extends BandTestSupport {

    /** Connected app on the 健康 tab, its top-bar 测量 action opening the one-key screen. */
    private MeasureActivity openMeasure() throws Exception {
        MainActivity main = startWithSavedBand();
        SPUtils.putBoolean(main, "remind", false);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Pending main-looper work from the tab switch runs before the top bar's right text is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((CommonTopBar) main.findViewById(R.id.common_top_bar)).mRightText.performClick();
        return follow(main, MeasureActivity.class);
    }

    /**
     * The lookup goes through the scroll container, so only a view inside it with that id is
     * clicked, never a view with the same id elsewhere in the layout.
     */
    private static void clickIn(Activity a, int id) {
        a.findViewById(R.id.scroll).findViewById(id).performClick();
    }

    /**
     * Scans from the newest frame backwards and returns the first one whose byte 4, read unsigned,
     * equals op, or null if none was sent; because later frames win, a start followed by a stop
     * yields the stop frame.
     */
    private byte[] lastFrame(int op) {
        for (int i = band.received.size() - 1; i >= 0; i--) {
            if ((band.received.get(i)[4] & 0xFF) == op) return band.received.get(i);
        }
        return null;
    }

    /**
     * Builds a wait condition that becomes true once the activity's visible text contains s, for
     * waitUntil to poll.
     */
    private Callable<Boolean> shows(final Activity a, final String s) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return shown(a).contains(s);
            }
        };
    }

    @Test
    public void oneKeyMeasureShowsTheBandsResultAndStopsAfterItsTime() throws Exception {
        final MeasureActivity measure = openMeasure();
        // One tap runs the combined measure; the band's heart rate, pressure, oxygen and fatigue
        // readings must all appear, and the button must change to the success label.
        measure.findViewById(R.id.tv_one_key_measure).performClick();
        waitUntil("one-key result", shows(measure, "72bpm"));
        String s = shown(measure);
        assertTrue(s, s.contains("118/76mmhg") && s.contains("98%") && s.contains(measure.getString(R.string.no_tired)));
        assertEquals(measure.getString(R.string.measure_succeed), text(measure, R.id.tv_one_key_measure));
        // Advancing the looper by the one-key measuring time lets the timed stop run; the last
        // 0x32 frame must then carry 0 at byte 6.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppApplication.ONCE_KEY_MEASURE_TIME));
        assertEquals(0, lastFrame(0x32)[6]);
    }

    @Test
    public void heartRateSingleAndRealTimeShowLiveReadingsAndHistory() throws Exception {
        // The band reports this rate, so a stored row with heartRate 88 can only come from this
        // single measure.
        band.heartRate = 88;
        MeasureActivity measure = openMeasure();
        measure.findViewById(R.id.rl_heart_rate).performClick();
        final HeartRateActivity hr = follow(measure, HeartRateActivity.class);
        // button1 starts the single measure; the stored row is awaited before the on-screen value
        // is checked.
        clickIn(hr, R.id.button1);
        waitUntil("stored single reading", new Callable<Boolean>() {
            public Boolean call() {
                return DataSupport.where("heartRate = 88").find(DBModel.class).size() == 1;
            }
        });
        waitUntil("reading and history row", shows(hr, "88"));
        // After the heart-rate measuring time, bytes 5 and 6 of the last 0x31 frame must be 9 and
        // 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppApplication.HR_MEASURE_TIME));
        assertArrayEquals(new byte[]{9, 0}, java.util.Arrays.copyOfRange(lastFrame(0x31), 5, 7));

        // A different rate tells the live reading apart from the earlier single reading.
        band.heartRate = 91;
        clickIn(hr, R.id.botton2);
        waitUntil("live reading", shows(hr, "91"));
        // While live measuring runs, botton2 shows the close label; a second click ends it, and
        // the last 0x31 frame then carries 10 and 0.
        assertEquals(hr.getString(R.string.close_real_time_measure),
                ((TextView) hr.findViewById(R.id.scroll).findViewById(R.id.botton2)).getText().toString());
        clickIn(hr, R.id.botton2);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new byte[]{10, 0}, java.util.Arrays.copyOfRange(lastFrame(0x31), 5, 7));
        // Only the single reading of 88 may count: the live readings of 91 must leave no row with
        // a non-zero heart rate.
        assertEquals("real-time readings are not stored", 1, DataSupport.where("heartRate != 0").find(DBModel.class).size());
    }

    @Test
    public void bloodPressureAndOxygenSingleMeasuresShowTheirReadings() throws Exception {
        band.systolic = 125;
        band.diastolic = 82;
        band.bloodOxygen = 95;
        MeasureActivity measure = openMeasure();
        measure.findViewById(R.id.rl_blood_pressure).performClick();
        BloodPressureActivity bp = follow(measure, BloodPressureActivity.class);
        clickIn(bp, R.id.button1);
        waitUntil("pressure shown", shows(bp, "125/82"));
        measure.findViewById(R.id.rl_blood_oxygen).performClick();
        BloodOxActivity bo = follow(measure, BloodOxActivity.class);
        clickIn(bo, R.id.button1);
        waitUntil("oxygen shown", shows(bo, "95%"));
        // Each screen's single measure stores one row, so the query that matches either reading
        // finds exactly two rows.
        List<DBModel> rows = DataSupport.where("bloodPressure_high = 125 or bloodOxygen = 95").find(DBModel.class);
        assertEquals(2, rows.size());
    }

    @Test
    public void leavingBloodPressureDuringRealTimeMeasureStopsIt() throws Exception {
        MeasureActivity measure = openMeasure();
        measure.findViewById(R.id.rl_blood_pressure).performClick();
        // A controller, unlike follow, lets the test drive this screen's lifecycle through to
        // destroy.
        ActivityController<BloodPressureActivity> bp =
                Robolectric.buildActivity(BloodPressureActivity.class, nextStarted(measure)).setup();
        clickIn(bp.get(), R.id.botton2);
        shadowOf(Looper.getMainLooper()).idle();
        // Starting the live pressure measure sends a 0x31 frame with 34 and 1; destroying the
        // screen must then send 34 and 0.
        assertArrayEquals(new byte[]{34, 1}, java.util.Arrays.copyOfRange(lastFrame(0x31), 5, 7));
        // the screen is closed while the band measures
        bp.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new byte[]{34, 0}, java.util.Arrays.copyOfRange(lastFrame(0x31), 5, 7));
    }

    @Test
    public void fatigueIsComputedFromSyncedStepsAndTheHour() throws Exception {
        // Only the first two totals are non-zero; the sync must store exactly one step-and-sleep
        // row before fatigue is measured.
        band.totals = new int[]{10000, 300, 0, 0, 0, 0, 0};
        MeasureActivity measure = openMeasure();
        waitUntil("steps synced", new Callable<Boolean>() {
            public Boolean call() {
                return DataSupport.count(StepAndSleepModel.class) == 1;
            }
        });
        measure.findViewById(R.id.rl_tired).performClick();
        TireActivity tire = follow(measure, TireActivity.class);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        clickIn(tire, R.id.button1);
        // The expected base depends on the hour: 1 from 6 to 10, 10 from 11 to 17, 20 from 18 to
        // 23, and 30 from 0 to 5. With these totals the test expects 25 on top of the base, so at
        // hour 9 the value is 26 with type 1, and at hour 14 it is 35 with type 2.
        int base = hour >= 6 && hour < 11 ? 1 : hour >= 11 && hour < 18 ? 10 : hour >= 18 ? 20 : 30;
        DBModel row = DataSupport.where("tiredValue != 0").find(DBModel.class).get(0);
        assertEquals(base + 25, row.getTiredValue());
        assertEquals(base + 25 < 30 ? 1 : 2, row.getTiredType());
        // Thirty seconds of looper time pass before the day history opens; that screen must show
        // the stored value, a line break, and then the average label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        tire.findViewById(R.id.ri).performClick();
        HrBpOActivity day = follow(tire, HrBpOActivity.class);
        waitUntil("fatigue in the day history", shows(day, (base + 25) + "\n平均"));
    }

    @Test
    public void bandLostDuringOneKeyMeasureFailsItAndMeasuringWithoutBandAsksToLink() throws Exception {
        final MeasureActivity measure = openMeasure();
        measure.findViewById(R.id.tv_one_key_measure).performClick();
        waitUntil("one-key result", shows(measure, "72bpm"));
        // Dropping the link mid-result must turn the button to the failure label and leave it
        // enabled for a retry.
        band.dropLink();
        waitConnected(false);
        assertEquals(measure.getString(R.string.measure_fail), text(measure, R.id.tv_one_key_measure));
        assertTrue(measure.findViewById(R.id.tv_one_key_measure).isEnabled());

        // The number of frames sent so far is kept to prove that the next tap sends nothing.
        int sent = band.received.size();
        measure.findViewById(R.id.rl_heart_rate).performClick();
        HeartRateActivity hr = follow(measure, HeartRateActivity.class);
        clickIn(hr, R.id.button1);
        shadowOf(Looper.getMainLooper()).idle();
        // With no band linked, the single measure only shows the link prompt.
        assertEquals(hr.getString(R.string.please_link_band), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(sent, band.received.size());
    }
}
