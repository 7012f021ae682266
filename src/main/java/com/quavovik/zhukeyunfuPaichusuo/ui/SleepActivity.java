/*
 * Shows sleep data as day, week or month pages, each page a fragment placed in the sleep_content
 * container. onCreate builds the fragment manager, the three-tab array and two sets of fragments,
 * and initContent then shows the day page. Each time a page is chosen, AppApplication.status
 * decides between the new set (status 0xc0) and the old set. showFragment then swaps that fragment
 * in and marks the matching tab selected. The back button closes the activity, and the share
 * button hands the title and content view to AppApplication.showShare.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.sleep.SleepDayFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.sleep.SleepMonthFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.sleep.SleepWeekFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.sleep.oldSleep.OldSleepDayFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.sleep.oldSleep.OldSleepMonthFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.sleep.oldSleep.OldSleepWeekFragment;

public class SleepActivity extends WeikeBaseActivity{
    public static final String TAG = SleepActivity.class.getSimpleName();

    /**组件*/
    @InjectView(R.id.smart_bracelet_topbar)
    RelativeLayout commonTopBar;
    @InjectView(R.id.smart_bracelet_title)
    TextView mTitle;
    @InjectView(R.id.left_image)
    ImageView mBack;
    @InjectView(R.id.smart_bracelet_share)
    ImageView mShare;
    @InjectView(R.id.sleep_content)
    View mRootView;
    /**数据成员*/
    private Intent mIntent;
    private Bundle mBundle;
    private FragmentManager mFragmentManager;
    /**
     * Each fragment is created once in initFragment and reused, so switching tabs puts one of
     * these same instances back into the container instead of making a new one.
     */
    private Fragment fragment_day, fragment_week, fragment_month,fragment_day_old, fragment_week_old, fragment_month_old;
    private TextView[] textViews;
    /**
     * initContent copies type and version from AppApplication, and version only appears in a log
     * line. The new-or-old choice reads AppApplication.status directly instead of these fields.
     */
    int type;
    float version;
    int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColor(getResources().getColor(R.color.sleep_bg));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep);

        mFragmentManager = getSupportFragmentManager();
        // The order day, week, month matches the indices 0, 1 and 2 that showFragment and onClick
        // use.
        textViews = new TextView[]{
                (TextView) findViewById(R.id.tv_day),
                (TextView) findViewById(R.id.tv_week),
                (TextView) findViewById(R.id.tv_month)
        };
        // initFragment must come first, because initContent shows fragment_day or fragment_day_old
        // and both are null until initFragment runs.
        initFragment();
        initContent();
        mShare.setVisibility(View.VISIBLE);
    }

    private void initFragment() {
        fragment_day = new SleepDayFragment();
        fragment_week = new SleepWeekFragment();
        fragment_month = new SleepMonthFragment();

        fragment_day_old = new OldSleepDayFragment();
        fragment_week_old = new OldSleepWeekFragment();
        fragment_month_old = new OldSleepMonthFragment();

    }

    private void initContent() {
        type = AppApplication.band_type;
        version = AppApplication.bandVersion;

        mIntent = getIntent();
        // With no intent no page is shown, and the container stays empty until a tab is clicked.
        if (mIntent != null) {
            mBundle = mIntent.getExtras();
            if (mBundle != null) {

            }
            //判断使用新界面还是旧界面
            Log.i("lq789","version:"+version+"AppApplication.status:"+AppApplication.status);
            // This is the same test onClick uses, so the first page comes from the same set the
            // tabs will show while status keeps its value.
            if(AppApplication.status==0xc0){
                //新界面
                Log.i("lq789","新界面");
                showFragment(fragment_day, 0);
            }else{
                //旧界面
                Log.i("lq789","旧界面");
                showFragment(fragment_day_old, 0);
            }

        }
    }

    /**
     * commit only schedules the replacement, so the new fragment appears after the current
     * main-thread work finishes. All three tabs are cleared first so that at most one stays
     * selected. Index 4 leaves none selected, and any other value outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException. For example, index 1 clears all three tabs and then selects
     * the week tab.
     */
    private void showFragment(Fragment fragment, int index) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.sleep_content, fragment);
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
        commonTopBar.setBackgroundColor(0xff31a1d3);
        mTitle.setText(getResources().getString(R.string.sleep_title));
    }

    @Override
    @OnClick({R.id.left_image,R.id.smart_bracelet_share,R.id.tv_day,R.id.tv_week,R.id.tv_month})
    public void onClick(View v) {
        // Each tab click checks AppApplication.status again, so if status changes between clicks,
        // the next page comes from the other fragment set.
        switch (v.getId()) {
            case R.id.tv_day:
                    if(AppApplication.status==0xc0){
                        showFragment(fragment_day, 0);
                    }else{
                        showFragment(fragment_day_old, 0);
                    }
                break;
            case R.id.tv_week:
                if(AppApplication.status==0xc0) {
                    showFragment(fragment_week, 1);
                }else{
                    showFragment(fragment_week_old, 1);
                }
                break;
            case R.id.tv_month:
                if(AppApplication.status==0xc0) {
                    showFragment(fragment_month, 2);
                }else{
                    showFragment(fragment_month_old, 2);
                }
                break;
            case R.id.left_image:
                finish();
                break;
            case R.id.smart_bracelet_share:
                // Passes the fragment container together with the sleep title string.
                AppApplication.showShare(this,getResources().getString(R.string.sleep_title),mRootView);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("result","onActivityResult");
    }
}
