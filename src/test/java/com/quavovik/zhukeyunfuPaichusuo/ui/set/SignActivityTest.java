/*
 * Drives the 我的行走 ranking screen against the local server: joining, claiming coins, switching
 * ranking tabs, refreshing, loading more, liking, commenting and replying. Set-up goes over HTTP
 * through post and get, with registerOnServer and commentAs acting as other members, while
 * bandSteps stores today's band record locally. Rows are read by rendering fresh adapter views
 * through row, but taps that animate need the on-screen view from child. click, send and
 * tapAnimated clear toasts first, so a later toast check only sees what that action caused. pull
 * fakes a finger drag for refresh and load more.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import java.time.Duration;

import java.time.LocalDate;
import java.util.Date;
import java.util.concurrent.Callable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 我的行走 (roster phones 13700000012 and 13700000013 belong to this class). */
@RunWith(RobolectricTestRunner.class)
public class SignActivityTest extends AppTestSupport {

    @Test
    public void bandStepsJoinClaimTabsRefreshAndLoadMore() throws Exception {
        registerOnServer("13700000013", "zheng2024"); // in the programme with 15000 steps today: first row
        registerOnServer("13700000012", "sun2024");   // 5200 steps yesterday, not in the programme yet
        login("13700000012", "sun2024");
        // Today's band record with 1500 steps, which the screen shows and sends when joining.
        bandSteps(1500, 60);
        final SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        // The join button's text does not change on this reply, so the screen's log line is the
        // only sign the first load finished.
        waitUntil("the reply 请先注册 (the button keeps its text)", new Callable<Boolean>() {
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SignActivity")) {
                    if (item.msg.startsWith("getdatafrominternet:") && item.msg.contains("请先注册")) return true;
                }
                return false;
            }
        });
        assertEquals("起步金币6.0金", text(sign, R.id.start_gold));
        assertEquals("1500", text(sign, R.id.today_step));

        // Joining turns the button into the claim for yesterday's coins.
        click(sign, R.id.start_gold);
        waitText(sign, R.id.start_gold, "领取昨日5.0金");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1500步", text(sign, R.id.self_stepcount)); // the band's steps sent before joining
        click(sign, R.id.start_gold);
        waitText(sign, R.id.start_gold, "已领取明日再来");
        assertEquals("领取成功，获得5.0金", ShadowToast.getTextOfLatestToast());
        // 6.0 starting coins plus the 5.0 just claimed gives 11.0.
        assertEquals("累计赚钱 11.0 金", text(sign, R.id.tv_yue));
        assertEquals("第13名", text(sign, R.id.self_rank));
        ListView list = (ListView) sign.findViewById(R.id.list_paihang);
        // The first page holds 10 rows; the user's rank of 13 appears in the list only after
        // loading more.
        assertEquals(10, list.getAdapter().getCount());
        assertTrue(row(list, 0), row(list, 0).startsWith("郑浩\n消耗560卡路里\n15000步\n"));

        click(sign, R.id.yesterday_paihang);
        waitText(sign, R.id.self_stepcount, "5200步");
        assertTrue(row(list, 0), row(list, 0).startsWith("李娜\n消耗450卡路里\n12030步\n"));
        click(sign, R.id.tomorrow_paihang);
        // This tab sums the month: when yesterday is in the same month, 5200 + 1500 = 6700; on the
        // first of a month only today's 1500 counts.
        boolean sameMonth = LocalDate.now().minusDays(1).getMonth() == LocalDate.now().getMonth();
        waitText(sign, R.id.self_stepcount, (sameMonth ? 6700 : 1500) + "步");
        click(sign, R.id.month_paihang);
        waitUntil("coins ranking", new Callable<Boolean>() {
            public Boolean call() {
                // The coin ranking hides the step count and shows the coin total instead.
                return sign.findViewById(R.id.self_stepcount).getVisibility() == View.GONE;
            }
        });
        assertEquals("11.0", text(sign, R.id.self_total_bill));

        View refresh = sign.findViewById(R.id.refreshLayout);
        // A 300 px downward pull triggers refresh, shown by the 刷新完成 text.
        pull(refresh, 300);
        waitUntil("refresh done", hasText(refresh, "刷新完成"));
        click(sign, R.id.today_paihang);
        waitText(sign, R.id.self_stepcount, "1500步");
        ScrollView scroll = (ScrollView) ((android.view.ViewGroup) refresh).getChildAt(0);
        // The inner ScrollView must be at its bottom, or an upward pull would scroll it instead of
        // loading more.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        pull(refresh, -300);
        waitUntil("load more done", hasText(refresh, "加载完成"));
        assertEquals(13, list.getAdapter().getCount());
        // The loaded row starts with its rank, 13, at index 12.
        assertTrue(row(list, 12), row(list, 12).startsWith("13\n孙丽\n消耗60卡路里\n1500步\n"));
    }

    @Test
    public void likeARowAndYourselfRefuseASecondLikeAndComment() throws Exception {
        registerOnServer("13700000013", "zheng2024");
        // The record id is the member's phone, an underscore and today's date as yyyyMMdd, built
        // by removing the dashes from LocalDate's text.
        commentAs("13600000011", "walk0011", "13600000018_" + LocalDate.now().toString().replace("-", ""), "走得真快");
        login("13700000013", "zheng2024");
        final SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        // With 15000 steps this user ranks first.
        waitText(sign, R.id.self_rank, "第1名");
        final ListView list = (ListView) sign.findViewById(R.id.list_paihang);
        assertTrue(row(list, 1), row(list, 1).startsWith("谢军\n"));

        // Animated taps need the view on the screen; a fresh adapter view from row is never drawn.
        tapAnimated(child(list, 1).findViewById(R.id.zan_image));
        waitUntil("row liked", rowHas(list, 1, "郑浩觉得很赞"));
        tapAnimated(child(list, 1).findViewById(R.id.zan_image));
        waitUntil("refused like", toastShown());
        assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast());
        tapAnimated(sign.findViewById(R.id.self_zan_image));
        waitUntil("own row liked", rowHas(list, 0, "郑浩觉得很赞"));
        // The refused second like left the row's count at 1.
        assertEquals("1", ((TextView) child(list, 1).findViewById(R.id.zancount)).getText().toString());

        // A fresh adapter view has a working comment button, so it serves to open the comment box.
        list.getAdapter().getView(2, null, list).findViewById(R.id.btn_input_comment).performClick();
        // A single space is refused as empty.
        send(" ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        send("加油");
        waitUntil("comment shown", rowHas(list, 2, "郑浩：加油"));

        // Tapping another member's name makes the next comment a reply, shown in the box's hint.
        tapName(list, 2, "黄勇：走得真快", "黄勇");
        assertEquals("回复 黄勇：", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_comment)).getHint().toString());
        send("谢谢");
        waitUntil("reply shown", rowHas(list, 2, "郑浩 回复 黄勇：谢谢"));
        click(sign, R.id.yesterday_paihang); // another day's ranking, then today's again from the server
        waitUntil("yesterday", new Callable<Boolean>() {
            public Boolean call() {
                return !row(list, 2).contains("加油");
            }
        });
        click(sign, R.id.today_paihang);
        // After the reload the comments come back from the server in the order they were written.
        waitUntil("stored comments", rowHas(list, 2, "黄勇：走得真快\n郑浩：加油\n郑浩 回复 黄勇：谢谢\n"));
        assertTrue(row(list, 1).contains("郑浩觉得很赞"));
        assertTrue(row(list, 0).contains("郑浩觉得很赞"));
        android.app.Dialog last = ShadowDialog.getLatestDialog();
        tapName(list, 2, "郑浩：加油", "郑浩"); // your own name: no reply to yourself
        // No new dialog opened, so the latest is still the same object.
        assertTrue(last == ShadowDialog.getLatestDialog());
    }

    /** Types text into the open comment box and taps 发送. */
    static void send(String text) {
        // Assumes the comment box is the latest dialog.
        android.app.Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.et_comment)).setText(text);
        ShadowToast.reset();
        input.findViewById(R.id.btn_comment_send).performClick();
    }

    /** Taps a name in one comment line of a ranking row. */
    static void tapName(ListView list, int position, String line, String name) {
        // Each child of comment_list is one TextView per comment line.
        android.view.ViewGroup lines = (android.view.ViewGroup) list.getAdapter().getView(position, null, list).findViewById(R.id.comment_list);
        for (int i = 0; i < lines.getChildCount(); i++) {
            TextView tv = (TextView) lines.getChildAt(i);
            // Only a line whose whole text equals line is searched for spans.
            if (!tv.getText().toString().equals(line)) continue;
            android.text.Spanned text = (android.text.Spanned) tv.getText();
            for (android.text.style.ClickableSpan span : text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)) {
                // Every span covering exactly name is clicked, so a name appearing twice in a line
                // is clicked twice.
                if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(name)) span.onClick(tv);
            }
        }
    }

    /** A comment another member wrote on a record, through the server. */
    static void commentAs(String phone, String password, String log, String content) throws Exception {
        // Logs in over HTTP to get the sessionid needed by the comment call.
        String sid = new JSONObject(post("app/login", "account=" + phone + "&password=" + password)).getJSONObject("data").getString("sessionid");
        // Only content is URL-encoded, so the other values must not contain & or =;
        // accountidfabulous is sent as the literal text null.
        assertTrue(post("app/sign/comment", "accountid=" + phone + "&sessionid=" + sid + "&staticbilllogid=" + log
                + "&content=" + java.net.URLEncoder.encode(content, "UTF-8") + "&accountidfabulous=null").contains("评论成功"));
    }

    static Callable<Boolean> toastShown() {
        return SportSignActivityTest.toastShown();
    }

    static Callable<Boolean> rowHas(final ListView list, final int position, final String expected) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return row(list, position).contains(expected);
            }
        };
    }

    /** The row view on the screen (after a layout pass). */
    static View child(ListView list, int position) {
        // 50 ms of looper time lets layout run; the position is then mapped to a child index,
        // which yields null when the row is off screen.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** A tap on a view that grows for 500 ms before it acts. */
    static void tapAnimated(View v) {
        ShadowToast.reset();
        v.performClick();
        // Twelve steps of 50 ms make 600 ms, past the 500 ms growth, and run the frames posted
        // along the way.
        for (int i = 0; i < 12; i++) Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The band's record of today as the band sync stores it. */
    static void bandSteps(int steps, int calory) {
        DBModel m = new DBModel();
        m.setType(1);
        m.setStepCount(steps);
        m.setCalory(calory);
        // Noon after the start of today keeps the record well inside today.
        m.setTimeInMillis(DateUtils.getStartTimeStampOfDay(new Date()) + 12 * 3600 * 1000L);
        m.save();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(android.app.Activity a, int id) {
        // Clearing toasts first means a later toast check sees only this click's result.
        ShadowToast.reset();
        a.findViewById(id).performClick();
    }

    static void waitText(final android.app.Activity a, final int id, final String expected) throws Exception {
        waitUntil(expected, new Callable<Boolean>() {
            public Boolean call() {
                // The expected text also names the wait in waitUntil.
                return text(a, id).equals(expected);
            }
        });
    }

    static Callable<Boolean> hasText(final View v, final String expected) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // The texts are gathered afresh on every poll, so later changes are seen.
                StringBuilder b = new StringBuilder();
                collectTexts(v, b);
                return b.toString().contains(expected);
            }
        };
    }

    /** The texts of one ranking row as the list's adapter draws it. */
    static String row(ListView list, int position) {
        StringBuilder b = new StringBuilder();
        // A fresh view from the adapter reflects the adapter's data, not the on-screen view's
        // state.
        collectTexts(list.getAdapter().getView(position, null, list), b);
        return b.toString();
    }

    /** A finger pulling the layout down (dy > 0) or up (dy < 0) and letting go. */
    static void pull(View v, float dy) {
        // ACTION_DOWN at the centre, ten moves 10 ms apart, each a tenth of dy further (30, 60 …
        // 300 px for dy = 300), then ACTION_UP at the full distance after 120 ms.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Registers a roster phone at the server (once; later calls find it registered), as set-up for the tests. */
    static void registerOnServer(String phone, String password) throws Exception {
        String sent = post("app/sendmessage", "phone=" + phone + "&code=1");
        // A reply saying already registered ends set-up here, so repeated calls for the same phone
        // are harmless.
        if (sent.contains("已注册")) return;
        // The debug endpoint hands over the SMS code the server generated for this phone.
        String code = new JSONObject(get("debug/smscode?phone=" + phone)).getString("code");
        String reply = post("app/register", "account=" + phone + "&password=" + password + "&model=1&shortmessage=" + code);
        assertTrue(reply, reply.contains("注册成功"));
    }

    static String post(String path, String form) throws Exception {
        // The body is sent as a form, so callers must encode any value that needs it.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        // An error status makes getInputStream throw, which fails the test.
        return read(c.getInputStream());
    }

    static String get(String path) throws Exception {
        return read(new URL("http://127.0.0.1:" + PORT + "/" + path).openStream());
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        in.close();
        // The body is decoded only once it has all been read, so a multi-byte character split
        // between two reads stays whole.
        return b.toString("UTF-8");
    }
}
