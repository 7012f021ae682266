/*
 * Checks the scan screen along two paths. Reached from the main screen's 我的 tab, the advertised
 * band is listed and tapped. It must then connect, be saved under the user's ID and lead on to the
 * settings screen. Opened directly, an empty scan shows the no-device message and a retry button,
 * and the retry lists the band once it advertises. Login, the band and teardown come from
 * BandTestSupport.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.device;

import android.widget.ListView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.SettingActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest extends BandTestSupport {

    @Test
    public void pairFromMineListsTheBandConnectsAndOpensSettings() throws Exception {
        MainActivity main = mainOnMine();
        main.findViewById(R.id.tv_disconnect_band).performClick();
        DeviceScanActivity scan = follow(main, DeviceScanActivity.class);
        // Idle before advertising so the scan is running when the advert arrives.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        band.advertise(-60);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = (ListView) scan.findViewById(R.id.lv_devices);
        // Exactly one row, for the single advertised band.
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        // The expected texts are shortened forms of the band's name and address, so the adapter
        // must cut both before showing them.
        assertEquals("DFit", ((TextView) row.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals("07:01", ((TextView) row.findViewById(R.id.tv_device_address)).getText().toString());
        list.performItemClick(row, 0, 0);
        waitConnected(true);
        assertTrue(band.isConnected());
        // The connected address is stored under the logged-in user's ID key, the same key
        // startWithSavedBand writes.
        assertEquals(ADDRESS, SPUtils.getString(RuntimeEnvironment.getApplication(), AppApplication.baseInfo.ID, ""));
        assertEquals(SettingActivity.class.getName(), nextStarted(scan).getComponent().getClassName());
        // The scan screen both launches SettingActivity and finishes itself.
        assertTrue(scan.isFinishing());
    }

    @Test
    public void scanThatFindsNothingOffersRetryWhichListsTheBand() throws Exception {
        DeviceScanActivity scan = start(DeviceScanActivity.class, new android.content.Intent());
        // Ten seconds with nothing advertised lets the scan give up and show the no-device text.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertEquals(android.view.View.VISIBLE, scan.findViewById(R.id.tv_nofind_device).getVisibility());
        com.het.comres.widget.CommonTopBar bar = (com.het.comres.widget.CommonTopBar) scan.findViewById(R.id.common_top_bar);
        // The retry is the top bar's right-hand text, expected visible after the empty result.
        assertEquals(android.view.View.VISIBLE, bar.mRightText.getVisibility());
        bar.mRightText.performClick();
        band.advertise(-70);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ((ListView) scan.findViewById(R.id.lv_devices)).getAdapter().getCount());
        // The message goes back to INVISIBLE, not GONE, once a band is listed.
        assertEquals(android.view.View.INVISIBLE, scan.findViewById(R.id.tv_nofind_device).getVisibility());
    }
}
