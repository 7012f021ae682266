package com.quavovik.zhukeyunfuPaichusuo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.ui.user.LoginActivity;

import android.support.v4.content.FileProvider;

import com.quavovik.zhukeyunfuPaichusuo.manager.CommandManager;
import com.quavovik.zhukeyunfuPaichusuo.net.NetHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

import static org.junit.Assert.fail;

/** Starts the stand-in server on this machine once, and waits for the app's asynchronous work. */
public abstract class AppTestSupport {
    public static final int PORT = Integer.getInteger("standin.port", 18090);

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("server.base", "http://127.0.0.1:" + PORT + "/");
        try {
            StandInServer.start(PORT);
        } catch (java.net.BindException alreadyRunning) {
            // started by an earlier test class of this run (another sandbox class loader)
        }
    }

    /**
     * Robolectric gives each test a new Application but keeps the app's statics: start each test
     * as a new process would, with the band unknown and no singleton holding an earlier test's app.
     */
    @Before
    public void startAsNewProcess() throws Exception {
        AppApplication.isConnected = false;
        AppApplication.byhand = false;
        AppApplication.band_type = 0;
        AppApplication.bandVersion = 0;
        AppApplication.status = 0;
        AppApplication.batteryPercent = 0;
        AppApplication.isReceiveVersionInfo = false;
        AppApplication.isShowHourly = AppApplication.isShowSteplength = AppApplication.isShowSleepInterval = false;
        com.quavovik.zhukeyunfuPaichusuo.ui.fragment.MineFragment.isAppUpdate = false;
        de.greenrobot.event.EventBus.getDefault().removeAllStickyEvents();
        clearStatic(FileProvider.class, "sCache", true);
        clearStatic(CommandManager.class, "instance", false);
        clearStatic(CommandManager.class, "mContext", false);
        clearStatic(NetHelper.class, "instance", false);
        clearStatic(NetHelper.class, "mContext", false);
    }

    private static void clearStatic(Class<?> owner, String name, boolean isMap) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        if (isMap) ((Map<?, ?>) field.get(null)).clear();
        else field.set(null, null);
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads first). */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Logs in through the app's own login screen and returns the MainActivity intent it starts. */
    public static Intent login(String phone, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("login reply", new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing() || ShadowToast.getLatestToast() != null;
            }
        });
        return nextStarted(login);
    }

    public static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Every text shown on the screen, in layout order. */
    public static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) out.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }
}
