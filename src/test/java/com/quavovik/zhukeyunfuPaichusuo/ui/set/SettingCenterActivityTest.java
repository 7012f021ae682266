/*
 * Logs in, logs out from 设置中心 and then runs the application's startup again to check that nothing
 * of the session comes back. The login screen must then still offer the last phone number, while
 * the stored base info and the user name are empty.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import android.widget.EditText;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.user.LoginActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.SaveBaseInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Log out from 设置中心. */
@RunWith(RobolectricTestRunner.class)
public class SettingCenterActivityTest extends AppTestSupport {

    @Test
    public void logoutReturnsToLoginAndTheNextStartRestoresNothing() throws Exception {
        login("13800000002", "abc12345");
        // Precondition: login has saved base info, so its absence later is caused by logout.
        assertNotNull(SaveBaseInfoUtils.readBaseInfo(RuntimeEnvironment.getApplication()));

        SettingCenterActivity center = Robolectric.buildActivity(SettingCenterActivity.class).setup().get();
        center.findViewById(R.id.tv_logoout).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(center).getComponent().getClassName());
        // The default "x" makes this pass only when an empty string actually comes back.
        assertEquals("", SPUtils.getString(center, "userID", "x"));
        assertEquals("", AppApplication.baseInfo.PEOPLENAME);

        // next start of the app
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("", AppApplication.baseInfo.PEOPLENAME);
        assertNull(SaveBaseInfoUtils.readBaseInfo(RuntimeEnvironment.getApplication()));
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Logout clears the session but keeps the last phone number for the login field.
        assertEquals("13800000002", ((EditText) start.findViewById(R.id.username)).getText().toString());
    }
}
