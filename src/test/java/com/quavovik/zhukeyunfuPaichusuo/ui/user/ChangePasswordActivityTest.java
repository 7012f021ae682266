/*
 * Tests changing the password from the settings center with a freshly registered account. The test
 * checks three outcomes in order. Mismatched new passwords show a toast at once. A wrong old
 * password shows a dialog and starts nothing. A correct change shows a dialog, returns to the
 * login screen and clears the stored userID, after which only the new password logs in. fill types
 * the three fields and submits, dialogMessage waits for this screen's own dialog through
 * RenZhengActivityTest.dialogOf, and clickOk confirms a dialog and waits until it closes.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.user;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.SettingCenterActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.quavovik.zhukeyunfuPaichusuo.ui.user.ZhuCeActivityTest.registerOnServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Change password from 设置中心, with roster phone 13700000006 registered for this test. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest extends AppTestSupport {

    @Test
    public void changePasswordReturnsToLoginAndTheNewPasswordWorks() throws Exception {
        // The account is created through ZhuCeActivityTest's server helper so the old password is
        // known.
        registerOnServer("13700000006", "zhoumin1");
        login("13700000006", "zhoumin1");
        SettingCenterActivity center = Robolectric.buildActivity(SettingCenterActivity.class).setup().get();
        center.findViewById(R.id.change_password).performClick();
        // The screen is built from the intent the settings center started, so any extras it
        // carries reach the activity.
        final ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, nextStarted(center)).setup().get();

        fill(change, "zhoumin1", "zhoumin2", "zhoumin3");
        // The toast is read with no wait, so the mismatch must be caught on the click itself
        // before anything is sent.
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
        fill(change, "wrongold", "zhoumin2", "zhoumin2");
        // The wrong-password answer comes from the server, so dialogMessage waits for the dialog
        // to appear.
        assertEquals("原密码错误", dialogMessage(change));
        clickOk();
        // Dismissing the failure dialog must leave the user on this screen.
        assertNull(nextStarted(change));

        fill(change, "zhoumin1", "zhoumin2", "zhoumin2");
        assertEquals("密码修改成功，请重新登录", dialogMessage(change));
        clickOk();
        assertEquals(LoginActivity.class.getName(), nextStarted(change).getComponent().getClassName());
        // The default "x" tells a missing key apart from one cleared to "", so this requires
        // userID to be stored as empty.
        assertEquals("", SPUtils.getString(change, "userID", "x"));

        // login returns null when no screen is started, so the old password is refused.
        assertNull(login("13700000006", "zhoumin1"));
        // This clears the refused attempt's toast before the next login.
        ShadowToast.reset();
        assertEquals(MainActivity.class.getName(), login("13700000006", "zhoumin2").getComponent().getClassName());
    }

    private static void fill(ChangePasswordActivity change, String old, String pw1, String pw2) {
        ((EditText) change.findViewById(R.id.lastpassword)).setText(old);
        ((EditText) change.findViewById(R.id.newpassword1)).setText(pw1);
        ((EditText) change.findViewById(R.id.newpassword2)).setText(pw2);
        change.findViewById(R.id.changepasswordbutton).performClick();
    }

    private static String dialogMessage(ChangePasswordActivity change) throws Exception {
        return ((TextView) RenZhengActivityTest.dialogOf(change).findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * dialogMessage counts only dialogs shown after it is called, so this waits for the dialog to
     * close before the test goes on.
     */
    private static void clickOk() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("dialog closed", new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }
}
