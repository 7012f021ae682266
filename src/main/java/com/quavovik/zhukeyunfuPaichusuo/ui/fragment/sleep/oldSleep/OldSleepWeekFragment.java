/*
 * Shows a week of sleep data as a bar chart, with total, deep and shallow sleep and wake-up
 * counts. Once the view exists, the fields are injected, the timeline is filled with week labels
 * and the chart helper is built. Each time the timeline reports a time, a background task loads
 * sleep records, and updateUI then redraws the chart and texts on the UI thread. onDestroyView
 * resets the injected fields, which is why updateUI checks the chart for null first.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment.sleep.oldSleep;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.barcharformatter.BarChart3s;
import com.quavovik.zhukeyunfuPaichusuo.manager.DataUtilsManager;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.TimelineView;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.TextShowUtils;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.List;

public class OldSleepWeekFragment extends Fragment {
    @InjectView(R.id.chart)
    BarChart mChart;
    @InjectView(R.id.timeline)
    TimelineView time_line_view;
    @InjectView(R.id.tv_wakeup_times)
    TextView tv_wakeup_times;
    @InjectView(R.id.tv_shallow_sleep_minute)
    TextView tv_shallow_sleep_minute;
    @InjectView(R.id.tv_shallow_sleep_hour)
    TextView tv_shallow_sleep_hour;
    @InjectView(R.id.tv_deep_sleep_minute)
    TextView tv_deep_sleep_minute;
    @InjectView(R.id.tv_deep_sleep_hour)
    TextView tv_deep_sleep_hour;
    @InjectView(R.id.sleep_total_minute)
    TextView sleep_total_minute;
    @InjectView(R.id.tv_sleep_total_hour)
    TextView tv_sleep_total_hour;
    /**
     * Kept from onAttach because the timeline setup reads the display width from it.
     */
    private Activity content;
    private BarChart3s barChart3s;
    private ArrayList<String> weeklist;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.content = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sleep_week, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must come first, because the timeline setup and the chart helper below both
        // read the injected views.
        ButterKnife.inject(this, view);
        initTimelineViewDate();
        barChart3s = new BarChart3s(mChart, getActivity(), BarChart3s.BarChartType.WEEK);
    }

    private void initTimelineViewDate() {
        weeklist = (ArrayList<String>) DateUtils.getWeekTimeData(getActivity());
        // The timeline gets the week labels and the full display width. Its listener starts a new
        // task for every reported time, so several loads can run at once and each one redraws when
        // it finishes.
        time_line_view.setParameter(1, weeklist, content.getWindowManager().getDefaultDisplay().getWidth(), 3, new TimelineView.ScrollListener() {
            @Override
            public void scrolllistener(long i) {
                new ReadDbTask().execute(i);
            }
        });
    }

    /**
     * models is written in doInBackground and read in onPostExecute. AsyncTask runs the second on
     * the UI thread only after the first has returned, so the field needs no locking. The Integer
     * result is always 0 and is not used.
     */
    private class ReadDbTask extends AsyncTask<Long, Integer, Integer> {
        List<DBModel> models = null;

        @Override
        protected Integer doInBackground(Long... params) {
            models = DataUtilsManager.getDateOnDay(params[0], "sleep_time", 1);
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            updateUI(models);
            super.onPostExecute(integer);
        }
    }

    private void updateUI(List<DBModel> models) {
        // A task can finish after onDestroyView has reset the fields. The null chart then turns
        // the whole update into a no-op instead of touching released views.
        if (mChart != null) {
            mChart.setData(barChart3s.getDataSet(BarChart3s.BarChartType.SLEEP, DataUtilsManager.getEveryDayForWeekListsStep(models, "sleep_time")));
            if (mChart.getBarData() != null) {
                // Bar width is only set when the data set produced bar data, which guards against
                // a null.
                mChart.getBarData().setBarWidth(0.5f);
            }
            mChart.invalidate();
            // With no records, every text field shows "--", while the chart still receives the
            // data set built above.
            if (models == null || models.size() == 0) {
                tv_wakeup_times.setText("--");
                tv_shallow_sleep_minute.setText("--");
                tv_shallow_sleep_hour.setText("--");
                tv_deep_sleep_minute.setText("--");
                tv_deep_sleep_hour.setText("--");
                sleep_total_minute.setText("--");
                tv_sleep_total_hour.setText("--");
            } else {
                // The same conversion used for the chart is applied again here. Its result goes,
                // with the seven text views in this order, to the text helper with the flag 1.
                List<DBModel> weekModels = DataUtilsManager.getEveryDayForWeekListsStep(models, "sleep_time");
                TextShowUtils.setTextShowToSleep(1, weekModels, tv_sleep_total_hour, sleep_total_minute, tv_deep_sleep_hour, tv_deep_sleep_minute, tv_shallow_sleep_hour, tv_shallow_sleep_minute, tv_wakeup_times);

            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected views so the fragment keeps no reference to the destroyed layout.
        ButterKnife.reset(this);
    }
}
