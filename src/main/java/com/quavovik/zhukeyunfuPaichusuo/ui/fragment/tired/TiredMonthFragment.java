/*
 * Shows tired values for one month as per-day bars, together with average, highest and lowest text
 * and a state description. onViewCreated injects the views, wraps the chart in a BarChart3s set up
 * as MONTH, and configures the timeline in mode 2. Every scroll callback from the timeline runs a
 * ReadDbTask that loads records and summary figures for the selected value in the background.
 * onPostExecute then hands them to updateUI on the main thread. The view references are cleared in
 * onDestroyView, and updateUI does nothing while mChart is null.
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

public class TiredMonthFragment extends BaseFragment {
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
    private ArrayList<String> monthDatas;
    private Activity content;
    private BarChart3s barChart3s;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Saved for the screen-width lookup in initTimelineViewDate, which runs later in
        // onViewCreated.
        this.content = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the container's layout parameters do not apply to the root.
        View view = inflater.inflate(R.layout.fragment_tired_month, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Has to come before the BarChart3s and timeline setup, since both read injected views.
        ButterKnife.inject(this, view);
        barChart3s = new BarChart3s(mChart, getActivity(), BarChart3s.BarChartType.MONTH);
        //显示时间轴
        initTimelineViewDate();
    }

    private void initTimelineViewDate() {
        // Casting to ArrayList fails at runtime if getMonthTimeData returns another List type.
        monthDatas = (ArrayList<String>) DateUtils.getMonthTimeData(mContext);
        // Mode 2 here matches the mode 2 passed to getDateOnDay in ReadDbTask, and 5 is passed
        // where the week fragment passes 3.
        time_line_view.setParameter(2, monthDatas, content.getWindowManager().getDefaultDisplay().getWidth(), 5, new TimelineView.ScrollListener() {
            @Override
            public void scrolllistener(long i) {
                // The selected long is forwarded as params[0]; each callback creates its own task.
                new ReadDbTask().execute(i);
            }
        });

    }

    private class ReadDbTask extends AsyncTask<Long, Void, Void> {
        /**
         * Filled on the background thread and consumed in onPostExecute, where AsyncTask
         * guarantees the values are visible.
         */
        List<DBModel> taskModels = null;
        List<Integer> bloodDatas = null;

        @Override
        protected Void doInBackground(Long... params) {
            taskModels = DataUtilsManager.getDateOnDay(params[0], "tiredValue", 2);
            // The summary list comes from the month variant, not the day or week one.
            bloodDatas = DataUtilsManager.getAMMshowForMonth(params[0], "tiredValue");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Executed on the main thread, so updating views here is allowed.
            updateUI(taskModels, bloodDatas);
            super.onPostExecute(aVoid);
        }
    }

    private void updateUI(List<DBModel> models, List<Integer> bloodDatas) {
        // Becomes false after ButterKnife.reset, so late task results are dropped.
        if (mChart != null) {
            // Records are grouped per day of the month before charting, and the chart redraws even
            // when models is empty.
            mChart.setData(barChart3s.getDataSet(BarChart3s.BarChartType.TIRED, DataUtilsManager.getEveryDayForMonthLists(models)));
            mChart.invalidate();
            // Only models is tested here; bloodDatas is read at element 0 without its own null
            // check.
            if (models != null && models.size() != 0) {
                TextShowUtils.setTextShowToBloodPressure(2, tv_average_tired, tv_highest_tired, tv_lowest_tired, bloodDatas);
                TextShowUtils.initTiredState(getActivity(), bloodDatas.get(0), heart_rate_state, tv_health_detail);
            } else {
                // Placeholders are shown for an empty or null result, so the previous month's
                // figures do not stay on screen.
                tv_average_tired.setText("--");
                tv_highest_tired.setText("--");
                tv_lowest_tired.setText("--");
                heart_rate_state.setText(getString(R.string.blood_tip_state));
                TextShowUtils.initHealthDeatail(getActivity(), tv_health_detail);
            }

        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the seven injected fields back to null.
        ButterKnife.reset(this);
    }
}
