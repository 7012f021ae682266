/*
 * Checks login through AppTestSupport's login helper. A correct password opens the main screen and
 * loads the user's name into AppApplication.baseInfo. Unticking remember-password leaves an empty
 * stored password, and a wrong password starts nothing and shows the failure toast.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.user;

import android.content.Intent;
import android.widget.CheckBox;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

    @Test
    public void loginOpensMainScreenWithTheUser() throws Exception {
        Intent main = login("13800000001", "123456");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("张伟", AppApplication.baseInfo.PEOPLENAME);
    }

    @Test
    public void withRememberPasswordOffThePasswordIsNotKept() throws Exception {
        // A login screen is built first only so its remember-password box can be unticked before
        // the helper logs in.
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) first.findViewById(R.id.cb_feedback_bug)).setChecked(false);
        assertEquals(MainActivity.class.getName(), login("13800000001", "123456").getComponent().getClassName());
        // The stored password must read as empty after a successful login.
        assertEquals("", SPUtils.getString(first, "userpassword", ""));
    }

    @Test
    public void wrongPasswordStaysOnLogin() throws Exception {
        // A null result means the login screen started no other screen.
        assertNull(login("13800000002", "wrong"));
        assertEquals("登录失败，请检查账号及密码", ShadowToast.getTextOfLatestToast());
    }
}
