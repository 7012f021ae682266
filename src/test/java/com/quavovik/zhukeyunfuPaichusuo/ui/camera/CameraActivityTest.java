/*
 * Drives the camera screen under Robolectric. settingsWithBand sets up a device with two camera
 * ids, granted permissions and the static connected-band flags, then opens the settings screen.
 * The test reaches the camera from there and feeds band broadcasts through shake. It counts saved
 * files with pictures, then checks flash, camera flip and the thumbnail link to the library.
 * CameraLibraryActivityTest reuses these static helpers. AppApplication.isConnected and band_type
 * are static, so bandGone resets them after each test and later tests do not inherit a connected
 * band.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.camera;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.linj.FileOperateUtil;
import com.linj.camera.view.CameraContainer;
import com.linj.camera.view.CameraView;
import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.run.RunActivityTest;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest extends AppTestSupport {

    /** A phone with a front and a back camera, and a band that is connected (state the BLE service publishes). */
    static SettingActivity settingsWithBand() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric reports no camera hardware by default, so the feature is declared and two
        // camera ids, 0 and 1, are registered for the flip to move between.
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo info = new Camera.CameraInfo();
        ShadowCamera.addCameraInfo(0, info);
        ShadowCamera.addCameraInfo(1, info);
        // Granted before any screen is built, so the camera and the writes into the picture folder
        // that pictures counts are permitted.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // These statics are read by the app as band state and must be cleared again in bandGone.
        AppApplication.isConnected = true;
        AppApplication.band_type = 162;
        return RunActivityTest.openSettings();
    }

    /** The band was shaken: the BLE service broadcasts its 0x79 frame. */
    static void shake(Context ctx) {
        // The payload goes out as an ordinary broadcast under the BLE service's action and extra
        // names, with 0x79 at index 4.
        ctx.sendBroadcast(new Intent("com.example.bluetooth.le.ACTION_DATA_AVAILABLE")
                .putExtra("com.example.bluetooth.le.EXTRA_DATA", new byte[]{(byte) 0xAB, 0, 4, (byte) 0xFF, 0x79, (byte) 0x80}));
        // Advancing the main looper by one second lets the receiver, and anything it posts with up
        // to that delay, run before the caller counts files.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static int pictures(Context ctx) {
        // File.list() returns null when the path is not a readable directory, which would throw
        // here, so call this only once the folder exists.
        return new File(FileOperateUtil.getFolderPath(ctx, 1, "test")).list().length;
    }

    @After
    public void bandGone() {
        AppApplication.isConnected = false;
        AppApplication.band_type = 0;
    }

    @Test
    public void bandShakeTakesPicturesFlashAndCameraSwitchAndThumbnailOpensLibrary() throws Exception {
        SettingActivity settings = settingsWithBand();
        // Collects every byte array the app sends towards the band through LocalBroadcastManager,
        // so the last command can be inspected.
        final List<byte[]> sent = new ArrayList<byte[]>();
        LocalBroadcastManager.getInstance(settings).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { sent.add(i.getByteArrayExtra("EXTRA_SEND_DATA_TO_BLE")); }
        }, new IntentFilter("ACTION_SEND_DATA_TO_BLE"));

        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_takephoto).getVisibility());
        // Under Robolectric the click only records a start intent; the camera activity is built
        // from that intent on the next line.
        settings.findViewById(R.id.tv_takephoto).performClick();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, RunActivityTest.nextScreen(settings)).setup().get();
        // Opening the camera must have sent a command with 0x79 at index 4 and 1 at index 6; sent
        // must not be empty or get(size - 1) throws.
        assertEquals(0x79, sent.get(sent.size() - 1)[4]);
        assertEquals(1, sent.get(sent.size() - 1)[6]);
        // With no pictures taken yet the library button is visible; after two shakes it is
        // expected to be GONE.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.camera_library).getVisibility());

        shake(camera);
        shake(camera);
        // Two shakes give two files, so each shake must save exactly one picture.
        assertEquals(2, pictures(camera));
        assertEquals(View.GONE, camera.findViewById(R.id.camera_library).getVisibility());

        CameraContainer container = (CameraContainer) camera.findViewById(R.id.container);
        CameraView.FlashMode before = container.getFlashMode();
        camera.findViewById(R.id.flashBtn).performClick();
        // Only a change of flash mode is checked, not which mode comes next.
        assertNotEquals(before, container.getFlashMode());
        // The CameraView is taken as the container's first child, and a flip must change its
        // isFrontCamera result.
        boolean front = ((CameraView) container.getChildAt(0)).isFrontCamera();
        camera.findViewById(R.id.camera_flip).performClick();
        assertNotEquals(front, ((CameraView) container.getChildAt(0)).isFrontCamera());

        camera.findViewById(R.id.btn_thumbnail).performClick();
        // nextScreen gives the intent the camera screen started, and its component must name the
        // library activity.
        assertEquals(CameraLibraryActivity.class.getName(), RunActivityTest.nextScreen(camera).getComponent().getClassName());
    }
}
