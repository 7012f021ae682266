package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.service.BluetoothLeService;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KaoqinActivityTest extends AppTestSupport {

    /** Logs in as 张伟, opens the main screen and taps a tile of the home grid; returns the started intent. */
    static Intent openHomeTile(int tile) throws Exception {
        Intent main = login("13800000001", "123456");
        org.junit.Assert.assertNotNull("login failed: " + ShadowToast.getTextOfLatestToast(), main);
        // the band service binds in-process, as on a device
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                Robolectric.buildService(BluetoothLeService.class).create().get().onBind(new Intent()));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.id_recyclerview);
        layout(activity);
        grid.findViewHolderForAdapterPosition(tile).itemView.performClick();
        return nextStarted(activity);
    }

    static String texts(Activity activity) {
        layout(activity);
        StringBuilder out = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void attendanceShowsMonthFiguresDayPunchesMonthChangeAndListMode() throws Exception {
        Intent intent = openHomeTile(0);
        assertEquals(KaoqinActivity.class.getName(), intent.getComponent().getClassName());
        final KaoqinActivity activity = Robolectric.buildActivity(KaoqinActivity.class, intent).setup().get();
        final TextView days = (TextView) activity.findViewById(R.id.chuqinday);
        waitUntil("today's punch and the month figures", new Callable<Boolean>() {
            public Boolean call() {
                return texts(activity).contains("08:26:40") && !"0".equals(days.getText().toString());
            }
        });
        assertTrue(Integer.parseInt(((TextView) activity.findViewById(R.id.chuqinhour)).getText().toString()) > 0);

        // the day before: entry and leave punches
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(59);
        waitUntil("yesterday's punches", new Callable<Boolean>() {
            public Boolean call() {
                String t = texts(activity);
                return t.contains("08:28:11") && t.contains("17:35:40") && !t.contains("08:26:40");
            }
        });

        // list mode: one row per day of the month with punches
        activity.findViewById(R.id.rili_mode).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.list_month_kaoqin);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mList_mode).getVisibility());
        assertEquals("月考勤", ((TextView) activity.findViewById(R.id.time)).getText().toString());
        layout(activity);
        assertTrue(list.getAdapter().getCount() > 1);
        assertTrue(texts(activity).contains("张伟"));
        // a tapped row goes back to the calendar on that day
        list.performItemClick(list.getChildAt(0), 0, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rili_mode).getVisibility());

        // previous month: the title and the month figures follow
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        days.setText("-");
        activity.findViewById(R.id.lastmonth).performClick();
        assertEquals(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月",
                ((TextView) activity.findViewById(R.id.time)).getText().toString());
        waitUntil("last month's figures", new Callable<Boolean>() {
            public Boolean call() {
                return !"-".equals(days.getText().toString());
            }
        });
    }

    @Test
    public void attendanceWithoutNetworkSaysSo() throws Exception {
        Intent intent = openHomeTile(0);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        KaoqinActivity activity = Robolectric.buildActivity(KaoqinActivity.class, intent).setup().get();
        assertEquals("网络不可用,请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals("0", ((TextView) activity.findViewById(R.id.chuqinday)).getText().toString());
    }
}
