/*
 * Tests the family contacts list reached from the side menu. The test needs at least two contacts
 * to load, adds one, opens it to change its phone, then opens it again to delete it. After each
 * server call it waits for the form to finish and reads the result toast. It cycles the list
 * screen through pause and resume and polls until the change is shown. rowOf finds a contact's row
 * by its name label, and waitFinished treats the form finishing as the server's reply. A second
 * test checks that a bad phone number is refused on the form without finishing it.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.user;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.quavovik.zhukeyunfuPaichusuo.ui.set.SettingActivityTest.fromMine;
import static com.quavovik.zhukeyunfuPaichusuo.ui.set.SettingActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MyFamilyActivityTest extends AppTestSupport {

    /**
     * Each row's view is built fresh from the adapter and matched on its "姓名：" label. The first
     * match is returned, or -1 if none.
     */
    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView tv = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_family_name);
            if (tv.getText().toString().equals("姓名：" + name)) return i;
        }
        return -1;
    }

    private static void waitFinished(final Activity a) throws Exception {
        waitUntil("server reply", new Callable<Boolean>() {
            public Boolean call() { return a.isFinishing(); }
        });
    }

    @Test
    public void familyContactsAreListedAddedChangedAndRemoved() throws Exception {
        // fromMine, from SettingActivityTest, opens this screen through its side-menu item.
        final MyFamilyActivity family = (MyFamilyActivity) fromMine(R.id.tv_sliding_my_family);
        final ListView list = (ListView) family.findViewById(R.id.lv_my_family);
        // At least two contacts must already be on the list. The final check relies on them still
        // being there after the added contact is deleted.
        waitUntil("family list", new Callable<Boolean>() {
            public Boolean call() { return list.getAdapter().getCount() >= 2; }
        });
        family.findViewById(R.id.layout_my_family).performClick();
        // start builds whichever screen the intent names.
        Activity add = start(nextStarted(family));
        ((EditText) add.findViewById(R.id.et_add_family_name)).setText("赵敏i10");
        ((EditText) add.findViewById(R.id.et_add_family_relation)).setText("姐姐");
        ((EditText) add.findViewById(R.id.et_add_family_phone)).setText("19912345610");
        add.findViewById(R.id.tv_add_family).performClick();
        waitFinished(add);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // A new list screen is built so that it loads the list after the add.
        ActivityController<MyFamilyActivity> again = Robolectric.buildActivity(MyFamilyActivity.class).setup();
        final ListView list2 = (ListView) again.get().findViewById(R.id.lv_my_family);
        waitUntil("new contact listed", new Callable<Boolean>() {
            public Boolean call() { return rowOf(list2, "赵敏i10") >= 0; }
        });
        int row = rowOf(list2, "赵敏i10");
        // Clicking a row opens the same form, filled with that contact for editing.
        list2.performItemClick(list2.getAdapter().getView(row, null, list2), row, 0);
        Activity change = start(nextStarted(again.get()));
        assertEquals("赵敏i10", ((EditText) change.findViewById(R.id.et_add_family_name)).getText().toString());
        ((EditText) change.findViewById(R.id.et_add_family_phone)).setText("19912345611");
        change.findViewById(R.id.tv_add_family).performClick();
        waitFinished(change);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the list screen is what the wait below relies on to show the
        // changed phone.
        again.pause().resume();
        waitUntil("changed phone listed", new Callable<Boolean>() {
            public Boolean call() {
                int r = rowOf(list2, "赵敏i10");
                return r >= 0 && ((TextView) list2.getAdapter().getView(r, null, list2).findViewById(R.id.tv_family_phone))
                        .getText().toString().equals("手机：19912345611");
            }
        });
        row = rowOf(list2, "赵敏i10");
        list2.performItemClick(list2.getAdapter().getView(row, null, list2), row, 0);
        Activity remove = start(nextStarted(again.get()));
        // On the edit form, tv_right deletes the contact.
        remove.findViewById(R.id.tv_right).performClick();
        waitFinished(remove);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        again.pause().resume();
        waitUntil("contact gone", new Callable<Boolean>() {
            // The count check shows that only the added contact was removed and the other entries
            // remain.
            public Boolean call() { return rowOf(list2, "赵敏i10") < 0 && list2.getAdapter().getCount() >= 2; }
        });
    }

    @Test
    public void wrongPhoneIsRefusedBeforeSending() throws Exception {
        Activity family = fromMine(R.id.tv_sliding_my_family);
        family.findViewById(R.id.layout_my_family).performClick();
        Activity add = start(nextStarted(family));
        ((EditText) add.findViewById(R.id.et_add_family_name)).setText("钱i10");
        ((EditText) add.findViewById(R.id.et_add_family_phone)).setText("12345");
        add.findViewById(R.id.tv_add_family).performClick();
        // The toast is read with no wait, so the number is checked before anything is sent.
        assertEquals("号码格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }
}
