/*
 * Shows one health measurement (heart rate, blood pressure, blood oxygen or tiredness) as a day,
 * week or month page. onCreate calls init, which reads the intent extras. YE picks the three
 * fragments, the title and the activity to return to, and YE_FRAGMENT picks which of the three
 * fragments is shown first. The three tab views then swap fragments into the frame through one
 * shared listener, and setSelect keeps the tab highlight in step. The back key and the left title
 * image share one return path, chosen by the JUMP_TYPE extra.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.bloodoxygen.BloodOxygenDayFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.bloodoxygen.BloodOxygenMonthFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.bloodoxygen.BloodOxygenWeekFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.bloodpressure.BloodPressureDayFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.bloodpressure.BloodPressureMonthFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.bloodpressure.BloodPressureWeekFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.heartrate.HeartRateDayFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.heartrate.HeartRateMonthFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.heartrate.HeartRateWeekFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.tired.TiredDayFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.tired.TiredMonthFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.tired.TiredWeekFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.measure.BloodOxActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.measure.BloodPressureActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.measure.HeartRateActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.measure.MeasureActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.measure.TireActivity;

public class HrBpOActivity extends WeikeBaseActivity {
    private static final String TAG = "HrBpOActivity";
    private Intent backIntent;
    private FrameLayout frameLayout;
    private View mRootView;
    /**
     * Intent extra key for the initial tab index: 0 day, 1 week, 2 month; when the extra is
     * missing, init uses 0.
     */
    public static final String YE_FRAGMENT = "fragment";
    /**
     * Accepted values of the YE extra; each one selects a fragment trio, a title and a back target
     * in init.
     */
    public static final String YE_HR = "HR";
    public static final String YE_BP = "BP";
    public static final String YE_BO = "BO";
    public static final String YE_TIRED = "tired";
    /**
     * Extra keys for the measurement kind and the jump type; init reads both from the launching
     * intent.
     */
    public static String YE = "YE";
    public static String JUMP_TYPE = "jumpType";
    /**
     * A value of 1 sends the user to MeasureActivity on leaving; any other value launches
     * backIntent.
     */
    private int type;//数据来源类型
    private TextView[] textViews;

    private int ye_fragment = 0;

    private TextView title;
    private View view;

    /**
     * Stays false until the first setSelect call, so the fragment that init shows first appears
     * without the slide animation, and every later swap slides in from the right.
     */
    private boolean FLAG_ONCLICK = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColor(getResources().getColor(R.color.heart_rate_bg));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        mRootView = getWindow().getDecorView().getRootView();
        init();

    }

    private Fragment fragment_day;
    private Fragment fragment_week;
    private Fragment fragment_month;
    private TextView ri;
    private TextView zhou;
    private TextView yue;

    @Override
    public void initTitleBar() {
        // Kept in a field because the tired branch of init recolors this title bar; the fixed ARGB
        // color below is what the other kinds keep.
        view = findViewById(R.id.title);
        view.setBackgroundColor(0xfff0776e);


    }

    private void init() {
        ri = (TextView) findViewById(R.id.ri);
        zhou = (TextView) findViewById(R.id.zhou);
        yue = (TextView) findViewById(R.id.yue);
        title = (TextView) findViewById(R.id.smart_bracelet_title);
        frameLayout = (FrameLayout) findViewById(R.id.frame);
        // One listener instance serves all three tabs and dispatches on the clicked view's id.
        listener = getOnClickListener();

        // Array order must match the tab indices 0 day, 1 week, 2 month that setSelect and
        // YE_FRAGMENT use.
        textViews = new TextView[]{ri, zhou, yue};
        ri.setOnClickListener(listener);
        zhou.setOnClickListener(listener);
        yue.setOnClickListener(listener);


        Bundle mBundle = getIntent().getExtras();
        String ye = mBundle.getString(YE);
        type = mBundle.getInt(JUMP_TYPE);
        ye_fragment = mBundle.getInt(YE_FRAGMENT, 0);
        // backIntent gets its target class in the switch below and is launched when the user
        // leaves the page.
        backIntent = new Intent();

        // A value matching none of the cases falls to default, leaving all three fragment fields
        // unset and backIntent without a target class.
        switch (ye) {
            case YE_HR:
                fragment_day = new HeartRateDayFragment();
                fragment_week = new HeartRateWeekFragment();
                fragment_month = new HeartRateMonthFragment();
                title.setText(getText(R.string.user_my_heart_rate));
                backIntent.setClass(this, HeartRateActivity.class);

                break;
            case YE_BP:
                fragment_day = new BloodPressureDayFragment();
                fragment_week = new BloodPressureWeekFragment();
                fragment_month = new BloodPressureMonthFragment();
                title.setText(getText(R.string.blood_pressure_title));
                backIntent.setClass(this, BloodPressureActivity.class);

                break;
            case YE_BO:
                fragment_day = new BloodOxygenDayFragment();
                fragment_week = new BloodOxygenWeekFragment();
                fragment_month = new BloodOxygenMonthFragment();
                title.setText(getText(R.string.blood_oxygen_title));
                backIntent.setClass(this, BloodOxActivity.class);

                break;
            case YE_TIRED:
                fragment_day = new TiredDayFragment();
                fragment_week = new TiredWeekFragment();
                fragment_month = new TiredMonthFragment();

                /**
                 * 加系统状态栏
                 */
                setStatusBarColor(getResources().getColor(R.color.tired_bg));
                initStatusBarColor();

                title.setText(getText(R.string.tired_title));
                // The title text, the title bar and all three tabs switch to the tired color, so
                // the whole header matches the status bar color set above.
                title.setBackgroundResource(R.color.tired_bg);
                view.setBackgroundResource(R.color.tired_bg);

                for (int j = 0; j < 3; j++) {
                    textViews[j].setBackgroundResource(R.drawable.tired_rzy_select);
                }


                backIntent.setClass(this, TireActivity.class);

                break;
            default:
                break;
        }
        // Picks the initial page from YE_FRAGMENT; a value outside 0 to 2 adds no fragment.
        switch (ye_fragment) {
            case 0:
                setFragmentView(fragment_day);
                break;
            case 1:
                setFragmentView(fragment_week);
                break;
            case 2:
                setFragmentView(fragment_month);
                break;
            default:
                break;

        }

        // Runs after the first setFragmentView so that this first commit is not animated; from
        // here on FLAG_ONCLICK is true.
        setSelect(ye_fragment);
    }

    private View.OnClickListener listener;

    /**
     * Each tab first moves the highlight and then puts its own fragment into the frame, so the
     * same three fragment objects are reused on every tap.
     */
    public View.OnClickListener getOnClickListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ri:
                        setSelect(0);
                        setFragmentView(fragment_day);
                        break;
                    case R.id.zhou:
                        setSelect(1);
                        setFragmentView(fragment_week);
                        break;
                    case R.id.yue:
                        setSelect(2);
                        setFragmentView(fragment_month);
                        break;
                    default:
                        break;
                }
            }
        };
        return listener;
    }


    /**
     * Replaces whatever fragment occupies R.id.frame with f; the push-in-right and push-out-left
     * animation applies only once FLAG_ONCLICK is set.
     */
    private void setFragmentView(Fragment f) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (FLAG_ONCLICK) {
            transaction.setCustomAnimations(R.anim.push_in_right, R.anim.push_out_left);
        }

        transaction.replace(R.id.frame, f);


        // commit schedules the transaction rather than running it at once, so the frame changes on
        // a later pass of the main thread.
        transaction.commit();
    }

    /**
     * Clears the selected state of all three tabs, then selects tab i; for example, setSelect(1)
     * leaves only zhou selected. The value 4 clears every tab without selecting one and leaves
     * FLAG_ONCLICK unchanged.
     */
    private void setSelect(int i) {
        for (int j = 0; j < 3; j++) {
            textViews[j].setSelected(false);
        }
        if (i != 4) {
            textViews[i].setSelected(true);
            FLAG_ONCLICK = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the callback; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back mirrors the left title image: type 1 opens MeasureActivity without finishing this
        // page, and any other type starts backIntent and then finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (type == 1) {
                MeasureActivity.startMeasureActivity(this);
            } else {
                startActivity(backIntent);
                finish();
            }
        }

        // The event still goes on to the base class afterwards, for the back key as for every
        // other key.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Bound through HrBpOActivity$$ViewInjector, which forwards the clicks of both views to this
     * method.
     */
    @OnClick({R.id.left_image, R.id.smart_bracelet_share})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                if (type == 1) {
                    MeasureActivity.startMeasureActivity(this);
                } else {
                    startActivity(backIntent);
                    finish();
                }
                break;

            case R.id.smart_bracelet_share:
                // The share call receives the chart frame view together with the health news
                // string.
                AppApplication.showShare(this, getResources().getString(R.string.health_news), frameLayout);

                break;

            default:
                break;
        }
    }
}
