/*
 * Shows one week of heart-rate readings as a bar chart, with average, highest and lowest values
 * and a state text. onViewCreated binds the views, builds a BarChart3s helper for the week layout
 * and fills the timeline with week labels. Each scroll starts a ReadDbTask that reads records with
 * mode 1 and the week summary off the main thread, then passes both lists to updateUI. updateUI
 * redraws the chart and shows placeholders, fills the texts, or leaves them as they were. The
 * value 1 goes both to the timeline and to the record query.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment.heartrate;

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

public class HeartRateWeekFragment extends BaseFragment {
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

    private ArrayList<String> weeklist;
    /**
     * Set in onAttach, which runs before the view is created, and read for the screen width in
     * initTimelineViewDate.
     */
    private Activity content;
    /**
     * Rebuilt for each new view; updateUI uses it to turn query results into chart data.
     */
    private BarChart3s barChart3s;

    private static final String TAG = "HeartRateWeekFragment";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.content = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_heart_rate_week, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before BarChart3s and the timeline setup, which use the injected
        // views.
        ButterKnife.inject(this, view);
        barChart3s = new BarChart3s(mChart, getActivity(), BarChart3s.BarChartType.WEEK);
        initTimelineViewDate();
    }

    private void initTimelineViewDate() {
        // The cast needs an ArrayList at runtime; any other List type raises ClassCastException.
        weeklist = (ArrayList<String>) DateUtils.getWeekTimeData(mContext);
        time_line_view.setParameter(1, weeklist, content.getWindowManager().getDefaultDisplay().getWidth(),
                3.0F, new TimelineView.ScrollListener() {
            @Override
            public void scrolllistener(long timestamp) {
                // A fresh task per scroll, because an AsyncTask instance can be executed only
                // once.
                new ReadDbTask().execute(timestamp);
            }
        });
    }

    /**
     * 根据所查询的数据更新UI
     *
     * @param models
     */
    private void updateUI(List<DBModel> models, List<Integer> bloodDatas) {

        // mChart is null once onDestroyView has reset the bindings, so late task results skip
        // every UI update.
        if (mChart != null) {
            mChart.setData(barChart3s.getDataSet(BarChart3s.BarChartType.HEART, models));
            mChart.invalidate();
            // Example: a week with no records gives an empty list, so the three values show "--"
            // and the state text falls back to blood_tip_state.
            if (models == null || models.size() == 0) {
                tv_average_heart_rate_value.setText("--");
                tv_highest_heart_rate_value.setText("--");
                tv_lowest_heart_rate_value.setText("--");
                tv_heart_rate_state.setText(getString(R.string.blood_tip_state));
                TextShowUtils.initHealthDeatail(getActivity(), tv_health_detail);
            } else if(bloodDatas != null){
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
            // Runs on a background thread. Both queries use the same timestamp, and the results
            // are kept in fields for onPostExecute.
            taskModels = DataUtilsManager.getDateOnDay(params[0], "heartRate", 1);
            bloodDatas = DataUtilsManager.getAMMshowForWeek(params[0], "heartRate");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // onPostExecute runs on the main thread, where the views may be changed.
            updateUI(taskModels, bloodDatas);
            super.onPostExecute(aVoid);
        }
    }
}
