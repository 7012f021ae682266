/*
 * Shows a two-page vertical pager of emergency instructions with dot indicators that follow the
 * current page. onActivityStart prepares the dots first, then inflates the two page layouts, gives
 * them to VerticalViewPager and sends its page events to setCurDot. points and currentIndex are
 * the shared state; the disabled dot marks the current page.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class UnconsciousnessPoliceActivity extends BaseActivity {
    private int currentIndex;
    private VerticalViewPager verticalViewPager;
    private ImageView[] points;

    @Override
    protected void onActivityStart() {
        verticalViewPager = (VerticalViewPager) findViewById(R.id.vertical_viewpager);
        // Dots must exist before the listener is attached, since setCurDot indexes into points.
        initPoint(2);

        List<View> viewList = new ArrayList<>();

        // Page 0 is unconsciousnesspolicetwo and page 1 is unconsciousnesspoliceone.
        for (int i = 0; i < 2; i++) {
            View view = null;
            if (i == 0) {
                view = getLayoutInflater().inflate(R.layout.unconsciousnesspolicetwo, null);
            } else {
                view = getLayoutInflater().inflate(R.layout.unconsciousnesspoliceone, null);
            }
            viewList.add(view);
        }

        verticalViewPager.setViewList(viewList);
        verticalViewPager.setOnVerticalPageChangeListener(new VerticalViewPager.OnVerticalPageChangeListener() {
            @Override
            public void onVerticalPageSelected(int position) {
                setCurDot(position);
            }
        });

    }
    private void initPoint(int views) {
        // The layout has a third dot, which is hidden because only two pages exist.
        findViewById(R.id.iv_points3).setVisibility(View.GONE);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.points2);
        points = new ImageView[views];
        for (int i = 0; i < views; i++) {
            // Dots are taken by child position, so their order in points2 must match the page
            // order.
            points[i] = (ImageView) linearLayout.getChildAt(i);
            points[i].setEnabled(true);
            points[i].setTag(i);
        }
        currentIndex = 0;
        // Page 0 starts as current, so its dot starts disabled.
        points[currentIndex].setEnabled(false);
    }
    private void setCurDot(int positon) {
        // Returns early when the page is already current, so repeated events change nothing.
        if (positon < 0 || positon > 3 || currentIndex == positon) {
            return;
        }
        // Example: moving from page 0 to 1 disables dot 1, re-enables dot 0 and sets currentIndex
        // to 1.
        points[positon].setEnabled(false);
        points[currentIndex].setEnabled(true);
        currentIndex = positon;
    }


    //设置toolbar的标题
    @Override
    protected String setToolBarTitle() {
        return "紧急手册";
    }
    /**
     * Shares the activity_callpolice layout and the 紧急手册 title.
     */
    @Override
    protected int setLayout() {
        return R.layout.activity_callpolice;
    }

    @Override
    protected int getOutAnimator() {
        return R.anim.slide_right_out;
    }

    @Override
    protected int getInAnimator() {
        return R.anim.slide_left_in;
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

}
