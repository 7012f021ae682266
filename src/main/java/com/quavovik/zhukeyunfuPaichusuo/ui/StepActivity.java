/*
 * Shows step data as day, week or month pages, each a fragment placed in the step_content
 * container. onCreate gets the fragment manager, builds the tab array, creates the three fragments
 * and shows the day page. Tab clicks then call showFragment, which swaps the fragment in and
 * highlights the tab. The back button finishes the activity, and the share button passes the step
 * title and the content view to AppApplication.showShare.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.step.StepDayFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.step.StepMonthFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.step.StepWeekFragment;

public class StepActivity extends WeikeBaseActivity{
    public static final String TAG = StepActivity.class.getSimpleName();

    /**组件*/
    @InjectView(R.id.smart_bracelet_topbar)
    RelativeLayout commonTopBar;
    @InjectView(R.id.smart_bracelet_title)
    TextView mTitle;
    @InjectView(R.id.left_image)
    ImageView mBack;
    @InjectView(R.id.smart_bracelet_share)
    ImageView mShare;
    @InjectView(R.id.step_content)
    View mRootView;
    /**数据成员*/
    private Intent mIntent;
    private Bundle mBundle;
    private FragmentManager mFragmentManager;
    /**
     * Each fragment is created once in initFragment and reused on every tab switch instead of
     * being rebuilt.
     */
    private Fragment fragment_day, fragment_week, fragment_month;
    private TextView[] textViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColor(getResources().getColor(R.color.step_bg));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step);

        mFragmentManager = getSupportFragmentManager();
        // Positions 0, 1 and 2 hold day, week and month, matching the indices onClick passes to
        // showFragment.
        textViews = new TextView[]{
                (TextView) findViewById(R.id.tv_day),
                (TextView) findViewById(R.id.tv_week),
                (TextView) findViewById(R.id.tv_month)
        };
        // initFragment must run before initContent, which shows fragment_day, and fragment_day is
        // null until initFragment assigns it.
        initFragment();
        initContent();
        mShare.setVisibility(View.VISIBLE);
    }

    private void initFragment() {
        fragment_day = new StepDayFragment();
        fragment_week = new StepWeekFragment();
        fragment_month = new StepMonthFragment();
    }

    private void initContent() {
        mIntent = getIntent();
        // Without an intent no page is shown, and the container stays empty until a tab is
        // clicked.
        if (mIntent != null) {
            mBundle = mIntent.getExtras();
            if (mBundle != null) {

            }
            showFragment(fragment_day, 0);
        }
    }

    /**
     * commit schedules the replacement rather than running it at once. Clearing all three tabs
     * before selecting one keeps at most one highlighted. Index 4 selects none, and any other
     * value outside 0 to 2 throws ArrayIndexOutOfBoundsException. For example, index 2 clears all
     * three tabs and then selects the month tab.
     */
    private void showFragment(Fragment fragment, int index) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.step_content, fragment);
        transaction.commit();
        for (int j = 0; j < 3; j++) {
            textViews[j].setSelected(false);
        }
        if (index == 4) {
        } else {
            textViews[index].setSelected(true);
        }
    }

    @Override
    public void initTitleBar() {
        commonTopBar.setBackgroundColor(0xff51b7b4);
        mTitle.setText(getResources().getString(R.string.step_title));
    }

    @Override
    @OnClick({R.id.left_image,R.id.smart_bracelet_share,R.id.tv_day,R.id.tv_week,R.id.tv_month})
    public void onClick(View v) {
        // Unlike the sleep screen, every tab has one fragment, so the clicked id alone picks both
        // the fragment and the tab index.
        switch (v.getId()) {
            case R.id.tv_day:
                showFragment(fragment_day, 0);
                break;
            case R.id.tv_week:
                showFragment(fragment_week, 1);
                break;
            case R.id.tv_month:
                showFragment(fragment_month, 2);
                break;
            case R.id.left_image:
                finish();
                break;
            case R.id.smart_bracelet_share:
                // Passes the fragment container so the share works on the step page currently
                // shown, titled with the step title string.
                AppApplication.showShare(this,getResources().getString(R.string.step_title),mRootView);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
