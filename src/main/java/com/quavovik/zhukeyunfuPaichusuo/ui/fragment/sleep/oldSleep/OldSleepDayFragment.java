/*
 * Shows one day of sleep records as a scrollable timeline of dates, a bar chart and text fields
 * for the sleep totals. onViewCreated binds the views, fills the timeline and attaches a scroll
 * listener, then builds the chart helper. Each date the timeline reports starts a ReadDbTask,
 * which reads sleep_time rows off the main thread and hands them to updateUI on the main thread.
 * onDestroyView clears the bound views, and updateUI detects this through a null mChart.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment.sleep.oldSleep;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.barcharformatter.BarChart3s;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseFragment;
import com.quavovik.zhukeyunfuPaichusuo.manager.DataUtilsManager;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.TimelineView;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.ScreenUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.TextShowUtils;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.List;

public class OldSleepDayFragment extends BaseFragment {
    private Activity context;
    private BarChart3s barChart3s;
    private ArrayList<String> daylist;
    //错误日志TAG
    private String TAG = "OldSleepDayFragment";
    @InjectView(R.id.bar_chat)
    BarChart mChart;//图表
    @InjectView(R.id.timeline_two)
    TimelineView time_line_view;//时间轴
    @InjectView(R.id.tv_wakeup_times_two)//当日起床次数
            TextView tv_wakeup_times;

    @InjectView(R.id.tv_shallow_sleep_minute_two)
    TextView tv_shallow_sleep_minute;
    @InjectView(R.id.tv_shallow_sleep_hour_two)
    TextView tv_shallow_sleep_hour;
    @InjectView(R.id.tv_deep_sleep_minute_two)
    TextView tv_deep_sleep_minute;
    @InjectView(R.id.tv_deep_sleep_hour_two)
    TextView tv_deep_sleep_hour;
    @InjectView(R.id.sleep_total_minute_two)
    TextView sleep_total_minute;
    @InjectView(R.id.tv_sleep_total_hour_two)
    TextView tv_sleep_total_hour;
    @InjectView(R.id.tv_xinglai_hour_two)//当日的醒来时刻
            TextView tv_wake_up_hour;
    @InjectView(R.id.tv_xinglai_minute_two)
    TextView tv_wake_up_minutes;

    @InjectView(R.id.tv_zuowangrushui_textview_two)//昨日的作为入睡时刻
            TextView tv_yesterday_sleep;
    @InjectView(R.id.tv_zuowangrushui_minute_two)
    TextView getTv_yesterday_minutes;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates with a null parent, so the view is returned unattached; it is bound later, in
        // onViewCreated.
        View view = inflater.inflate(R.layout.sleep_day_fragment_weike_layout, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because initTimelineViewDate and updateUI use the injected
        // fields, which stay null until this call.
        ButterKnife.inject(this, view);
        initTimelineViewDate();
        barChart3s = new BarChart3s(mChart, getActivity(), BarChart3s.BarChartType.DAY);

    }

    /**
     * Fills the timeline from DateUtils.getDayTimeData and sizes it to the screen width, taken as
     * element 0 of getDeviceInfo. The values 0 and 5 are passed to setParameter as given. The
     * listener runs once for each date the timeline reports and starts a fresh ReadDbTask for it,
     * so each reported date causes one database read.
     */
    private void initTimelineViewDate() {
        daylist = (ArrayList<String>) DateUtils.getDayTimeData(mContext);
        int[] whs = ScreenUtils.getDeviceInfo(context);
        int width = whs[0];
        time_line_view.setParameter(0, daylist, width, 5, new TimelineView.ScrollListener() {
            @Override
            public void scrolllistener(long date) {
                new ReadDbTask().execute(new Long[]{date});
            }
        });
    }//初始化时间轴

    private static Handler handler = new Handler();

    /**
     * models is written in doInBackground on a worker thread and read in onPostExecute on the main
     * thread. AsyncTask runs these two steps in that order, so no extra locking is used. The
     * Integer result is always 0 and is never read.
     */
    private class ReadDbTask extends AsyncTask<Long, Integer, Integer> {
        List<DBModel> models = null;

        @Override
        protected Integer doInBackground(Long... args) {
            models = DataUtilsManager.getDateOnDay(args[0], "sleep_time", 0);
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            updateUI(models);
            super.onPostExecute(result);
        }
    }

    /**
     * Feeds the rows, grouped by getEveryHourForListsStep, to the chart, then fills the text
     * views. The whole update is skipped when mChart is null, which after onDestroyView means the
     * task finished after the view was gone. The 0.5 bar width is applied only when bar data
     * exists, before invalidate redraws the chart.
     */
    private void updateUI(List<DBModel> models) {
        if (mChart != null) {
            mChart.setData(barChart3s.getDataSet(BarChart3s.BarChartType.SLEEP, DataUtilsManager.getEveryHourForListsStep(models, "sleep_time")));
            if (mChart.getBarData() != null)
                mChart.getBarData().setBarWidth((float) 0.5);
            mChart.invalidate();
            // With at least one row, the helper fills seven views. A null list and an empty list
            // both take the placeholder branch, which also sets the wake-up time and yesterday
            // views to --.
            if (models != null && models.size() != 0)
                TextShowUtils.setTextShowToSleep(0, models,
                        tv_sleep_total_hour, sleep_total_minute, tv_deep_sleep_hour, tv_deep_sleep_minute,
                        tv_shallow_sleep_hour, tv_shallow_sleep_minute, tv_wakeup_times);
            else {
                tv_wakeup_times.setText("--");
                tv_shallow_sleep_minute.setText("--");
                tv_shallow_sleep_hour.setText("--");
                tv_deep_sleep_minute.setText("--");
                tv_deep_sleep_hour.setText("--");
                sleep_total_minute.setText("--");
                tv_sleep_total_hour.setText("--");
                tv_wake_up_hour.setText("--");
                tv_wake_up_minutes.setText("--");
                tv_yesterday_sleep.setText("--");
                getTv_yesterday_minutes.setText("--");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }


}
