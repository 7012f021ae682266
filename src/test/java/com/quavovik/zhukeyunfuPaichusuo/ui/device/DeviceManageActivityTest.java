/*
 * Covers band management in three tests. The first reconnects a saved band at start, shows
 * battery, state and name on the 我的 tab, then unbinds from there. The second pairs through the
 * scan screen into settings and device management, where find, the two switches and the connection
 * manager send their commands and unbind. The third uses another band type, which hides the
 * switches and dims rows once the link drops. Each test sets fields on band before the app talks
 * to it, then reads what the band recorded; waitUntil covers replies that arrive later.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.device;

import android.content.Intent;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.SettingActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DeviceManageActivityTest extends BandTestSupport {

    @Test
    public void reconnectsAtStartShowsTheBandOnMineAndUnbinds() throws Exception {
        // Set before the app connects, so the battery reply carries 66 and the tab must show 66%.
        band.batteryPercent = 66;
        final MainActivity main = startWithSavedBand();
        waitUntil("battery on 我的", new Callable<Boolean>() {
            public Boolean call() {
                return "66%".equals(text(main, R.id.tv_battery_percent));
            }
        });
        assertEquals(main.getString(R.string.connected), text(main, R.id.tv_connect_state));
        // The label joins the device name with the first part of the address.
        assertEquals("DFit-B7  C0:FF", text(main, R.id.tv_mac));

        // On a connected band this view unbinds, and nothing happens until the dialog is
        // confirmed.
        main.findViewById(R.id.tv_disconnect_band).performClick();
        confirmDialog();
        waitConnected(false);
        assertFalse(band.isConnected());
        // Unbinding clears the saved address to an empty string under the user's ID key, and the
        // battery label goes back to --%.
        assertEquals("", SPUtils.getString(RuntimeEnvironment.getApplication(), AppApplication.baseInfo.ID, ""));
        assertEquals(main.getString(R.string.disconnect), text(main, R.id.tv_connect_state));
        assertEquals("--%", text(main, R.id.tv_battery_percent));
    }

    @Test
    public void deviceManagementSendsFindAndSwitchesAndUnbindsFromConnectManager() throws Exception {
        DeviceScanActivity scan = pair(start(DeviceScanActivity.class, new Intent()));
        SettingActivity settings = follow(scan, SettingActivity.class);
        settings.findViewById(R.id.tv_device_manage).performClick();
        DeviceManageActivity manage = follow(settings, DeviceManageActivity.class);
        // No battery value is set in this test, so the expected 80 is what band reports without
        // one.
        waitUntil("battery ring", new Callable<Boolean>() {
            public Boolean call() {
                return AppApplication.batteryPercent == 80;
            }
        });
        assertEquals("80%", text(manage, R.id.tv_battery_percent));

        // Find is tapped once and the measure switch twice, so the band should log one find and
        // the switch changed twice.
        manage.findViewById(R.id.item_find_band).performClick();
        manage.findViewById(R.id.ir_up_lightscreen).performClick();
        manage.findViewById(R.id.ir_on_time_measure).performClick();
        manage.findViewById(R.id.ir_on_time_measure).performClick();
        waitUntil("commands at the band", new Callable<Boolean>() {
            public Boolean call() {
                // Waits for one find and for a 0x78 entry whose second byte is 0.
                return band.findCount == 1 && band.settings.containsKey(0x78) && band.settings.get(0x78)[1] == 0;
            }
        });
        // The 0x77 entry must hold exactly these two bytes after the single tap on the
        // light-screen row.
        assertArrayEquals(new byte[]{(byte) 0x80, 1}, band.settings.get(0x77));
        // The read defaults to true, so false shows a value was stored after the two taps.
        assertFalse(SPUtils.getBoolean(manage, "onTimeMeasureSwitch", true));

        manage.findViewById(R.id.item_connect_manage).performClick();
        ConnectManagerActivity connect = follow(manage, ConnectManagerActivity.class);
        // The connect screen shows the band's own name.
        assertEquals(band.name, text(connect, R.id.tv_device_name));
        connect.findViewById(R.id.tv_disconnect_band).performClick();
        confirmDialog();
        waitUntil("band dropped", new Callable<Boolean>() {
            public Boolean call() {
                return !band.isConnected();
            }
        });
        // Once the band has dropped, the same button offers linking again.
        assertEquals(connect.getString(R.string.link_bracelet), text(connect, R.id.tv_disconnect_band));
    }

    @Test
    public void bandType0xAFHidesTheSwitchesAndDisconnectDimsTheRows() throws Exception {
        // Set before startWithSavedBand so the type is already reported during the reconnect.
        band.bandType = 0xAF;
        startWithSavedBand();
        DeviceManageActivity manage = start(DeviceManageActivity.class, new Intent());
        assertEquals(android.view.View.GONE, manage.findViewById(R.id.ir_up_lightscreen).getVisibility());
        assertEquals(android.view.View.GONE, manage.findViewById(R.id.ir_on_time_measure).getVisibility());
        // dropLink ends the link from the band's side rather than through the app's unbind.
        band.dropLink();
        waitConnected(false);
        assertFalse(manage.findViewById(R.id.item_find_band).isClickable());
        // Once disconnected, rows are made unclickable and drawn at half alpha.
        assertEquals(0.5f, manage.findViewById(R.id.item_find_band).getAlpha(), 0.001f);
    }
}
