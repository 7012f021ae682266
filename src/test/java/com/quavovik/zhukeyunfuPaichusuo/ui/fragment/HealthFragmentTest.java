/*
 * Loads records into the band, pulls to refresh on the health tab, and checks that they reach the
 * LitePal tables, the home cards and the heart-rate history screen. startWithSavedBand supplies a
 * connected band whose version reply has arrived. Records are added after that, and the pull
 * starts the sync. The waits cover first the transfer into the database, then the redraw. The
 * closing check on band.clock shows the app set the band's clock during the session.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment;

import android.widget.TabHost;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.model.SleepModel;
import com.quavovik.zhukeyunfuPaichusuo.model.StepAndSleepModel;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.device.BandTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.ui.measure.HeartRateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HealthFragmentTest extends BandTestSupport {

    @Test
    public void pullingHealthSyncsRecordsIntoTheDatabaseAndTheCardsAndHistoryShowThem() throws Exception {
        final MainActivity main = startWithSavedBand();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Idle after switching to tab 1 so it has loaded before the pull.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Twenty minutes back, clamped to midnight and a whole minute, keeps every record inside
        // today.
        long t = todayMinutesAgo(20);
        band.addHeartRate(t, 77);
        band.addBloodOxygen(t, 96);
        band.addBloodPressure(t, 121, 79);
        // Sleep starts eight hours (8 * 3600000 ms) before t, and 95 is what getSleep_time must
        // return after the sync.
        band.addSleep(t - 8 * 3600000L, 2, 95);
        // Only the first value, 6543, is checked, as the step count.
        band.totals = new int[]{6543, 210, 5, 10, 1, 35, 2};
        ((PullToRefreshScrollView) main.findViewById(R.id.ptrs)).setRefreshing();
        // Each table must hold exactly one row, so a sync that stored duplicates fails the wait.
        waitUntil("synced rows", new Callable<Boolean>() {
            public Boolean call() {
                return DataSupport.where("heartRate = 77").find(DBModel.class).size() == 1
                        && DataSupport.count(StepAndSleepModel.class) == 1 && DataSupport.count(SleepModel.class) == 1;
            }
        });
        // Oxygen and pressure are stored in the same DBModel table as heart rate and found by
        // their own columns.
        assertEquals(1, DataSupport.where("bloodOxygen = 96 and type = 1").find(DBModel.class).size());
        assertEquals(1, DataSupport.where("bloodPressure_high = 121 and bloodPressure_low = 79").find(DBModel.class).size());
        assertEquals(6543, DataSupport.findFirst(StepAndSleepModel.class).getStepCount());
        assertEquals(95, DataSupport.findFirst(SleepModel.class).getSleep_time());
        waitUntil("cards redrawn", new Callable<Boolean>() {
            public Boolean call() {
                String s = shown(main);
                // Searches the text of the whole laid-out screen, so any view showing these
                // numbers satisfies the check.
                return s.contains("6543") && s.contains("77") && s.contains("96") && s.contains("121");
            }
        });

        main.findViewById(R.id.home_heart_rate_view).performClick();
        // The heart-rate card opens HeartRateActivity, which must show the same 77.
        final HeartRateActivity history = follow(main, HeartRateActivity.class);
        waitUntil("heart-rate history", new Callable<Boolean>() {
            public Boolean call() {
                return shown(history).contains("77");
            }
        });
        assertTrue(band.clock > 0);
    }
}
