/*
 * Drives the sport sign-in screen end to end under Robolectric. A roster user is registered and
 * logged in, and the test waits for the month's sign-ins to load. It then checks the toasts from
 * tapping calendar days, signs in today and once more to see the duplicate refusal, steps back to
 * an older month and forward again, and opens every item of the rules popup. tapDay turns a date
 * into a touch on MyCalendar and returns the toast it causes, and toastShown is a condition for
 * AppTestSupport's waitUntil. ShadowToast is reset before each action so that the latest toast
 * belongs to that action.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.MyCalendar;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** 运动签到 (roster phone 13700000011, signed 1 and 2 days ago and 40/41 days ago, belongs to this class). */
@RunWith(RobolectricTestRunner.class)
public class SportSignActivityTest extends AppTestSupport {

    @Test
    public void calendarMarksSignedDaysSignTodayChangeMonthAndRulesMenu() throws Exception {
        // A server-side account must exist before login can succeed, so registration comes first.
        SignActivityTest.registerOnServer("13700000011", "zhao2024");
        login("13700000011", "zhao2024");
        final SportSignActivity sign = Robolectric.buildActivity(SportSignActivity.class).setup().get();
        final MyCalendar calendar = (MyCalendar) sign.findViewById(R.id.myCalendar);
        final LocalDate today = LocalDate.now(), before = today.minusDays(2);
        // A non-empty gold total is the signal that the month's data has arrived; tapping days
        // before that could report signed days as unsigned.
        waitUntil("the month's sign-ins", new Callable<Boolean>() {
            public Boolean call() {
                return !((TextView) sign.findViewById(R.id.totalgold)).getText().toString().isEmpty();
            }
        });
        // Two days ago is only on the shown month when it falls in the same month. On the 1st it
        // falls in the previous month, so the check is skipped.
        if (before.getMonth() == today.getMonth()) assertEquals(before.getDayOfMonth() + "日已签到", tapDay(calendar, before));
        assertEquals(today.getDayOfMonth() + "日未签到", tapDay(calendar, today));

        // Without the reset, toastShown would already be true from the last tapDay toast and the
        // wait would not wait for the click's reply.
        ShadowToast.reset();
        sign.findViewById(R.id.qiandao).performClick();
        waitUntil("sign-in reply", toastShown());
        // With sign-ins one and two days ago, today is the third day in a row, which the expected
        // reward text reflects.
        assertEquals("签到成功，获得3.0金", ShadowToast.getTextOfLatestToast()); // third day in a row
        // The calendar redraws after the reply arrives, so the test polls by tapping until today
        // reads as signed.
        waitUntil("today marked", new Callable<Boolean>() {
            public Boolean call() {
                return tapDay(calendar, today).equals(today.getDayOfMonth() + "日已签到");
            }
        });
        ShadowToast.reset();
        sign.findViewById(R.id.qiandao).performClick();
        waitUntil("second sign-in reply", toastShown());
        assertEquals("今日已签到，请勿重复签到", ShadowToast.getTextOfLatestToast());

        // back to the month of 40 days ago
        final LocalDate old = today.minusDays(40);
        // This counts whole calendar months between the two dates across years. Today in March
        // with 40 days back in late January gives 0*12+3-1=2. Today on 15 January with 40 days
        // back in December gives 1*12+1-12=1.
        int back = (today.getYear() - old.getYear()) * 12 + today.getMonthValue() - old.getMonthValue();
        for (int i = 0; i < back; i++) sign.findViewById(R.id.decreaseMonth).performClick();
        // The header shows year and month without zero padding, for example 2024年3月.
        assertEquals(old.getYear() + "年" + old.getMonthValue() + "月", ((TextView) sign.findViewById(R.id.date)).getText().toString());
        // The older month's sign-ins load after navigation, so the test polls until the day of 40
        // days ago reads as signed.
        waitUntil("the older month's sign-ins", new Callable<Boolean>() {
            public Boolean call() {
                return tapDay(calendar, old).equals(old.getDayOfMonth() + "日已签到");
            }
        });
        // The same number of forward steps must land back on the current month.
        for (int i = 0; i < back; i++) sign.findViewById(R.id.addMonth).performClick();
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", ((TextView) sign.findViewById(R.id.date)).getText().toString());

        // The popup's item order must match this array, because item i is expected to start
        // screens[i].
        Class<? extends android.app.Activity>[] screens = new Class[] {SignRuleActivity.class, ReceiveAndExpenditureDetail.class, OpinionFeedBackActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // The popup is reopened on every pass, and getLatestPopupWindow picks the newly shown
            // one.
            sign.findViewById(R.id.sign_guize).performClick();
            ListView menu = (ListView) Shadows.shadowOf(sign.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvGroup);
            Shadows.shadowOf(menu).performItemClick(i);
            assertEquals(screens[i].getName(), nextStarted(sign).getComponent().getClassName());
            // Each target screen is also built and set up to show it opens without throwing. The
            // controller is not kept.
            Robolectric.buildActivity(screens[i]).setup();
        }
    }

    /**
     * This is true once any toast has been shown since the last ShadowToast.reset.
     */
    static Callable<Boolean> toastShown() {
        return new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        };
    }

    /** Taps a day of the shown month on the calendar (7 columns of width/8, a label row, then weeks) and returns the toast. */
    static String tapDay(MyCalendar calendar, LocalDate day) {
        // The width is divided as an int before becoming a float, so a width of 1080 gives a cell
        // of 135.
        float cell = calendar.getWidth() / 8;
        // k is the zero-based cell index from the grid start, found by adding the offset
        // DateUtils.calintWeek gives for day 1. An offset of 3 on day 10 gives k=12: column 5,
        // week row 1, so the tap lands at x=6*cell and y=2.5*cell.
        int k = day.getDayOfMonth() + DateUtils.calintWeek(day.getYear(), day.getMonthValue(), 1) - 1;
        // The same time is used as both down time and event time for the single synthetic event.
        long t = SystemClock.uptimeMillis();
        ShadowToast.reset();
        // Only a down event is dispatched, and the result is whatever toast the calendar shows in
        // response.
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (k % 7 + 1) * cell, (k / 7 + 1.5f) * cell, 0));
        // Idling the main looper runs work the touch posted, so a posted toast exists before it is
        // read.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // This returns null when the tap produced no toast.
        return ShadowToast.getTextOfLatestToast();
    }
}
