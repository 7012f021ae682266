package com.quavovik.zhukeyunfuPaichusuo.ui.user;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Register with an SMS code (roster phones 13700000003 and 13700000004 belong to this class). */
@RunWith(RobolectricTestRunner.class)
public class ZhuCeActivityTest extends AppTestSupport {

    @Test
    public void registerWithSmsCodeEntersTheAppAndThePasswordWorks() throws Exception {
        // The login screen is built through setup so its views exist; this checkbox is switched
        // off here, and the empty saved password checked later depends on it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_feedback_bug)).setChecked(false);
        login.findViewById(R.id.tv_register).performClick();
        Intent toRegister = nextStarted(login);
        assertEquals(ZhuCeActivity.class.getName(), toRegister.getComponent().getClassName());
        // Built from the intent the login screen fired, so the register screen gets the same
        // extras it would get in the app.
        final ZhuCeActivity reg = Robolectric.buildActivity(ZhuCeActivity.class, toRegister).setup().get();

        reg.findViewById(R.id.zhucexieyi).performClick();
        assertEquals(ZhuCeAgreementActivity.class.getName(), nextStarted(reg).getComponent().getClassName());

        // Requests a code through the screen itself; afterwards the send button shows the resend
        // countdown text and no longer takes clicks.
        String code = requestCode(reg, "13700000003");
        TextView send = (TextView) reg.findViewById(R.id.tv_send_code);
        assertTrue(send.getText().toString().startsWith("重新发送"));
        assertFalse(send.isClickable());

        fill(reg, code, "qiang2024", "qiang2024");
        reg.findViewById(R.id.zhuce).performClick();
        // Registration answers over the network, so the test polls until the screen finishes
        // itself, then checks the next screen and the stored account.
        waitUntil("register reply", new Callable<Boolean>() {
            public Boolean call() {
                return reg.isFinishing();
            }
        });
        assertEquals(MainActivity.class.getName(), nextStarted(reg).getComponent().getClassName());
        assertEquals("王强", AppApplication.baseInfo.PEOPLENAME);
        assertEquals("13700000003", SPUtils.getString(reg, "userID", ""));
        // 记住密码 was switched off
        assertEquals("", SPUtils.getString(reg, "userpassword", ""));

        // Signing in with the new password must also lead to the main screen, so the account works
        // beyond this registration.
        assertEquals(MainActivity.class.getName(), login("13700000003", "qiang2024").getComponent().getClassName());
    }

    @Test
    public void wrongCodeAndLocalChecksDoNotRegister() throws Exception {
        final ZhuCeActivity reg = Robolectric.buildActivity(ZhuCeActivity.class).setup().get();
        reg.findViewById(R.id.tv_send_code).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());

        String code = requestCode(reg, "13700000004");
        // Mismatched passwords are refused without waiting on any reply: the toast is checked
        // straight after the click.
        fill(reg, code, "chen1234", "chen4321");
        reg.findViewById(R.id.zhuce).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        // The code sent always differs from the issued one: 000000, unless that is the real code,
        // in which case 111111.
        fill(reg, code.equals("000000") ? "111111" : "000000", "chen1234", "chen1234");
        // Toasts are reset so the wait below ends only on a toast from this attempt.
        ShadowToast.reset();
        reg.findViewById(R.id.zhuce).performClick();
        waitUntil("register reply", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(reg.isFinishing());
        assertNull(nextStarted(reg));
    }

    private static String requestCode(ZhuCeActivity reg, final String phone) throws Exception {
        // The phone's previous code is read first, so a code left by earlier use of this roster
        // phone is not taken for the new one; the wait needs a non-null code that differs from it.
        final String before = smsCode(phone);
        ((EditText) reg.findViewById(R.id.phoneNumber)).setText(phone);
        reg.findViewById(R.id.tv_send_code).performClick();
        waitUntil("sms code", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                String now = smsCode(phone);
                return now != null && !now.equals(before);
            }
        });
        return smsCode(phone);
    }

    private static void fill(ZhuCeActivity reg, String code, String pw, String again) {
        ((EditText) reg.findViewById(R.id.et_code)).setText(code);
        ((EditText) reg.findViewById(R.id.password)).setText(pw);
        ((EditText) reg.findViewById(R.id.again_password)).setText(again);
    }

    /** The last SMS code the stand-in server issued to phone, or null. */
    public static String smsCode(String phone) throws Exception {
        // Asks the server's debug endpoint; any status other than 200 gives null, otherwise the
        // code field of the JSON body.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/debug/smscode?phone=" + phone).openConnection();
        if (c.getResponseCode() != 200) return null;
        return new JSONObject(read(c.getInputStream())).getString("code");
    }

    /** Registers a roster phone straight at the server, as set-up for the tests that need an account. */
    public static void registerOnServer(String phone, String password) throws Exception {
        // Has the server issue a code for the phone, then registers with whatever code the debug
        // endpoint reports; unless the reply holds the success text, the assertion fails with the
        // reply as its message.
        post("app/sendmessage", "phone=" + phone + "&code=1");
        String reply = post("app/register", "account=" + phone + "&password=" + password + "&model=1&shortmessage=" + smsCode(phone));
        assertTrue(reply, reply.contains("注册成功"));
    }

    public static String post(String path, String form) throws Exception {
        // Sends the form as a UTF-8 url-encoded POST body and returns the response body read as
        // UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        return read(c.getInputStream());
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // All chunks are collected before decoding, so a multi-byte UTF-8 character split across
        // two 4096-byte reads still decodes whole; the loop ends when read returns -1 at end of
        // stream.
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        in.close();
        return b.toString("UTF-8");
    }
}
