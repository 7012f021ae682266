package com.quavovik.zhukeyunfuPaichusuo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.ui.user.LoginActivity;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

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
