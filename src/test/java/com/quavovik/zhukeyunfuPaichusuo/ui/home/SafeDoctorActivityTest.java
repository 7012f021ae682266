/*
 * Tests the article screen: shownList picks the list on the pager page at the current scroll
 * position, waitForRows polls its adapter count, and pullDown triggers a refresh as a finished
 * pull-down gesture would. The single test checks the first page, opening an article, one
 * load-more step, a tab switch and a refresh that keeps that tab's rows.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.quavovik.zhukeyunfuPaichusuo.AppTestSupport;
import com.quavovik.zhukeyunfuPaichusuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static com.quavovik.zhukeyunfuPaichusuo.ui.home.HomeTilesTest.layout;
import static com.quavovik.zhukeyunfuPaichusuo.ui.home.HomeTilesTest.open;
import static com.quavovik.zhukeyunfuPaichusuo.ui.home.HomeTilesTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SafeDoctorActivityTest extends AppTestSupport {

    /** The list of the page shown now. */
    private static RecyclerView shownList(SafeDoctorActivity activity) {
        layout(activity);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page whose left edge equals the pager's scroll offset is the one on screen; if
            // none matches, null is returned.
            if (page.getLeft() == pager.getScrollX()) return (RecyclerView) page.findViewById(R.id.recyleview);
        }
        return null;
    }

    private static void waitForRows(final SafeDoctorActivity activity, final int rows) throws Exception {
        waitUntil(rows + " rows", new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView list = shownList(activity);
                // A null list counts as not ready, so the wait survives the time before pages
                // exist.
                return list != null && list.getAdapter().getItemCount() == rows;
            }
        });
    }

    /** What the end of a pull-down gesture does: the spinner shows and the refresh listener runs. */
    private static void pullDown(SwipeRefreshLayout view) throws Exception {
        // setRefreshing(true) only shows the spinner; it does not call the refresh listener.
        view.setRefreshing(true);
        // The listener sits in the private field mListener, so a support library with another
        // field name makes getDeclaredField throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
    }

    @Test
    public void articlesByTabOpenLoadMoreAndRefresh() throws Exception {
        assertNotNull(login("13800000001", "123456"));
        final SafeDoctorActivity activity = open(SafeDoctorActivity.class, null);
        // 推荐: the first ten articles and the load-more row
        waitForRows(activity, 11);
        assertTrue(texts(activity).contains("腰肌劳损的预防与缓解"));

        // open an article
        RecyclerView list = shownList(activity);
        // Position 0 is the first article, the one whose URL must end in A1.html below.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        SafeDoctorDetailActivity page = open(SafeDoctorDetailActivity.class, detail);
        assertEquals(detail.getStringExtra("newsurl"),
                Shadows.shadowOf((WebView) page.findViewById(R.id.safeDoctordetail)).getLastLoadedUrl());
        assertTrue(detail.getStringExtra("newsurl").endsWith("/article/A1.html"));

        // load more: the second page is added once
        list.scrollToPosition(10);
        layout(activity);
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        waitForRows(activity, 13);
        // Three more seconds of looper time give any repeated load a chance to add rows; the count
        // must stay 13.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(13, shownList(activity).getAdapter().getItemCount());

        // tab 工地防护, then pull to refresh: still that channel's four articles
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(8);
        // Five rows are that channel's four articles and the load-more row.
        waitForRows(activity, 5);
        layout(activity);
        // The swipe layout is the list's direct parent.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) ((View) shownList(activity).getParent());
        pullDown(swipe);
        // The refresh has finished once the spinner is off.
        waitUntil("refresh reply", new Callable<Boolean>() {
            public Boolean call() {
                return !((SwipeRefreshLayout) ((View) shownList(activity).getParent())).isRefreshing();
            }
        });
        waitForRows(activity, 5);
        String shown = texts(activity);
        assertTrue(shown, shown.contains("手持电动工具安全使用要点") && shown.contains("高处作业安全带正确佩戴方法") && !shown.contains("腰肌劳损的预防与缓解"));
    }
}
