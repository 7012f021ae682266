/*
 * Tests the real-name check for a freshly registered, unverified account. Before the check, tile 0
 * of the home grid leads to NoRenzheng with the tile title as an extra, and the banner opens
 * RenZhengActivity. Names and ID numbers are checked on the form for an empty name, a wrong length
 * and a failed check. A valid pair shows a success dialog, and confirming it finishes the screen,
 * stores the flag and returns to the main screen. The main screen then logs in silently, hides the
 * banner and lets tile 0 open attendance. The other helpers start the main screen with its BLE
 * service bound, find a screen's own dialog and tap a grid tile. ChangePasswordActivityTest also
 * uses the dialog helper.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.user;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.service.BluetoothLeService;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.home.KaoqinActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.NoRenzhengActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static com.quavovik.zhukeyunfuPaichusuo.ui.user.ZhuCeActivityTest.registerOnServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Real-name check, with roster phone 13700000007 registered for this test. */
@RunWith(RobolectricTestRunner.class)
public class RenZhengActivityTest extends AppTestSupport {

    @Test
    public void realNameCheckUnlocksTheHomeGrid() throws Exception {
        registerOnServer("13700000007", "wugang01");
        MainActivity main = startMain(login("13700000007", "wugang01"));
        // "0" is the status of an unverified account, which is why the grid tile is blocked.
        assertEquals("0", AppApplication.baseInfo.AUTHENTICATIONSTATUS);
        Intent blocked = clickGrid(main, 0);
        assertEquals(NoRenzhengActivity.class.getName(), blocked.getComponent().getClassName());
        assertEquals("考勤管理", blocked.getStringExtra("title"));

        main.findViewById(R.id.renzheng).performClick();
        assertEquals(RenZhengActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // The form is reached through the blocked-tile screen's button, using the intent that
        // screen was started with.
        NoRenzhengActivity no = Robolectric.buildActivity(NoRenzhengActivity.class, blocked).setup().get();
        no.findViewById(R.id.gotorenzheng).performClick();
        final RenZhengActivity ren = Robolectric.buildActivity(RenZhengActivity.class, nextStarted(no)).setup().get();

        confirm(ren, "", "510107198709220059");
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        // This ID is one digit short of the 18 the next cases use.
        confirm(ren, "吴刚", "51010719870922005");
        assertEquals("身份证号位数不对", ShadowToast.getTextOfLatestToast());
        // This has the right length but differs from the valid number in its last digit, so it
        // fails the check.
        confirm(ren, "吴刚", "510107198709220058");
        assertEquals("身份证号码错误", ShadowToast.getTextOfLatestToast());

        confirm(ren, "吴刚", "510107198709220059");
        AlertDialog dialog = dialogOf(ren);
        assertEquals("实名认证成功", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("confirmed", new Callable<Boolean>() {
            public Boolean call() {
                return ren.isFinishing();
            }
        });
        // Confirming the dialog must store the isrenzheng flag before the screen finishes.
        assertTrue(SPUtils.getBoolean(ren, "isrenzheng", false));
        Intent back = nextStarted(ren);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());

        MainActivity again = startMain(back);
        // The new main screen logs in again on its own, and the status only becomes "1" once that
        // reply arrives.
        waitUntil("silent re-login", new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(AppApplication.baseInfo.AUTHENTICATIONSTATUS);
            }
        });
        assertEquals(View.GONE, again.findViewById(R.id.renzheng).getVisibility());
        assertEquals(KaoqinActivity.class.getName(), clickGrid(again, 0).getComponent().getClassName());
    }

    /** Waits for the next dialog that the screen itself shows (the main screen may show its update dialog meanwhile). */
    public static AlertDialog dialogOf(final Activity screen) throws Exception {
        // Only dialogs shown after this call are looked at, so a dialog already shown when it is
        // called is not found.
        final int shown = ShadowDialog.getShownDialogs().size();
        final AlertDialog[] found = new AlertDialog[1];
        waitUntil("dialog of " + screen, new Callable<Boolean>() {
            public Boolean call() {
                List<Dialog> all = ShadowDialog.getShownDialogs();
                // Each new dialog's context is unwrapped through ContextWrapper until it reaches
                // the screen or something that is not a wrapper. A later match overrides an
                // earlier one. With two dialogs already shown, an update dialog from the main
                // screen at index 2 and this screen's dialog at index 3, only index 3 matches.
                for (int i = shown; i < all.size(); i++) {
                    Context c = all.get(i).getContext();
                    while (c instanceof ContextWrapper && c != screen) c = ((ContextWrapper) c).getBaseContext();
                    if (c == screen && all.get(i).isShowing()) found[0] = (AlertDialog) all.get(i);
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static void confirm(RenZhengActivity ren, String name, String id) {
        ((EditText) ren.findViewById(R.id.cardname)).setText(name);
        ((EditText) ren.findViewById(R.id.cardnumber)).setText(id);
        ren.findViewById(R.id.makesurebutton).performClick();
    }

    /** Starts the main screen; its BLE service binds as on a device (Robolectric binds nothing unless told). */
    public static MainActivity startMain(Intent intent) {
        // Without this registration, the service the main screen asks to bind gets no binder. This
        // maps the service's component to the binder of a created BluetoothLeService.
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                Robolectric.buildService(BluetoothLeService.class).create().get().onBind(null));
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Lays the home screen out and taps a tile of its grid; returns the screen it starts. */
    static Intent clickGrid(MainActivity main, int position) throws Exception {
        // The condition is already true, so the wait ends at once.
        waitUntil("idle", new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
        View root = main.getWindow().getDecorView();
        // A fixed 1080 by 4000 pixel layout makes the RecyclerView create its item holders, so
        // findViewHolderForAdapterPosition can return one.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.id_recyclerview);
        // This drains screens started earlier, for example during startup, so the next started
        // intent comes from the tile.
        while (nextStarted(main) != null) { }
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent started = nextStarted(main);
        // The tile must start exactly one screen.
        assertNull(nextStarted(main));
        return started;
    }
}
