/*
 * Drives the lucky-wheel screen through all three of a logged-in user's draws, then checks the
 * older draw screen. Each round clicks go, lets the main looper run past the spin with spinEnds,
 * and reads the result popup with prize. A 再来一次 result is a free spin: closing its popup starts
 * the next spin without spending a draw. The first real prize is shared through a chooser, and a
 * fourth click must be refused with a toast. The local variable last carries the previous popup so
 * spinEnds can prove that each result opened a new one.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** The lucky wheel (a local draw; nothing in the app opens it yet). */
@RunWith(RobolectricTestRunner.class)
public class ChoujiangActivityTest extends AppTestSupport {

    @Test
    public void threeDrawsShowThePrizeAndShareIt() throws Exception {
        login("13800000001", "123456");
        // Gives every data source the shadow player is handed a 350 ms clip with no preparation
        // delay, so the wheel's sound can be prepared and played during the spin.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource sound) { // what res/raw/shake.wav is on a device
                return new ShadowMediaPlayer.MediaInfo(350, 0);
            }
        });
        ChoujiangActivity wheel = Robolectric.buildActivity(ChoujiangActivity.class).setup().get();
        TextView count = (TextView) wheel.findViewById(R.id.choujiang_count);
        assertEquals("您还有3次抽奖机会", count.getText().toString());
        java.util.List<String> prizes = Arrays.asList(wheel.getResources().getStringArray(R.array.names));
        PopupWindow last = null;
        boolean shared = false;
        // left is the count expected after each click, because the label drops as soon as go is
        // pressed, before the spin ends: 3 becomes 2 on the first round, then 1, then 0.
        for (int left = 2; left >= 0; left--) {
            wheel.findViewById(R.id.go).performClick();
            assertEquals("您还有" + left + "次抽奖机会", count.getText().toString());
            PopupWindow pop = spinEnds(wheel, last);
            // A free result can repeat, so this loops until a real prize comes up; the label must
            // keep showing left throughout.
            while (prize(pop).equals("再来一次")) { // a free spin: the draw is given back
                assertEquals(View.GONE, pop.getContentView().findViewById(R.id.btn_share).getVisibility());
                assertEquals("再接再厉", ((TextView) pop.getContentView().findViewById(R.id.tv_tip)).getText().toString());
                // Closing a free-spin popup starts the next spin by itself, which is why spinEnds
                // follows with no click on go.
                pop.getContentView().findViewById(R.id.btn_ikow).performClick();
                assertEquals("您还有" + left + "次抽奖机会", count.getText().toString());
                last = pop;
                pop = spinEnds(wheel, last);
            }
            assertTrue(prize(pop), prizes.contains(prize(pop)));
            // Sharing is checked only on the first real prize; later rounds just close the popup.
            if (!shared) {
                pop.getContentView().findViewById(R.id.btn_share).performClick();
                Intent chooser = nextStarted(wheel);
                // A chooser carries the real send intent in EXTRA_INTENT; if that is absent, the
                // intent itself is read as the send.
                Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals("我在筑客云抽中了金币", (send != null ? send : chooser).getStringExtra(Intent.EXTRA_TEXT));
                shared = true;
            }
            pop.getContentView().findViewById(R.id.btn_ikow).performClick();
            assertEquals(false, pop.isShowing());
            last = pop;
        }
        // Clears earlier toasts so the check below sees only the toast from this fourth click.
        ShadowToast.reset();
        wheel.findViewById(R.id.go).performClick();
        assertEquals("您的抽奖次数已用完，请继续努力", ShadowToast.getTextOfLatestToast());
        assertEquals("您还有0次抽奖机会", count.getText().toString());

        StringBuilder backup = new StringBuilder(); // the older draw screen only tells it is closed
        // collectTexts gathers the text of every view under the decor view, so the message is
        // found wherever the layout puts it.
        collectTexts(Robolectric.buildActivity(ChoujiangBeifenActivity.class).setup().get().getWindow().getDecorView(), backup);
        assertTrue(backup.toString(), backup.toString().contains("活动暂未开放，敬请期待"));
    }

    /** Lets the wheel turn to its end (4 s) and returns the new result popup. */
    private static PopupWindow spinEnds(ChoujiangActivity wheel, PopupWindow before) {
        // 4500 ms covers the 4 s spin with some margin, so the popup posted at its end has been
        // shown.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        PopupWindow pop = Shadows.shadowOf(wheel.getApplication()).getLatestPopupWindow();
        // The application's latest popup could still be the one from the round before; a different
        // object proves this spin opened its own.
        assertNotSame(before, pop);
        assertTrue(pop.isShowing());
        return pop;
    }

    /**
     * The prize text sits in tv_money; a free spin reads 再来一次 there.
     */
    private static String prize(PopupWindow pop) {
        return ((TextView) pop.getContentView().findViewById(R.id.tv_money)).getText().toString();
    }
}
