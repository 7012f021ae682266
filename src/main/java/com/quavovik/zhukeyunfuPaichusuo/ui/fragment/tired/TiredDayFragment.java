/*
 * Shows tired values for one day as a bar chart, with average, highest and lowest text and a state
 * description. After the layout is inflated, the views are injected, a BarChart3s is built around
 * the chart, and the timeline is set up. Each timeline scroll callback starts a ReadDbTask, which
 * runs two DataUtilsManager queries off the main thread and passes both lists to updateUI on the
 * main thread. onDestroyView nulls the injected views, so updateUI checks mChart before touching
 * anything.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment.tired;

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

public class TiredDayFragment extends BaseFragment {
    private String TAG = "TiredDayFragment";
    @InjectView(R.id.tv_average_tired)
    TextView tv_average_tired;
    @InjectView(R.id.tv_highest_tired)
    TextView tv_highest_tired;
    @InjectView(R.id.tv_lowest_tired)
    TextView tv_lowest_tired;
    @InjectView(R.id.heart_rate_state)
    TextView heart_rate_state;
    @InjectView(R.id.tv_health_detail)
    TextView tv_health_detail;
    @InjectView(R.id.timeline)
    TimelineView time_line_view;
    @InjectView(R.id.chart)
    BarChart mChart;
    private ArrayList<String> daylist;
    private Activity content;
    private BarChart3s barChart3s;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so initTimelineViewDate can read the screen width; onAttach runs before
        // onViewCreated, so it is set by then.
        this.content = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout attributes are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_tired_day, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, because the BarChart3s constructor and the timeline setup both use
        // injected fields.
        ButterKnife.inject(this, view);
        barChart3s = new BarChart3s(mChart, getActivity(), BarChart3s.BarChartType.DAY);
        //显示时间轴
        initTimelineViewDate();
    }

    private void initTimelineViewDate() {
        // The cast throws ClassCastException if DateUtils returns a List that is not an ArrayList.
        daylist = (ArrayList<String>) DateUtils.getDayTimeData(mContext);
        // The first argument 0 matches the mode 0 that ReadDbTask passes to getDateOnDay; the week
        // fragment pairs 1 with 1 and the month fragment pairs 2 with 2.
        time_line_view.setParameter(0, daylist, content.getWindowManager().getDefaultDisplay().getWidth(), 5, new TimelineView.ScrollListener() {
            @Override
            public void scrolllistener(long i) {
                // A new task runs per callback, and the timeline's long value becomes params[0].
                new ReadDbTask().execute(i);
            }
        });
    }

    private class ReadDbTask extends AsyncTask<Long, Void, Void> {
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * writes visible on the main thread.
         */
        List<DBModel> taskModels = null;
        List<Integer> bloodDatas = null;

        @Override
        protected Void doInBackground(Long... params) {
            taskModels = DataUtilsManager.getDateOnDay(params[0], "tiredValue", 0);
            bloodDatas = DataUtilsManager.getAMMshowForDay(params[0], "tiredValue");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread, so updateUI may touch views.
            updateUI(taskModels, bloodDatas);
            super.onPostExecute(aVoid);
        }
    }

    private void updateUI(List<DBModel> models, List<Integer> bloodDatas) {
        // False once ButterKnife.reset has run, so a task that finishes after the view is
        // destroyed changes nothing.
        if (mChart != null) {
            // Runs in both branches, so an empty result still redraws the chart from whatever
            // getEveryHourForLists returns.
            mChart.setData(barChart3s.getDataSet(BarChart3s.BarChartType.TIRED, DataUtilsManager.getEveryHourForLists(models)));
            mChart.invalidate();
            // The emptiness of models, not of bloodDatas, picks the branch; the state uses element
            // 1 here, while the week and month fragments use element 0.
            if(models!=null&&models.size()!=0){
                TextShowUtils.setTextShowToBloodPressure(2,tv_average_tired, tv_highest_tired, tv_lowest_tired, bloodDatas);
                TextShowUtils.initTiredState(getActivity(),bloodDatas.get(1), heart_rate_state, tv_health_detail);
            }else {
                // With no records, "--" placeholders replace the previous figures.
                tv_average_tired.setText("--");
                tv_highest_tired.setText("--");
                tv_lowest_tired.setText("--");
                heart_rate_state.setText(getString(R.string.blood_tip_state));
                TextShowUtils.initHealthDeatail(getActivity(),tv_health_detail);
            }

        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls all seven injected fields, which is what the mChart check in updateUI relies on.
        ButterKnife.reset(this);
    }
}
