/*
 * Checks the saved login across a simulated restart: the application's onCreate must bring back
 * the user and session, the login screen must be prefilled, and opening the main screen must
 * obtain a new session id. A second test changes the stored password before the main screen opens
 * and expects the re-login to fail with a toast while the stored profile stays.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.bean.BaseInfo;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.user.LoginActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.quavovik.zhukeyunfuPaichusuo.ui.user.RenZhengActivityTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The saved session comes back at the next start, and the home screen logs in again silently. */
@RunWith(RobolectricTestRunner.class)
public class HomeSilentLoginTest extends AppTestSupport {

    @Test
    public void nextStartRestoresTheSessionAndHomeRefreshesIt() throws Exception {
        Intent main = login("13800000001", "123456");
        // Kept to detect the silent re-login, which is recognised only by a different session id.
        final String oldSession = AppApplication.baseInfo.sessionid;

        // next start of the app: the process begins with an empty user
        AppApplication.baseInfo = new BaseInfo();
        // Reruns application startup on the emptied user, so the checks below pass only if the
        // user was restored from storage.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("张伟", AppApplication.baseInfo.PEOPLENAME);
        assertEquals(oldSession, AppApplication.baseInfo.sessionid);
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000001", ((EditText) start.findViewById(R.id.username)).getText().toString());
        assertEquals("123456", ((EditText) start.findViewById(R.id.password)).getText().toString());

        MainActivity home = startMain(main);
        // Polls until the session id differs from the one saved at login.
        waitUntil("silent re-login", new Callable<Boolean>() {
            public Boolean call() {
                return !oldSession.equals(AppApplication.baseInfo.sessionid);
            }
        });
        assertNotNull(AppApplication.baseInfo.sessionid);
        assertEquals("张伟 木工", ((TextView) home.findViewById(R.id.nameWorkType)).getText().toString());
    }

    @Test
    public void silentReLoginWithAChangedPasswordAsksToLogInAgain() throws Exception {
        Intent main = login("13800000002", "abc12345");
        // Overwrites the stored password under the userpassword key, so the silent re-login sends
        // one the server does not accept.
        SPUtils.putString(RuntimeEnvironment.getApplication(), "userpassword", "changed1");
        // Drops earlier toasts, so the wait below reacts only to the re-login reply.
        ShadowToast.reset();
        startMain(main);
        waitUntil("silent re-login reply", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals("您的账号或者密码被修改,请重新登录", ShadowToast.getTextOfLatestToast());
        // The refused re-login leaves the restored profile, name included, in place.
        assertEquals("李娜", AppApplication.baseInfo.PEOPLENAME);
    }
}
