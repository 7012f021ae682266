/*
 * Pages through content for one entry chosen in the list screen. The "title" and "count" extras
 * are read first because initview hands them to ComonDetailPagerAdadper, and initlistener then
 * needs the ViewPager that initview found. The toolbar title view serves as a page indicator,
 * starting at page 1 and updated on each page change.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.adapter.ComonDetailPagerAdadper;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;

public class CommonListDetailActivity extends BaseActivity {
    private ViewPager mViewPager;
    private TextView mTvtitle;
    private String  mDesc;
    private String mTitle;
    private String  mCount;
    private String TAG = "CommonListDetailActivity";

    @Override
    protected void onActivityStart() {
        Intent intent = getIntent();
        mDesc = intent.getStringExtra("title");
        mCount = intent.getStringExtra("count");
        initview();
        initlistener();
    }

    private void initlistener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so selecting position 2 shows page 3.
                mTvtitle.setText("第"+(position+1)+"页");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initview() {
        mTvtitle = (TextView) findViewById(R.id.toolbar_title);
        mTvtitle.setText("第1页");
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewPager.setAdapter(new ComonDetailPagerAdadper(mDesc,mCount));
    }

    @Override
    protected String setToolBarTitle() {
        // Returns an empty title; the toolbar_title view gets its page label from initview and the
        // page listener instead.
        return "";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_listdetail_common;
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
