package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.bean.NotificationMessage;
import com.quavovik.zhukeyunfuPaichusuo.db.DataManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.quavovik.zhukeyunfuPaichusuo.ui.home.KaoqinActivityTest.layout;
import static com.quavovik.zhukeyunfuPaichusuo.ui.home.KaoqinActivityTest.openHomeTile;
import static com.quavovik.zhukeyunfuPaichusuo.ui.home.KaoqinActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotifiCenterActivityTest extends AppTestSupport {

    /** Stores a notice for the logged-in user, as a pushed notice is kept. */
    private static void store(String id, String title, String desc, String time) {
        NotificationMessage m = new NotificationMessage();
        m.data = new NotificationMessage.DataBean();
        m.data.ID = id;
        m.data.TITLE = title;
        m.data.describe = desc;
        m.data.create_date = time;
        assertTrue(DataManage.getInstance(RuntimeEnvironment.getApplication()).insert(m));
    }

    @Test
    public void noticesListOpenSelectAndDelete() throws Exception {
        Intent intent = openHomeTile(2);
        assertEquals(NotifiCenterActivity.class.getName(), intent.getComponent().getClassName());
        store("N1", "停工通知", "明日暂停露天作业", "2026-07-01 09:00");
        store("N2", "工资发放", "本月10日前发放", "2026-07-02 10:00");
        store("N3", "安全培训", "周五下午参加培训", "2026-07-03 11:00");
        NotifiCenterActivity activity = Robolectric.buildActivity(NotifiCenterActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_notification);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_undata).getVisibility());
        String shown = texts(activity);
        assertTrue(shown, shown.indexOf("周五下午参加培训") < shown.indexOf("明日暂停露天作业"));

        // open the newest one
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = nextStarted(activity);
        NotificationCenterDetailActivity d = Robolectric.buildActivity(NotificationCenterDetailActivity.class, detail).setup().get();
        assertEquals("安全培训周五下午参加培训", ((TextView) d.findViewById(R.id.notification_detail)).getText().toString());
        assertEquals("2026-07-03 11:00", ((TextView) d.findViewById(R.id.notification_time)).getText().toString());

        // edit, select the second row, delete it
        TextView edit = (TextView) activity.findViewById(R.id.btnRight);
        edit.performClick();
        assertEquals("全选", edit.getText().toString());
        layout(activity);
        list.getChildAt(1).findViewById(R.id.imageSelect).performClick();
        activity.findViewById(R.id.delete).performClick();
        List<NotificationMessage> left = DataManage.getInstance(activity).getNotificationMessage(AppApplication.baseInfo.ID);
        assertEquals(2, left.size());
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(texts(activity).contains("本月10日前发放"));

        // select all and delete: the empty state shows
        edit.performClick();
        activity.findViewById(R.id.delete).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_undata).getVisibility());
    }

    @Test
    public void deleteWithNothingSelectedIsRefused() throws Exception {
        Intent intent = openHomeTile(2);
        store("N9", "例会", "周一早上例会", "2026-07-04 08:00");
        NotifiCenterActivity activity = Robolectric.buildActivity(NotifiCenterActivity.class, intent).setup().get();
        activity.findViewById(R.id.btnRight).performClick();
        activity.findViewById(R.id.delete).performClick();
        assertEquals("请至少选择一项进行删除", ShadowToast.getTextOfLatestToast());
        assertEquals(1, DataManage.getInstance(activity).getNotificationMessage(AppApplication.baseInfo.ID).size());
    }
}
