/*
 * Follows readings from the band helper inherited from BandTestSupport to the server and through
 * the offline cache. A tab switch or a pull to refresh on the main screen is what the test does to
 * set a sync going, and results are checked by polling the server's debug records endpoint. While
 * the shadow connectivity manager reports no active network, the new readings are expected to wait
 * as NotUploadedDBModel rows. Once the network is restored, another tab switch is expected to send
 * them and empty that table.
 */
package com.quavovik.zhukeyunfuPaichusuo.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TabHost;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.device.BandTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetHelperTest extends BandTestSupport {

    /** The server holds an upload of that kind with that value from this band. */
    private static Callable<Boolean> serverHas(final String kind, final String field, final String value) {
        return new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // response body as one token.
                String body = new Scanner(new URL("http://127.0.0.1:" + PORT + "/debug/records?kind=" + kind).openStream(), "UTF-8")
                        .useDelimiter("\\A").next();
                // Records come as an array under a key equal to kind; a match needs field's string
                // to equal value and bracelet_mac_value to equal this band's ADDRESS, so uploads
                // from another band do not end the wait.
                for (JsonElement e : new JsonParser().parse(body).getAsJsonObject().getAsJsonArray(kind)) {
                    JsonObject r = e.getAsJsonObject();
                    if (r.has(field) && value.equals(r.get(field).getAsString()) && r.has("bracelet_mac_value")
                            && ADDRESS.equals(r.get("bracelet_mac_value").getAsString())) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /** Times no other test uses: the server drops a second upload of the same kind and minute. */
    private static long yesterdayAt(int hour, int minute) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, -1);
        c.set(java.util.Calendar.HOUR_OF_DAY, hour);
        c.set(java.util.Calendar.MINUTE, minute);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        // Seconds and milliseconds are zeroed so a reading falls exactly on the named minute:
        // yesterdayAt(3, 7) is yesterday at 03:07:00.000 local time.
        return c.getTimeInMillis();
    }

    @Test
    public void syncedReadingsReachTheServerAndWaitLocallyWhileOffline() throws Exception {
        band.addHeartRate(yesterdayAt(3, 7), 131);
        band.addBloodPressure(yesterdayAt(3, 8), 133, 86);
        MainActivity main = startWithSavedBand();
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(1);
        waitUntil("heart rate at the server", serverHas("heart", "heartFrequencydate", "131"));
        waitUntil("systolic at the server", serverHas("blood", "SBP", "133"));
        waitUntil("diastolic at the server", serverHas("blood", "DBP", "86"));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // The original network info is kept in online and put back later; clearing it here is the
        // offline state for the middle of the test.
        shadowOf(cm).setActiveNetworkInfo(null);
        band.addBloodOxygen(yesterdayAt(3, 9), 93);
        band.addBloodPressure(yesterdayAt(3, 10), 134, 87);
        ((com.handmark.pulltorefresh.library.PullToRefreshScrollView) main.findViewById(
                com.quavovik.zhukeyunfuPaichusuo.R.id.ptrs)).setRefreshing();
        shadowOf(Looper.getMainLooper()).idle();
        // Two rows are expected, one for the oxygen reading and one for the pressure reading
        // holding both of its values, and the type 5 row must carry 93.
        assertEquals(2, DataSupport.count(NotUploadedDBModel.class));
        assertEquals(93, DataSupport.where("type = 5").find(NotUploadedDBModel.class).get(0).getBloodoxygen());

        shadowOf(cm).setActiveNetworkInfo(online);
        tabs.setCurrentTab(3);
        waitUntil("cached oxygen sent", serverHas("oxygen", "BloodOxygen_data", "93"));
        waitUntil("cached systolic sent", serverHas("blood", "SBP", "134"));
        waitUntil("cached diastolic sent", serverHas("blood", "DBP", "87"));
        waitUntil("cache emptied", new Callable<Boolean>() {
            public Boolean call() {
                return DataSupport.count(NotUploadedDBModel.class) == 0;
            }
        });
    }
}
