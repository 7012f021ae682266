/*
 * Shows one day of step data: a bar chart, the step count, distance, calories and progress towards
 * the step target. The timeline reports the chosen day, and a background task loads that day's
 * records. onPostExecute may append today's latest step record and then shifts every record back
 * one hour, after which setData draws the chart and fills in the totals. Tapping the record icon
 * opens the target screen with request code 1. Returning from it reloads the last chosen day so
 * that a changed target shows up.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment.step;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseFragment;
import com.quavovik.zhukeyunfuPaichusuo.manager.DataUtilsManager;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.model.StepAndSleepModel;
import com.quavovik.zhukeyunfuPaichusuo.model.UserModel;
import com.quavovik.zhukeyunfuPaichusuo.ui.user.PersonalTargetActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.TimelineView;
import com.quavovik.zhukeyunfuPaichusuo.utils.ChartUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.TargetUtils;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class StepDayFragment extends BaseFragment {

    @InjectView(R.id.chart)
    BarChart mChart;

    @InjectView(R.id.walk_count)
    TextView walk_count;
    @InjectView(R.id.mileage_value)
    TextView mileage_value;
    @InjectView(R.id.cal_value)
    TextView cal_value;
    @InjectView(R.id.pb_target_complete)
    ProgressBar pb_target_complete;
    @InjectView(R.id.not_available_data)
    TextView not_available_data;
    @InjectView(R.id.timeline)   //选取时间点
            TimelineView time_line_view;
    @InjectView(R.id.tv_distanceUnit)
    TextView tv_distanceUnit;

    private Activity activity;
    private double kilo;
    private int stepCount;
    private int calory;
    private ChartUtils mChartUtils;
    private Activity context;
    private String TAG = "StepDayFragment";
    private StepAndSleepModel stepModel;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        this.activity = activity;
    }

    private ArrayList<String> daylist;
    private int requestCode = 1;//请求码，表示传送data数据跳转至设置目标步数界面

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_step_day, null);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);

        // The unit label is changed only when at least one user row exists; otherwise the layout's
        // own text stays. An empty unit, or any value other than "0", shows "km", and "0" shows
        // "mile".
        int mCount = DataSupport.count(UserModel.class);
        if (mCount != 0) {
            UserModel mUserModel = DataSupport.findFirst(UserModel.class);
            tv_distanceUnit.setText(TextUtils.isEmpty(mUserModel.getDistanceUnit()) ? "km" : !"0".equals(mUserModel.getDistanceUnit()) ? "km" : "mile");
        }
        initTimelineViewDate();
        mChartUtils = new ChartUtils(mChart, activity, ChartUtils.BarChartType.DAY);
    }

    /**
     * The last time the timeline reported, reused by onActivityResult to reload the same day. It
     * stays 0 until the timeline reports a time.
     */
    private long selectedTime;

    private void initTimelineViewDate() {
        daylist = (ArrayList<String>) DateUtils.getDayTimeData(mContext);
        time_line_view.setParameter(0, daylist, context.getWindowManager().getDefaultDisplay().getWidth(), 5, new TimelineView.ScrollListener() {
            @Override
            public void scrolllistener(long i) {
                selectedTime = i;
                new ReadDbTask().execute(i);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity();
    }

    private class ReadDbTask extends AsyncTask<Long, Integer, Integer> {
        List<DBModel> models = null;
        /**
         * Holds the requested time so onPostExecute can test whether today was chosen and pass it
         * on to setData.
         */
        Long mTempTime = null;

        @Override
        protected Integer doInBackground(Long... params) {
            Log.i("params", "" + params[0]);
            models = DataUtilsManager.getDateOnDay(params[0], "stepCount", 0);
            for (DBModel model : models) {
                Log.i("model", "" + model.toString());
            }
            mTempTime = params[0];
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Looks for non-zero step records from one hour after the start of today up to
            // 90,000,000 ms (25 hours) after it. They are ordered newest first, so element 0 is
            // the latest record.
            List<StepAndSleepModel> stepCounts = DataSupport.select("stepCount", "timeInMillis", "calory").where("timeInMillis between ? and ?  and stepCount!=0",
                    String.valueOf(DateUtils.getStartTimeStampOfDay(new Date()) + 3600 * 1000), String.valueOf(DateUtils.getStartTimeStampOfDay(new Date()) + 90000000)).order("timeInMillis desc").find(StepAndSleepModel.class);
            if (stepCounts != null && stepCounts.size() != 0 && DateUtils.isToday(stepCounts.get(0).getTimeInMillis())) {
                // The latest record is appended only when the chosen day is today and the record
                // is no later than 24 hours after today's start.
                if (DateUtils.isToday(mTempTime) && stepCounts.get(0).getTimeInMillis() <= DateUtils.getStartTimeStampOfDay(new Date()) + 24 * 3600 * 1000) {
                    DBModel dbModel = new DBModel();
                    dbModel.setStepCount(stepCounts.get(0).getStepCount());
                    // It is stored one hour later because the loop below moves every record one
                    // hour back. For example, a record at 10:00 is added as 11:00 and ends up at
                    // 10:00 again.
                    dbModel.setTimeInMillis(stepCounts.get(0).getTimeInMillis() + 3600 * 1000);
                    dbModel.setCalory(stepCounts.get(0).getCalory());
                    models.add(dbModel);
                }
            }
            for (DBModel model : models) {
                // Every loaded record is shifted one hour earlier before it is charted, so a
                // record stamped 09:00 is drawn at 08:00.
                model.setTimeInMillis((model.getTimeInMillis() - 3600 * 1000));
            }
            setData(models, mTempTime);
            super.onPostExecute(integer);
        }
    }

    private void setData(List<DBModel> models, Long mTempTime) {
        Log.i("wxk", "回来了");
        // A task that finishes after onDestroyView finds the chart null and updates nothing.
        if (mChart != null) {
            mChart.setData(mChartUtils.getDataSet(ChartUtils.BarChartType.STEP, models));
            mChart.animateY(700);
            mChart.invalidate();
            // The totals use the largest step count and the largest calorie value, each taken
            // separately, so they can come from different records. With records of 1200 steps/40
            // cal and 900 steps/55 cal, the screen shows 1200 steps and 55 cal.
            if (models.size() != 0) {
                int tempStep = 0;
                int tempCal = 0;
                for (DBModel model : models) {
                    if (tempStep <= model.getStepCount()) {
                        tempStep = model.getStepCount();
                    }
                    if (tempCal <= model.getCalory()) {
                        tempCal = model.getCalory();
                    }
                    Log.i("mdelesss", model.toString());
                }
                // Distance is computed from that largest step count, not from a sum of the
                // records.
                double mKilo = TargetUtils.getDistance(activity, tempStep);
                mileage_value.setText(mKilo + "");
                cal_value.setText(String.valueOf(tempCal));
                walk_count.setText(tempStep + "");
                // Progress is a whole percentage of the target, and a target of 0 falls back to
                // 8000. For example, 4000 steps against the fallback gives 4000*100/8000 = 50, and
                // integer division drops any fraction.
                pb_target_complete.setProgress(tempStep * 100 / (AppApplication.TARGET_STEP_COUNT == 0 ? 8000 : AppApplication.TARGET_STEP_COUNT));
            } else {
                // With no records, every figure shows 0 and the progress bar is emptied.
                cal_value.setText("0");
                walk_count.setText("0");
                mileage_value.setText("0");
                pb_target_complete.setProgress(0);
            }
        }
    }


    /**
     * Taps on the record icon reach this method through the listener that the injector attaches.
     */
    @OnClick(R.id.iv_record)
    @Override
    public void onClick(View view) {
        Intent targetIntent = new Intent(this.getContext(), PersonalTargetActivity.class);
        //跳转到设置界面，并且设置requestcode
        startActivityForResult(targetIntent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, the one used to open the target screen, triggers a reload. The
        // result code and data are not checked, so any return from that screen reloads the chosen
        // day.
        switch (requestCode) {
            case 1:
                new ReadDbTask().execute(selectedTime);
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected views so that late tasks see null and skip their UI update.
        ButterKnife.reset(this);
    }
}
