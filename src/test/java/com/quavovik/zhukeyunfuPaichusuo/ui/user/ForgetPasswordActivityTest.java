/*
 * Tests the forgot-password flow on a freshly registered account with remember-password turned
 * off. Submitting without a code must be refused at once. Asking for a code is followed by polling
 * the server helper until a new code appears, and the code is typed in and submitted. Success must
 * finish the screen, go straight to the main screen with the user's data loaded, leave no stored
 * password, and make only the new password work for later logins.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.user;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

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

import java.util.concurrent.Callable;

import static com.quavovik.zhukeyunfuPaichusuo.ui.user.ZhuCeActivityTest.registerOnServer;
import static com.quavovik.zhukeyunfuPaichusuo.ui.user.ZhuCeActivityTest.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Forgot password, with roster phone 13700000005 registered for this test. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest extends AppTestSupport {

    @Test
    public void resetWithSmsCodeEntersTheAppAndOnlyTheNewPasswordWorks() throws Exception {
        registerOnServer("13700000005", "liuyang1");
        // The login screen is built so its remember-password box (cb_feedback_bug) can be
        // unticked. The later check that no password is stored depends on this.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_feedback_bug)).setChecked(false);
        login.findViewById(R.id.forget_password).performClick();
        final ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, nextStarted(login)).setup().get();

        ((EditText) forget.findViewById(R.id.telephonenumber)).setText("13700000005");
        ((EditText) forget.findViewById(R.id.password1)).setText("newyang2");
        ((EditText) forget.findViewById(R.id.password2)).setText("newyang2");
        // No code has been entered yet, so the refusal toast must appear with no wait.
        forget.findViewById(R.id.commit).performClick();
        assertEquals("手机号和验证码不能为空", ShadowToast.getTextOfLatestToast());

        // The earlier code, or null, is kept so the wait below can tell when a fresh one has been
        // issued.
        final String before = smsCode("13700000005");
        forget.findViewById(R.id.getIdentifyCode).performClick();
        waitUntil("reset code", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                String now = smsCode("13700000005");
                return now != null && !now.equals(before);
            }
        });
        ((EditText) forget.findViewById(R.id.inputIndentifycode)).setText(smsCode("13700000005"));
        // The reset is answered asynchronously, and the screen finishing marks the reply.
        forget.findViewById(R.id.commit).performClick();
        waitUntil("reset reply", new Callable<Boolean>() {
            public Boolean call() {
                return forget.isFinishing();
            }
        });
        // A successful reset logs the user in and opens the main screen directly, not the login
        // screen.
        Intent main = nextStarted(forget);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The application-wide user info must already hold the roster name for this phone.
        assertEquals("刘洋", AppApplication.baseInfo.PEOPLENAME);
        // 记住密码 was switched off
        assertEquals("", SPUtils.getString(forget, "userpassword", ""));

        // A null result means no screen was started, so the old password is refused.
        assertNull(login("13700000005", "liuyang1"));
        ShadowToast.reset();
        // The toast from the refused attempt is cleared before the new password is tried.
        assertEquals(MainActivity.class.getName(), login("13700000005", "newyang2").getComponent().getClassName());
    }
}
