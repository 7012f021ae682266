/*
 * Drives the main screen end to end under Robolectric, starting from a real login against the
 * local server with the band service bound through the shadow application. Every test goes through
 * startMain, which also drains the activity starts queued at start-up, and the controller it keeps
 * is torn down after each test. Checks read what a user would see or set off: the fragment on
 * screen, collected texts, toasts and dialogs, and the next activity intent. The xxhdpi qualifier
 * at 360 x 640 dp gives a 1080 x 1920 px window, the size that writeScreen and the drag test
 * assume.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.service.BluetoothLeService;
import com.quavovik.zhukeyunfuPaichusuo.ui.device.DeviceScanActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.CardbagFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.HealthFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.HomeFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.MineFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.home.AutoPositionActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.home.KaoqinActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.home.PatrolActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.AboutActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.FeedBackActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.MyQRActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.NoRenzhengActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.QRDownActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.SettingActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.SettingCenterActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.SignActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.SportSignActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.user.MyFamilyActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The main screen after login: tabs, home page, patrol tile, 我的 page, floating sign-in button, app update check. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainActivityTest extends AppTestSupport {
    /**
     * Kept so closeMain can take the activity through pause, stop and destroy; stays null when a
     * test never reaches startMain.
     */
    private ActivityController<MainActivity> controller;

    /** Logs in through the app and starts the MainActivity it asks for, with the band service bound as Android would. */
    private MainActivity startMain(String phone, String password) throws Exception {
        // A null intent means login did not go on to the main screen; the last toast text goes
        // into the failure message to show why.
        Intent main = login(phone, password);
        assertNotNull("login failed: " + ShadowToast.getTextOfLatestToast(), main);
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, BluetoothLeService.class);
        // The service is created directly and its binder registered for bindService calls with
        // this intent before setup, so a bind made while the activity starts is answered with this
        // binder.
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.onBind(bind));
        controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        // Idling runs the work posted during start-up; the loop that follows pops every activity
        // start queued so far, so later nextStarted calls see only what a test's own clicks start.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        while (nextStarted(controller.get()) != null) ; // the runtime permission request
        return controller.get();
    }

    @After
    public void closeMain() {
        // Pause, stop and destroy run in order so the activity goes through its normal teardown
        // before the next test builds its own.
        if (controller != null) controller.pause().stop().destroy();
    }

    private Fragment shownFragment(MainActivity main) {
        // The tab host swaps fragments into realtabcontent, so the one found there is the tab on
        // screen.
        return main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    /**
     * Unlike waitUntil it checks before idling, and each round advances the looper clock by 500 ms
     * so delayed posts also run; after 15 s of wall time it fails with an AssertionError.
     */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
    }

    private static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    @Test
    public void tabsSwitchFragmentsAndBackTwiceLeavesTheAppRunning() throws Exception {
        MainActivity main = startMain("13800000001", "123456");
        assertTrue(shownFragment(main) instanceof HomeFragment);
        Class<?>[] tabs = {HealthFragment.class, CardbagFragment.class, MineFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            // (i + 1) % 4 visits tabs 1, 2, 3 and then 0, matching the order of the tabs array and
            // ending back on home.
            main.mTabhost.setCurrentTab((i + 1) % 4);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertTrue(tabs[i].getSimpleName(), tabs[i].isInstance(shownFragment(main)));
        }

        // The first back press only warns with a toast; the second, straight after, must add no
        // toast and must not finish the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
    }

    @Test
    public void cardTapPlaysTheShakeSound() throws Exception {
        MainActivity main = startMain("13800000001", "123456");
        main.mTabhost.setCurrentTab(2);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the card takes the tap", main.findViewById(R.id.card).performClick());
        // The sound pool is a private field of the fragment, read by reflection from the fragment
        // now shown; renaming that field breaks this test.
        java.lang.reflect.Field pool = CardbagFragment.class.getDeclaredField("pool");
        pool.setAccessible(true);
        assertTrue(Shadows.shadowOf((android.media.SoundPool) pool.get(shownFragment(main))).wasResourcePlayed(R.raw.shake));
    }

    @Test
    public void guideThirdPageShowsItsOwnText() throws Exception {
        GuiderActivity guide = Robolectric.buildActivity(GuiderActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) guide.findViewById(R.id.guider_vp)).setCurrentItem(2);
        // Page index 2 is the third page, and the description view must show that page's text.
        assertEquals(guide.getString(R.string.guider_describe3), ((TextView) guide.findViewById(R.id.guider_tv_describe)).getText().toString());
    }

    /** The main screen as drawn (the tab strip is laid out by Robolectric's TabHost shadow, not by the app). */
    private static void writeScreen(Activity activity, String name) throws Exception {
        // Measuring and laying out here forces a full layout pass at the window's px size, which
        // the drag test uses to check that the button keeps its place.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(System.getProperty("build.dir", "target"), name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void homePageShowsTheUserBannerNewsAndOpensItsTiles() throws Exception {
        final MainActivity main = startMain("13800000001", "123456");
        // This account is expected to be verified: the unverified strip stays hidden and the tiles
        // open their own screens.
        assertEquals("张伟 木工", ((TextView) main.findViewById(R.id.nameWorkType)).getText().toString());
        assertNotNull(((ImageView) main.findViewById(R.id.image_head)).getDrawable());
        assertEquals(View.GONE, main.findViewById(R.id.renzheng).getVisibility());
        // The banner image arrives asynchronously; any ImageView under the banner with a drawable
        // ends the wait.
        waitFor("banner image", new Callable<Boolean>() {
            public Boolean call() {
                return bannerImage(main.findViewById(R.id.banner)) != null;
            }
        });
        writeScreen(main, "main-screen.png");
        TextView news = (TextView) main.findViewById(R.id.tv_massage1);
        // The ticker numbers its items, so 1/3 means the first of three is shown.
        assertTrue(news.getText().toString(), news.getText().toString().startsWith("1/3 "));
        ((View) news.getParent()).performClick();
        // Tapping the news line is expected to open a view intent for a web address with a host,
        // not an in-app screen.
        Intent open = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertNotNull(open.getData().getHost());

        RecyclerView grid = (RecyclerView) main.findViewById(R.id.id_recyclerview);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the grid must already be on screen.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(KaoqinActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.layout_built_in).performClick();
        assertEquals("http://www.portal.example", nextStarted(main).getDataString());
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text; null when none
     * matches, which makes the caller's performClick throw.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Returns the first non-null ImageView drawable in depth-first order; an ImageView still
     * without a drawable is passed over, so the wait goes on until an image has loaded.
     */
    private static Object bannerImage(View view) {
        if (view instanceof ImageView) return ((ImageView) view).getDrawable();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Object found = bannerImage(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void unverifiedUserSeesTheStripAndTilesOpenNoRenzheng() throws Exception {
        // This second account is expected to be unverified: the strip shows, and position 1, which
        // opens PatrolActivity for the verified account, opens NoRenzhengActivity instead.
        MainActivity main = startMain("13800000002", "abc12345");
        assertEquals(View.VISIBLE, main.findViewById(R.id.renzheng).getVisibility());
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.id_recyclerview);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = nextStarted(main);
        assertEquals(NoRenzhengActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void patrolTileGetsAnAddressFromAutoPosition() throws Exception {
        MainActivity main = startMain("13800000001", "123456");
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.id_recyclerview);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent toPatrol = nextStarted(main);
        assertEquals(PatrolActivity.class.getName(), toPatrol.getComponent().getClassName());
        PatrolActivity patrol = Robolectric.buildActivity(PatrolActivity.class, toPatrol).setup().get();
        patrol.findViewById(R.id.patrol_check).performClick();
        // The patrol check asks for a result, so its intent comes from the for-result queue and
        // the result is fed back by hand further down.
        Intent toPick = Shadows.shadowOf(patrol).getNextStartedActivityForResult().intent;
        assertEquals(AutoPositionActivity.class.getName(), toPick.getComponent().getClassName());

        // The route file is written before the picker is created; the final check expects the city
        // and street in its line to reach the patrol screen.
        File route = new File(RuntimeEnvironment.getApplication().getFilesDir(), "location_route.txt");
        try (FileOutputStream out = new FileOutputStream(route)) {
            out.write("30.2741,120.1551,中国,浙江省,杭州市,西湖区,文三路,90号\n".getBytes("UTF-8"));
        }
        final AutoPositionActivity pick = Robolectric.buildActivity(AutoPositionActivity.class, toPick).setup().get();
        waitFor("a location fix", new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) pick.findViewById(R.id.currentposition)).getText().toString().startsWith("当前位置：");
            }
        });
        // The confirm action is found by its label inside the top bar.
        withText(pick.findViewById(R.id.common_top_bar), "确定").performClick();
        assertTrue(pick.isFinishing());
        // The picker's result code and data are handed to the patrol screen by hand, as
        // Robolectric does not pass results between these two activities.
        Shadows.shadowOf(patrol).receiveResult(toPick, Shadows.shadowOf(pick).getResultCode(), Shadows.shadowOf(pick).getResultIntent());
        String shown = ((TextView) patrol.findViewById(R.id.patrol_address)).getText().toString();
        assertTrue(shown, shown.contains("杭州市") && shown.contains("文三路90号"));
    }

    @Test
    public void minePageShowsTheBandStateAndOpensEachEntry() throws Exception {
        MainActivity main = startMain("13800000001", "123456");
        main.mTabhost.setCurrentTab(3);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        String shown = texts(main);
        // After the reset in AppTestSupport no band is connected and battery is 0, so the page is
        // expected to show the not-connected text and a dashed battery percent.
        assertTrue(shown, shown.contains("张伟") && shown.contains("未连接") && shown.contains("--%"));
        // ids and screens are paired by index and must stay the same length; with no band saved,
        // the disconnect entry opens the scan screen, unlike in the unbind test.
        int[] ids = {R.id.qiandao, R.id.tv_sliding_setting, R.id.tv_feedback, R.id.tv_qr_down, R.id.tv_myqr,
                R.id.tv_sliding_my_family, R.id.tv_setting_center, R.id.tv_sliding_about, R.id.tv_disconnect_band};
        Class<?>[] screens = {SignActivity.class, SettingActivity.class, FeedBackActivity.class, QRDownActivity.class, MyQRActivity.class,
                MyFamilyActivity.class, SettingCenterActivity.class, AboutActivity.class, DeviceScanActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            Intent started = nextStarted(main);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (screens[i] == MyQRActivity.class) {
                // MyQRActivity is also built from the started intent to check that the card shows
                // the logged-in user's name and phone number.
                String card = texts(Robolectric.buildActivity(MyQRActivity.class, started).setup().get());
                assertTrue(card, card.contains("张伟") && card.contains("13800000001"));
            }
        }
    }

    @Test
    public void unbindAsksFirstThenForgetsTheBand() throws Exception {
        MainActivity main = startMain("13800000001", "123456");
        // A saved device name and band address make the disconnect entry ask for confirmation
        // instead of opening the scan screen.
        SPUtils.putString(main, "connectedDeviceName", "B18");
        SPUtils.putString(main, com.quavovik.zhukeyunfuPaichusuo.AppApplication.baseInfo.ID, "C4:7C:8D:6A:11:22");
        main.mTabhost.setCurrentTab(3);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_disconnect_band).performClick();
        // Nothing starts at the tap; the confirmation dialog comes first.
        assertEquals(null, nextStarted(main));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        ((android.app.AlertDialog) confirm).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Confirming clears the saved band address to an empty string and sets byhand, which
        // AppTestSupport resets again before each test.
        assertEquals("", SPUtils.getString(main, com.quavovik.zhukeyunfuPaichusuo.AppApplication.baseInfo.ID, ""));
        assertTrue(com.quavovik.zhukeyunfuPaichusuo.AppApplication.byhand);
    }

    @Test
    public void floatingButtonIsDraggedToAnEdgeStaysThereAndATapOpensSportSign() throws Exception {
        MainActivity main = startMain("13800000001", "123456");
        View button = main.findViewById(R.id.imageview_drag);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Width is read before the drag for the edge check: on the 1080 px window the button
        // should end at left = 1080 - width.
        int width = button.getWidth();
        // MotionEvent.obtain puts the same values in the view and raw coordinates, so these
        // numbers act as screen positions: press at (60, 260), then move to (760, 900).
        touch(button, MotionEvent.ACTION_DOWN, 60, 260, 0);
        touch(button, MotionEvent.ACTION_MOVE, 760, 900, 50);
        final long pressed = System.currentTimeMillis();
        // waitUntil keeps idling the main looper while real time passes, so the release comes more
        // than 200 ms after the move.
        waitUntil("a drag's length (a tap is shorter than 150 ms)", new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() - pressed > 200;
            }
        });
        touch(button, MotionEvent.ACTION_UP, 760, 900, 400);
        // Released at x 760, right of the 540 px middle, the button is expected to snap to the
        // right edge.
        assertEquals(1080 - width, button.getLeft());
        button.requestLayout(); // any later layout pass (the news ticker turns every 3 s)
        writeScreen(main, "main-dragged.png");
        assertEquals(1080 - width, button.getLeft());
        // A drag must not count as a tap, so nothing is started.
        assertEquals(null, nextStarted(main));

        // The tap lands 20 px inside the button's new top-left corner, with down and up at the
        // same instant.
        int x = button.getLeft() + 20, y = button.getTop() + 20;
        touch(button, MotionEvent.ACTION_DOWN, x, y, 0);
        touch(button, MotionEvent.ACTION_UP, x, y, 0);
        assertEquals(SportSignActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    private static void touch(View view, int action, int rawX, int rawY, long later) {
        long now = SystemClock.uptimeMillis();
        // later shifts the event time past the down time by that many milliseconds; each event is
        // recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now + later, action, rawX, rawY, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void floatingButtonHiddenByItsSetting() throws Exception {
        // The preference is written before the main screen exists, so it is in place as the screen
        // starts.
        SPUtils.putBoolean(RuntimeEnvironment.getApplication(), "sishowDrageview", false);
        MainActivity main = startMain("13800000001", "123456");
        assertEquals(View.GONE, main.findViewById(R.id.imageview_drag).getVisibility());
    }

    @Test
    public void newerVersionOnTheServerIsOfferedAndItsApkDownloads() throws Exception {
        MainActivity main = startMain("13800000001", "123456");
        // No click starts the update check; the wait advances the looper until the offer dialog is
        // showing.
        waitFor("the update dialog", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        android.support.v7.app.AlertDialog offer = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor("the download", new Callable<Boolean>() {
            public Boolean call() {
                // showedToast matches any toast shown so far, not only the latest.
                return ShadowToast.showedToast("下载成功");
            }
        });
        main.mTabhost.setCurrentTab(3);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // After the download the About entry is expected to carry a new label, and its intent an
        // isUpdate extra set to true.
        assertTrue(texts(main).contains("关于\nnew\n"));
        main.findViewById(R.id.tv_sliding_about).performClick();
        assertTrue(nextStarted(main).getBooleanExtra("isUpdate", false));
    }

    @Test
    public void aboutSaysTheAppIsUpToDateWhenNothingNewerIsServed() throws Exception {
        MainActivity main = startMain("13800000001", "123456");
        Application app = RuntimeEnvironment.getApplication();
        // The versionName is changed through the shadow package manager after start-up and before
        // About runs its check, so the check sees version 1.1.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
        main.mTabhost.setCurrentTab(3);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_sliding_about).performClick();
        final AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted(main)).setup().get();
        about.findViewById(R.id.item_version_detection).performClick();
        waitFor("the up-to-date dialog", new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && texts(d).contains("当前版本已经是最新版本");
            }
        });
    }

    /**
     * The same text walk as for activities, run over the dialog's own window.
     */
    private static String texts(Dialog dialog) {
        StringBuilder out = new StringBuilder();
        collectTexts(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }
}
