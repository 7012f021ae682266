/*
 * Shows one week of blood pressure readings as a bar chart of daily values, with average, highest
 * and lowest figures and a state and health note. After the view is created, views are injected, a
 * BarChart3s helper in week mode wraps the chart, and the timeline gets week labels. Each scroll
 * reports a time that starts a ReadDbTask. The task queries readings and a summary in the
 * background and passes them to updateUI on the main thread. onDestroyView clears the injected
 * views, and updateUI checks mChart first so late results are dropped.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment.bloodpressure;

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

public class BloodPressureWeekFragment extends BaseFragment {
    private static final String TAG = "BloodPressureWeekFragment";

    /**
     * Activity captured in onAttach and used only to read the display width for the timeline.
     * onAttach precedes onViewCreated, so it is set in time.
     */
    private Activity content = null;

    @InjectView(R.id.chart)
    BarChart mChart;
    @InjectView(R.id.timeline)
    TimelineView time_line_view;


    @InjectView(R.id.tv_average_blood_pressure)
    TextView tv_average_blood_pressure;
    @InjectView(R.id.tv_highest_blood_pressure)
    TextView tv_highest_blood_pressure;
    @InjectView(R.id.tv_lowest_blood_pressure)
    TextView tv_lowest_blood_pressure;
    @InjectView(R.id.blood_pressure_state)
    TextView blood_pressure_state;
    @InjectView(R.id.tv_health_detail)
    TextView tv_health_detail;

    private ArrayList<String> weekDatas;

    private BarChart3s barChart3s;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.content = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null parent leaves the root's layout_* attributes unresolved against container.
        View datacontent = inflater.inflate(R.layout.fragment_blood_pressure_week, null);

        return datacontent;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must precede the BarChart3s constructor and timeline setup, which both read injected
        // views.
        ButterKnife.inject(this,view);
        barChart3s = new BarChart3s(mChart, getActivity(), BarChart3s.BarChartType.WEEK);
        initTimelineViewDate();
    }


    private void initTimelineViewDate() {

        // The cast fails with ClassCastException unless DateUtils returns an ArrayList.
        weekDatas = (ArrayList<String>) DateUtils.getWeekTimeData(mContext);

        // Mode 1 matches the 1 given to getDateOnDay in ReadDbTask. This screen passes 3 where the
        // day and month screens pass 5.
        time_line_view.setParameter(1,weekDatas,
                content.getWindowManager().getDefaultDisplay().getWidth(),3,scrollListener);

    }

    /**
     * Redraws the chart from per-day buckets on every call. The text is updated only when
     * taskModels is non-empty (summary) or null/empty (placeholders). With readings present but
     * bloodDatas null or empty, the previous text stays.
     */
    private void updateUI(List<DBModel> taskModels,List<Integer> bloodDatas) {
        // mChart is nulled by onDestroyView, so a result arriving after the view is destroyed is
        // ignored.
        if (mChart != null) {
            mChart.setData(
                    barChart3s.getDataSet(BarChart3s.BarChartType.BLOODPRESSURE,DataUtilsManager.getEveryDayForWeekLists(taskModels))
            );
            // The width is set only when the chart actually has bar data.
            if(mChart.getBarData()!=null)
                mChart.getBarData().setBarWidth(0.5f);
            mChart.invalidate();
            if(taskModels!=null&&taskModels.size()!=0){
                if(bloodDatas!=null&&bloodDatas.size()!=0){
                    // iniBloodPressure reads indexes 1 and 2, so bloodDatas needs at least three
                    // entries in this branch.
                    TextShowUtils.setTextShowToBloodPressure(4,
                            tv_average_blood_pressure,tv_highest_blood_pressure,tv_lowest_blood_pressure,bloodDatas);
                    TextShowUtils.iniBloodPressure(getActivity(),bloodDatas.get(1),bloodDatas.get(2),blood_pressure_state,tv_health_detail);
                }
            }else{
                tv_average_blood_pressure.setText("--/--");
                // Highest and lowest use a single "--" placeholder, as on the month screen.
                tv_highest_blood_pressure.setText("--");
                tv_lowest_blood_pressure.setText("--");
                blood_pressure_state.setText(getString(R.string.blood_tip_state));
                // Two ideographic spaces indent the tip like a paragraph.
                tv_health_detail.setText("　　"+getString(R.string.bloodpressure_tip));
            }

        }

    }

    /**
     * A new task per scroll callback; earlier tasks keep running.
     */
    private TimelineView.ScrollListener scrollListener = new TimelineView.ScrollListener() {
        @Override
        public void scrolllistener(long time) {
            new ReadDbTask().execute(time);
        }
    };
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views, which makes updateUI's mChart check skip late results.
        ButterKnife.reset(this);
    }


    /**
     * Query results live in fields written by doInBackground and read by onPostExecute. AsyncTask
     * makes those writes visible on the main thread.
     */
    private class ReadDbTask extends AsyncTask<Long, Void, Void> {
        List<DBModel> taskModels = null;
        List<Integer> bloodDatas = null;
        @Override
        protected Void doInBackground(Long... params) {
            // Mode 1 asks for the week range around the scrolled time for the named column.
            taskModels = DataUtilsManager.getDateOnDay(params[0],"bloodPressure_high",1);
            bloodDatas = DataUtilsManager.getAMMshowForWeek(params[0],"bloodPressure_high");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            updateUI(taskModels,bloodDatas);
            super.onPostExecute(aVoid);
        }
    }


}
