/*
 * Shows one day of blood-oxygen readings as an hourly bar chart, with average, highest, lowest and
 * state text beside it. Once the view exists, the views are injected, a day-mode chart helper is
 * built and the timeline is filled with day labels. Each timeline scroll starts a ReadDbTask that
 * reads that day's records and summary values off the main thread and hands them to updateUI.
 * ButterKnife.reset in onDestroyView nulls the views, which is why updateUI checks mChart before
 * drawing.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment.bloodoxygen;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.quavovik.zhukeyunfuPaichusuo.utils.TextShowUtils;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.List;

public class BloodOxygenDayFragment extends BaseFragment {
    private static final String TAG = "BloodOxygenDayFragment";
    /**
     * Host activity saved in onAttach; it is only used to read the screen width for the timeline.
     */
    private Activity content;
    /**
     * Chart helper built in onViewCreated for day mode; it turns the hourly values into the
     * chart's data set.
     */
    private BarChart3s barChart3s;

    @InjectView(R.id.chart)
    BarChart mChart;   //柱状图

    @InjectView(R.id.timeline)
    TimelineView time_line_view;   //时间轴

    @InjectView(R.id.tv_average_blood_oxygen)
    TextView tv_average_blood_oxygen;    //平均血氧值
    @InjectView(R.id.tv_highest_blood_pressure)
    TextView tv_highest_blood_pressure;   //最高血氧值
    @InjectView(R.id.tv_lowest_blood_pressure)
    TextView tv_lowest_blood_pressure;  //最低血氧值
    @InjectView(R.id.blood_pressure_state)
    TextView blood_pressure_state;   //血氧状态
    @InjectView(R.id.tv_health_detail)
    TextView mHealthDeatail;  // 健康解析

    private ArrayList<String> daylist;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        content = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied to the root
        // view.
        View view = inflater.inflate(R.layout.fragment_blood_oxygen_day, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection has to come first, since BarChart3s and the timeline setup both use the
        // injected views.
        ButterKnife.inject(this, view);
        barChart3s = new BarChart3s(mChart, getActivity(), BarChart3s.BarChartType.DAY);
        initTimelineViewDate(); // 初始化时间轴、并获取数据
    }

    private void initTimelineViewDate() {
        daylist = (ArrayList<String>) DateUtils.getDayTimeData(mContext);
        // Mode 0 marks the day timeline and matches the 0 that ReadDbTask passes to getDateOnDay;
        // the week and month fragments use 1 and 2. The listener passes the timeline's long value
        // straight to the task.
        time_line_view.setParameter(0, daylist,
                content.getWindowManager().getDefaultDisplay().getWidth(), 5, new TimelineView.ScrollListener() {
                    @Override
                    public void scrolllistener(long i) {   //滚动的监听
                        // A new task is made for every scroll, because an AsyncTask instance can
                        // be executed only once.
                        new ReadDbTask().execute(i);
                    }
                });
    }


    /**
     * The chart is always rebuilt from list, grouped per hour. The text views are then filled from
     * bloodoxygen when list has records, or with placeholders and the default state and health
     * text when it does not.
     */
    private void updateUI(List<DBModel> list, List<Integer> bloodoxygen){
        // mChart is null once onDestroyView has reset the bindings, so a task that finishes after
        // that changes nothing.
        if(mChart!=null){
            mChart.setData(barChart3s.getDataSet(BarChart3s.BarChartType.BLOODOXGEN,
                    DataUtilsManager.getEveryHourForLists(list)));
            mChart.invalidate();

            if(list!=null && list.size()!=0){
                TextShowUtils.setTextShowToBloodPressure(3, tv_average_blood_oxygen,
                        tv_highest_blood_pressure, tv_lowest_blood_pressure, bloodoxygen);
                // The first summary value drives the state and health text, so bloodoxygen must be
                // non-empty whenever list is.
                TextShowUtils.initBloodOxygenState(getActivity(),bloodoxygen.get(0), blood_pressure_state,mHealthDeatail);
            }else{
                tv_average_blood_oxygen.setText("--%");
                tv_highest_blood_pressure.setText("--%");
                tv_lowest_blood_pressure.setText("--%");
                blood_pressure_state.setText(getString(R.string.blood_tip_state));
                TextShowUtils.initHealthDeatail(getActivity(),mHealthDeatail);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Results are kept in fields because doInBackground returns Void. They are written on the
     * worker thread and read in onPostExecute on the main thread.
     */
    private class ReadDbTask extends AsyncTask<Long, Void, Void>{
        List<DBModel> taskModels = null;
        List<Integer> bloodDatas = null;
        @Override
        protected Void doInBackground(Long... params) {
            // params[0] is the value from the timeline; mode 0 selects a single day of bloodOxygen
            // records.
            taskModels = DataUtilsManager.getDateOnDay(params[0], "bloodOxygen",
                    0);

            bloodDatas = DataUtilsManager.getAMMshowForDay(params[0], "bloodOxygen");

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread, so updateUI can touch the views directly.
            updateUI(taskModels, bloodDatas);
            super.onPostExecute(aVoid);
        }
    }
}
