/*
 * Shows one month of heart-rate readings as a bar chart, with average, highest and lowest values
 * and a state text. onViewCreated binds the views, builds a BarChart3s helper for the month layout
 * and fills the timeline with month labels. Each timeline scroll logs the timestamp and starts a
 * ReadDbTask, which reads records with mode 2 and the month summary off the main thread. It then
 * passes both lists to updateUI, which redraws the chart and either shows placeholders or fills
 * the texts. The value 2 goes both to the timeline and to the record query.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment.heartrate;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class HeartRateMonthFragment extends BaseFragment {
    @InjectView(R.id.chart)
    BarChart mChart;
    @InjectView(R.id.timeline)
    TimelineView time_line_view;
    @InjectView(R.id.average_heart_rate_value)
    TextView tv_average_heart_rate_value;
    @InjectView(R.id.highest_heart_rate_value)
    TextView tv_highest_heart_rate_value;
    @InjectView(R.id.lowest_heart_rate_value)
    TextView tv_lowest_heart_rate_value;
    @InjectView(R.id.heart_rate_state)
    TextView tv_heart_rate_state;
    @InjectView(R.id.tv_health_detail)
    TextView tv_health_detail;
    /**
     * Used only to log scroll timestamps. DateFormat.format accepts a Long as epoch milliseconds,
     * so 0 prints as "1970-01-01 00:00:00" in a UTC default zone.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private ArrayList<String> monthDatas;
    /**
     * Set in onAttach, before the view exists, and read for the screen width when the timeline is
     * set up.
     */
    private Activity content;
    /**
     * Rebuilt for each new view; updateUI uses it to turn query results into chart data.
     */
    private BarChart3s barChart3s;
    private static final String TAG = "HeartRateMonthFragment";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.content = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_heart_rate_month, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fields must be bound before BarChart3s and initTimelineViewDate use mChart and
        // time_line_view.
        ButterKnife.inject(this, view);
        barChart3s = new BarChart3s(mChart, getActivity(), BarChart3s.BarChartType.MONTH);
        initTimelineViewDate();
    }

    private void initTimelineViewDate() {
        // The cast needs an ArrayList at runtime; any other List type raises ClassCastException.
        monthDatas = (ArrayList<String>) DateUtils.getMonthTimeData(mContext);
        time_line_view.setParameter(2, monthDatas, content.getWindowManager()
                .getDefaultDisplay().getWidth(), 5.0F, new TimelineView
                .ScrollListener() {
            @Override
            public void scrolllistener(long timestamp) {
                // A fresh task per scroll, because an AsyncTask instance can be executed only
                // once.
                new ReadDbTask().execute(timestamp);
                Log.i("time", "time :" + format.format(timestamp));
            }
        });
    }

    /**
     * 根据所查询的数据更新UI
     *
     * @param list
     */
    private void updateUI(List<DBModel> list, List<Integer> bloodDatas) {
        // ButterKnife.reset nulls mChart in onDestroyView, so results that arrive after the view
        // is destroyed change nothing.
        if (mChart != null) {
            mChart.setData(barChart3s.getDataSet(BarChart3s.BarChartType.HEART, list));
            mChart.invalidate();
            // Example: a month with no records gives an empty list, so the three values show "--"
            // and the state text falls back to blood_tip_state.
            if (list == null || list.size() == 0) {
                tv_average_heart_rate_value.setText("--");
                tv_highest_heart_rate_value.setText("--");
                tv_lowest_heart_rate_value.setText("--");
                tv_heart_rate_state.setText(getString(R.string.blood_tip_state));
                TextShowUtils.initHealthDeatail(getActivity(), tv_health_detail);
            } else {
                TextShowUtils.setTextShowToBloodPressure(2, tv_average_heart_rate_value,
                        tv_highest_heart_rate_value, tv_lowest_heart_rate_value, bloodDatas);
                // The state and detail texts depend only on the first element of bloodDatas.
                TextShowUtils.initHeartState(getActivity(), bloodDatas.get(0), tv_heart_rate_state,
                        tv_health_detail);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    private class ReadDbTask extends AsyncTask<Long, Void, Void> {
        List<DBModel> taskModels = null;
        List<Integer> bloodDatas = null;
        @Override
        protected Void doInBackground(Long... params) {
            // Runs on a background thread. Records and summary use the same timestamp and are kept
            // in fields for onPostExecute.
            taskModels = DataUtilsManager.getDateOnDay(params[0], "heartRate", 2);
            bloodDatas = DataUtilsManager.getAMMshowForMonth(params[0], "heartRate");
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            // onPostExecute runs on the main thread, so the views may be changed here.
            updateUI(taskModels, bloodDatas);
            super.onPostExecute(aVoid);
        }
    }
}
