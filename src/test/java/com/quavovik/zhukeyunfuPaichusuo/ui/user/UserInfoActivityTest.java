/*
 * Robolectric tests that drive the personal-info and health-target screens as a user would, then
 * check where the results land: the UserModel row in the LitePal database, shared preferences,
 * AppApplication statics, the band's settings map and the next activity started. Screens are
 * reached through the settings screen with helpers imported from SettingActivityTest, and each
 * edit is confirmed by tapping the top bar's right text. Picker wheels are moved with synthetic
 * touch events rather than set directly, so the value comes from the widget's own scroll handling.
 * Taps that post work are followed by idling the main looper before any assertion.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.het.comres.widget.CommonTopBar;
import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.model.UserModel;
import com.quavovik.zhukeyunfuPaichusuo.model.event.UpdateEvent;
import com.quavovik.zhukeyunfuPaichusuo.pickerview.targetView.TargetView;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.WheelView;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.Period;
import java.util.concurrent.Callable;

import static com.quavovik.zhukeyunfuPaichusuo.ui.set.SettingActivityTest.band;
import static com.quavovik.zhukeyunfuPaichusuo.ui.set.SettingActivityTest.fromMine;
import static com.quavovik.zhukeyunfuPaichusuo.ui.set.SettingActivityTest.idle;
import static com.quavovik.zhukeyunfuPaichusuo.ui.set.SettingActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest extends AppTestSupport {

    /**
     * Opens the settings screen from the Mine page, taps the given row and starts the activity
     * that tap launched, returning it so the test can work on that screen.
     */
    private static Activity settingRow(int rowId) throws Exception {
        Activity s = fromMine(R.id.tv_sliding_setting);
        s.findViewById(rowId).performClick();
        return start(nextStarted(s));
    }

    /**
     * The tests use this right-hand top bar text as the confirm button; idling afterwards lets
     * whatever the click posted run before the caller asserts.
     */
    private static void topBarText(Activity a) {
        ((CommonTopBar) a.findViewById(R.id.common_top_bar)).mRightText.performClick();
        idle();
    }

    /** Drags a wheel upward by whole rows until it shows the wanted entry (or the end). */
    private static void dragTo(TargetView wheel, String wanted) {
        // The finger goes down at y 400, then moves up one pixel per step, each 100 ms after the
        // last, and the shown entry is checked before every step; with no match it gives up after
        // 2000 steps, at y -1600.
        long t = SystemClock.uptimeMillis();
        float y = 400;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 0; i < 2000 && !wanted.equals(wheel.getCurrentText()); i++) {
            t += 100;
            y -= 1;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        // The finger lifts 1000 ms after the last move at the same spot, so the gesture ends after
        // a long still pause; the wheel is left wherever the last move put it.
        t += 1000;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y, 0));
    }

    @Test
    public void personalInfoIsSavedAndSentToTheBand() throws Exception {
        // Woman and right hand are the options stored as "2" in the checks below; the height
        // picker is read from the latest dialog Robolectric recorded.
        Activity u = settingRow(R.id.set_personal);
        u.findViewById(R.id.item_sex_woman).performClick();
        u.findViewById(R.id.item_hands_right).performClick();
        u.findViewById(R.id.item_userinfo_height).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        dragTo((WheelView) d.findViewById(R.id.wheel_second), "175");
        d.findViewById(R.id.wheel_save).performClick();
        topBarText(u);
        assertTrue(u.isFinishing());
        // Reads the row with id 1, so the profile saved here is expected to be the first UserModel
        // row in the database.
        UserModel saved = DataSupport.find(UserModel.class, 1L);
        assertEquals("2", saved.getSex());
        assertEquals("2", saved.getAdornHand());
        assertEquals("175", saved.getHeight());
        // The band frames go out asynchronously, so the test polls until both keys appear in the
        // band's settings map instead of asserting at once.
        waitUntil("user info frame", new Callable<Boolean>() {
            public Boolean call() { return band.settings.containsKey(0x74) && band.settings.containsKey(0x95); }
        });
    }

    @Test
    public void ageIsNotRaisedBeforeTheBirthdayArrives() throws Exception {
        // a saved profile whose 30th birthday is tomorrow
        LocalDate birth = LocalDate.now().minusYears(30).plusDays(1);
        // Example: with the 30th birthday one day away, Period.between gives 29, so the row must
        // read 29 plus the year string, not 30.
        UserModel m = new UserModel();
        m.setSex("1");
        m.setAdornHand("1");
        // The birthday is written as year-month-day without zero padding, so a March date gives
        // month 3, not 03.
        m.setBirthday(birth.getYear() + "-" + birth.getMonthValue() + "-" + birth.getDayOfMonth());
        m.save();
        Activity u = settingRow(R.id.set_personal);
        // The age text is the fourth child of the row's first child view; a change in that layout
        // breaks this lookup.
        TextView age = (TextView) ((ViewGroup) ((ViewGroup) u.findViewById(R.id.item_userinfo_birthday)).getChildAt(0)).getChildAt(3);
        assertEquals(Period.between(birth, LocalDate.now()).getYears() + " " + u.getString(R.string.year), age.getText().toString());
    }

    @Test
    public void bandVersionShowsTheDefaultStrideInFeetWhenNoneIsSaved() throws Exception {
        // An imperial profile with no stride value, so any stride shown must come from the
        // default.
        UserModel m = new UserModel();
        m.setSex("1");
        m.setAdornHand("1");
        m.setHeightUint("1"); // imperial, no step length saved
        m.save();
        Activity u = settingRow(R.id.set_personal);
        TextView stride = (TextView) ((ViewGroup) ((ViewGroup) u.findViewById(R.id.item_step_length)).getChildAt(0)).getChildAt(3);
        // Cleared first, so the assertion can only pass if handling the band-version event writes
        // the text again.
        stride.setText("");
        // The flag is raised before the event is posted, and idle then runs the resulting work on
        // the main looper before the text is read.
        AppApplication.isShowSteplength = true;
        de.greenrobot.event.EventBus.getDefault().post(new UpdateEvent(UpdateEvent.EventType.BAND_VERSION_GOT));
        idle();
        assertEquals("2.3 feet", stride.getText().toString());
    }

    @Test
    public void setupModeLeadsOnToTargetAndMain() throws Exception {
        Activity s = fromMine(R.id.tv_sliding_setting);
        // With "DeviceListActivity" as the origin the screen runs the first-time setup flow, where
        // confirming starts the target screen instead of just finishing.
        UserInfoActivity.startUserInfoActivity(s, "DeviceListActivity");
        Activity u = start(nextStarted(s));
        // Only the sex is picked here; the flow still completes, and the man option is saved as
        // "1", as the last assertion checks.
        u.findViewById(R.id.item_sex_man).performClick();
        topBarText(u);
        Intent next = nextStarted(u);
        assertEquals(PersonalTargetActivity.class.getName(), next.getComponent().getClassName());
        Activity target = start(next);
        topBarText(target);
        assertEquals(MainActivity.class.getName(), nextStarted(target).getComponent().getClassName());
        // Finishing the target screen in setup mode also records in preferences that the user info
        // has been set.
        assertTrue(SPUtils.getBoolean(target, SPUtils.IS_USER_INFO_SET, false));
        assertEquals("1", DataSupport.find(UserModel.class, 1L).getSex());
    }

    @Test
    public void backInSetupModeAsksBeforeLeaving() throws Exception {
        Activity s = fromMine(R.id.tv_sliding_setting);
        UserInfoActivity.startUserInfoActivity(s, "DeviceListActivity");
        Activity u = start(nextStarted(s));
        // the user presses Back
        u.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        u.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(u.isFinishing());
    }

    @Test
    public void stepTargetIsKeptForTheStepScreens() throws Exception {
        Activity t = settingRow(R.id.health_target);
        TargetView wheel = (TargetView) t.findViewById(R.id.loopview);
        // With no saved target the step wheel starts at 8000.
        assertEquals("8000", wheel.getCurrentText());
        dragTo(wheel, "12000");
        // the wheel settles on the row as frames are drawn
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 10; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            t.getWindow().getDecorView().draw(new android.graphics.Canvas(frame));
        }
        topBarText(t);
        // Confirming stores the target twice: as a string in preferences and as the int held in
        // AppApplication.
        assertEquals("12000", SPUtils.getString(t, SPUtils.TARGET_STEP_COUNT_STRING, ""));
        assertEquals(12000, AppApplication.TARGET_STEP_COUNT);
    }
}
