/*
 * Covers the patrol tile: location fixes come from a route file written before each test, the
 * personal position screen uploads the current fix or keeps it locally when the server cannot be
 * reached, and the patrol check screen hands its address back. The offline tests point
 * Contances.Comm at a loopback address, so its value is saved before and restored after every
 * test.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.net.NotUploadedDBModel;
import com.quavovik.zhukeyunfuPaichusuo.protocol.Contances;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import static com.quavovik.zhukeyunfuPaichusuo.ui.home.HomeTilesTest.get;
import static com.quavovik.zhukeyunfuPaichusuo.ui.home.HomeTilesTest.open;
import static com.quavovik.zhukeyunfuPaichusuo.ui.home.HomeTilesTest.openHomeTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PatrolActivityTest extends AppTestSupport {
    /**
     * Contances.Comm as it was before the test, put back in restore.
     */
    private String comm;

    /** The location fixes come from a route file (see the AMap stand-in). */
    @Before
    public void route() throws Exception {
        // Each line holds latitude, longitude, then country, province, city, district, street and
        // number; the tests expect the first line's address parts joined with no separator.
        File f = File.createTempFile("route", ".txt");
        f.deleteOnExit();
        FileOutputStream out = new FileOutputStream(f);
        out.write("22.54311,113.93042,中国,广东省,深圳市,南山区,科技园路,88号\n22.54400,113.93100,中国,广东省,深圳市,南山区,科技园路,90号\n".getBytes("UTF-8"));
        out.close();
        // The route file is named by this system property, which restore clears so later tests do
        // not read it.
        System.setProperty("location.route.file", f.getAbsolutePath());
        comm = Contances.Comm;
    }

    @After
    public void restore() {
        System.clearProperty("location.route.file");
        Contances.Comm = comm;
    }

    static void clickText(View view, String text) {
        // Searches depth-first and clicks every TextView whose text matches exactly, not only the
        // first, so a label shown twice is tapped twice.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickText(((ViewGroup) view).getChildAt(i), text);
        }
    }

    private static PatrolActivity openPatrol() throws Exception {
        Intent intent = openHomeTile(1);
        assertEquals(PatrolActivity.class.getName(), intent.getComponent().getClassName());
        return open(PatrolActivity.class, intent);
    }

    private static PersonPostionActivity openPersonPosition() throws Exception {
        PatrolActivity patrol = openPatrol();
        // The position screen is reached through the patrol screen's button and built from the
        // intent that button started.
        patrol.findViewById(R.id.person_position).performClick();
        return open(PersonPostionActivity.class, nextStarted(patrol));
    }

    @Test
    public void personalPositionIsLocatedAndUploaded() throws Exception {
        final PersonPostionActivity map = openPersonPosition();
        // Runs pending main-thread work so a location fix is in place before the upload button is
        // tapped.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        clickText(map.getWindow().getDecorView(), "上传定位");
        waitUntil("upload reply", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals("定位数据上传服务器成功", ShadowToast.getTextOfLatestToast());
        // The server's record list must hold the joined address and the first route latitude.
        String records = get(Contances.Comm + "debug/records?kind=position");
        assertTrue(records, records.contains("\"address\":\"中国广东省深圳市南山区科技园路88号\"") && records.contains("22.54311"));
        // re-locate
        map.findViewById(R.id.autoposition).performClick();
        // The re-locate tap must show its toast at once, with no wait.
        assertEquals("正在重新定位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void positionUploadOfflineIsKeptForLater() throws Exception {
        PersonPostionActivity map = openPersonPosition();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The upload is expected to fail against port 1 on the loopback address.
        Contances.Comm = "http://127.0.0.1:1/";
        clickText(map.getWindow().getDecorView(), "上传定位");
        waitUntil("upload failure", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals("定位数据上传服务器失败", ShadowToast.getTextOfLatestToast());
        List<NotUploadedDBModel> kept = DataSupport.findAll(NotUploadedDBModel.class);
        assertEquals(1, kept.size());
        // The kept row must carry type 8 and the first route fix's latitude to within 1e-9.
        assertEquals(8, kept.get(0).getType());
        assertEquals(22.54311, kept.get(0).getLatitude(), 1e-9);
    }

    @Test
    public void twoPositionUploadsOfflineAreBothKept() throws Exception {
        PersonPostionActivity map = openPersonPosition();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Contances.Comm = "http://127.0.0.1:1/";
        // Counts toasts from here, so only the two failures below are awaited.
        final int before = ShadowToast.shownToastCount();
        // the user taps 上传定位 twice
        clickText(map.getWindow().getDecorView(), "上传定位");
        clickText(map.getWindow().getDecorView(), "上传定位");
        waitUntil("two upload failures", new Callable<Boolean>() {
            public Boolean call() { return ShadowToast.shownToastCount() >= before + 2; }
        });
        // Each failed upload is kept as its own row.
        assertEquals(2, DataSupport.findAll(NotUploadedDBModel.class).size());
    }

    @Test
    public void patrolCheckReturnsTheAddress() throws Exception {
        PatrolActivity patrol = openPatrol();
        patrol.findViewById(R.id.patrol_check).performClick();
        // The intent the patrol screen started, reused below to route the result back.
        Intent forResult = nextStarted(patrol);
        final AutoPositionActivity check = open(AutoPositionActivity.class, forResult);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前位置：中国广东省深圳市南山区科技园路88号",
                ((TextView) check.findViewById(R.id.currentposition)).getText().toString());
        clickText(check.getWindow().getDecorView(), "确定");
        assertTrue(check.isFinishing());
        // Delivers the check screen's result to the patrol screen by hand, since the two
        // activities were built separately.
        Shadows.shadowOf(patrol).receiveResult(forResult, Activity.RESULT_OK, Shadows.shadowOf(check).getResultIntent());
        String shown = ((TextView) patrol.findViewById(R.id.patrol_address)).getText().toString();
        assertTrue(shown, shown.contains("中国广东省深圳市南山区科技园路88号"));
    }
}
