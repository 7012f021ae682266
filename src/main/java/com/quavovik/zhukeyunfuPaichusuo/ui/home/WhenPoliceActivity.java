/*
 * Shows a two-page vertical pager of emergency steps, with dots that track the visible page.
 * onActivityStart builds the dots, inflates both page layouts, gives them to VerticalViewPager and
 * routes its page events to setCurDot. The disabled dot marks the current page, tracked in
 * currentIndex.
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

public class WhenPoliceActivity extends BaseActivity {
    private int currentIndex;
    private VerticalViewPager verticalViewPager;
    private ImageView[] points;

    @Override
    protected void onActivityStart() {
        verticalViewPager = (VerticalViewPager) findViewById(R.id.vertical_viewpager);
        // Called before the listener is set, since setCurDot needs the points array filled.
        initPoint(2);

        List<View> viewList = new ArrayList<>();

        // Page 0 uses whenpolicetwo and page 1 uses whenpoliceone.
        for (int i = 0; i < 2; i++) {
            View view = null;
            if (i == 0) {
                view = getLayoutInflater().inflate(R.layout.whenpolicetwo, null);
            } else {
                view = getLayoutInflater().inflate(R.layout.whenpoliceone, null);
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
        // The third dot in the layout is hidden; only the first two children of points2 are used.
        findViewById(R.id.iv_points3).setVisibility(View.GONE);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.points2);
        points = new ImageView[views];
        for (int i = 0; i < views; i++) {
            // Dots are matched to pages by child order inside points2.
            points[i] = (ImageView) linearLayout.getChildAt(i);
            points[i].setEnabled(true);
            points[i].setTag(i);
        }
        // The pager starts on page 0, so that dot begins disabled.
        currentIndex = 0;
        points[currentIndex].setEnabled(false);
    }
    private void setCurDot(int positon) {
        // Skips the update when the reported page is already current.
        if (positon < 0 || positon > 3 || currentIndex == positon) {
            return;
        }
        // Example: going from page 1 back to 0 disables dot 0, enables dot 1 and sets currentIndex
        // to 0.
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
     * Same layout and title as UnconsciousnessPoliceActivity; only the two page layouts differ.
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
