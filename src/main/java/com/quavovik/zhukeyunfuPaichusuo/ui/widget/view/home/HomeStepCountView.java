/*
 * Shows today's step count on the home screen as a tappable card. The constructor inflates the
 * layout and draws the empty state; callers then pass a StepAndSleepModel to setDBmodelToView to
 * refresh it. A non-zero count from today is shown with a progress bar and a percent of the
 * target, and is saved to SPUtils. Any other input shows a placeholder. A tap anywhere on the card
 * opens StepActivity.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.model.StepAndSleepModel;
import com.quavovik.zhukeyunfuPaichusuo.ui.StepActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;

public class HomeStepCountView extends FrameLayout implements View.OnClickListener {
    private TextView home_step_proj_value;
    private TextView mHome_step_time;

    private ProgressBar iv_step_progress;
    private TextView not_available_data;
    private TextView tv_percent;
    private RelativeLayout rl_progress;
    private View mView;
    private Context mContext;


    public HomeStepCountView(Context context) {
        this(context,null);
    }

    public HomeStepCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mView = View.inflate(context, R.layout.item_home_step, null);
        addView(mView);
        setClickable(true);//设置为可以点击
        setOnClickListener(this);
        // Draws the placeholder state until a caller supplies data.
        setDBmodelToView(null);
    }

    /**
     * Views are looked up again on every call. Null, a record from another day, and zero steps all
     * give the same placeholder: "--" with today's date.
     */
    public void setDBmodelToView(StepAndSleepModel dbModel) {
        String nowTime = DateUtils.getADate(mContext);
        String today = nowTime.trim();// 今天的日期

        home_step_proj_value = (TextView) mView.findViewById(R.id.home_step_proj_value);
        mHome_step_time = (TextView) mView.findViewById(R.id.home_step_time);
        rl_progress = (RelativeLayout) mView.findViewById(R.id.rl_progress);
        iv_step_progress = (ProgressBar) mView.findViewById(R.id.iv_step_progress);
        tv_percent = (TextView) mView.findViewById(R.id.tv_percent);
        not_available_data = (TextView) mView.findViewById(R.id.not_available_data);

        if(dbModel == null){
            not_available_data.setVisibility(VISIBLE);
            rl_progress.setVisibility(GONE);
            home_step_proj_value.setText("--");
            mHome_step_time.setText(today);
        }else {
            int daysteps = dbModel.getStepCount();
            String timedate = DateUtils.getDayHourMinutes(mContext, dbModel.getTimeInMillis());
            // The first six characters of the formatted time, trimmed, are compared with today's
            // string from DateUtils.getADate. timedate must hold at least six characters or
            // substring throws.
            String day = timedate.substring(0, 6).trim();
            //今天的数据0步，也进度条隐藏显示不可获取
            if (!today.equals(day) || daysteps==0) {//数据是否是今天的
                rl_progress.setVisibility(GONE);
                not_available_data.setVisibility(VISIBLE);
                home_step_proj_value.setText("--");
                mHome_step_time.setText(today);
            }else {
                not_available_data.setVisibility(GONE);
                rl_progress.setVisibility(VISIBLE);
                home_step_proj_value.setText(String.valueOf(daysteps));
                // Only a non-zero count from today is stored under "stepcount", so a stale or
                // empty record never overwrites it.
                SPUtils.putInt(getContext(),"stepcount",daysteps);//存起来
                mHome_step_time.setText(timedate);
                // A target of 0 falls back to 8000 as the divisor. With 6000 steps that gives
                // 6000*100/8000 = 75, and integer division truncates.
                iv_step_progress.setProgress(daysteps * 100 / (AppApplication.TARGET_STEP_COUNT == 0 ? 8000 : AppApplication.TARGET_STEP_COUNT));
                int percent = daysteps * 100 / (AppApplication.TARGET_STEP_COUNT == 0 ? 8000 : AppApplication.TARGET_STEP_COUNT);
                // The display floors the percent at 1: 50 steps against 8000 computes 0 but shows
                // "1%". Values above 100 are shown as computed.
                tv_percent.setText((percent < 1 ? 1 : percent) + "%");
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mContext, StepActivity.class);
        mContext.startActivity(intent);

    }

    /**
     * Returning true intercepts every touch, so child views never receive them and taps reach this
     * card's own click listener.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
