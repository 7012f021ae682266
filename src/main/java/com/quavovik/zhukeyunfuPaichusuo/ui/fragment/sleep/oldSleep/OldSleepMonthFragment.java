/*
 * Shows one month of sleep records through a timeline, a bar chart and text totals. onViewCreated
 * binds the views, fills the timeline with the value 2 and a scroll listener, then builds the
 * chart helper with the MONTH type. Each reported date starts a ReadDbTask that reads sleep_time
 * rows with the value 2 off the main thread. updateUI then regroups those rows with
 * getEveryDayForMonthListsStep for both the chart and the totals. This class extends Fragment
 * directly and defines no onDestroyView.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment.sleep.oldSleep;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OldSleepMonthFragment extends Fragment {
    private Activity content;
    private BarChart3s barChart3s;
    private ArrayList<String> monthDatas;
    /**
     * Used only by the scroll listener's log line, to print each reported date in full.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String TAG = "TiredDayFragment";

    @InjectView(R.id.tv_wakeup_times)
    TextView tv_wakeup_times;//醒来次数
    @InjectView(R.id.chart)
    BarChart mChart;
    @InjectView(R.id.timeline)
    TimelineView time_line_view;
    @InjectView(R.id.sleep_total_minute)
    TextView sleep_total_minute;//"睡眠总时间" //分钟
    @InjectView(R.id.tv_sleep_total_hour)
    TextView tv_sleep_total_hour;//"睡眠总时间" //小时
    @InjectView(R.id.tv_shallow_sleep_minute)//浅睡眠
            TextView tv_shallow_sleep_minute;
    @InjectView(R.id.tv_shallow_sleep_hour)//浅睡眠  时间
            TextView tv_shallow_sleep_hour;
    @InjectView(R.id.tv_deep_sleep_minute)//深睡眠
            TextView tv_deep_sleep_minute;
    @InjectView(R.id.tv_deep_sleep_hour)//深睡眠 时间 小时
            TextView tv_deep_sleep_hour;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.content = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sleep_month, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        initTimelineViewDate();//初始化日期并且初始化数据
        barChart3s = new BarChart3s(mChart, this.getActivity(), BarChart3s.BarChartType.MONTH);
    }

    /**
     * The timeline width is the default display's width, read from content. onAttach must
     * therefore have stored the activity before this runs. The values 2 and 5 are passed to
     * setParameter as given. Each reported date starts a new ReadDbTask and is logged under the
     * time tag.
     */
    private void initTimelineViewDate() {
        monthDatas = (ArrayList<String>) DateUtils.getMonthTimeData(getActivity());
        time_line_view.setParameter(2, monthDatas, content.getWindowManager().getDefaultDisplay().getWidth(), 5,
                new TimelineView.ScrollListener() {
                    @Override
                    public void scrolllistener(long date) {
                        new ReadDbTask().execute(new Long[]{date});
                       Log.i("time", "time :" + format.format(date));
                    }
                });

    }//初始化时间

    private static Handler handler = new Handler();

    /**
     * Works like the day fragment's task but queries with the value 2. models passes from the
     * worker thread to the main thread through AsyncTask's ordering of doInBackground before
     * onPostExecute.
     */
    private class ReadDbTask extends AsyncTask<Long, Integer, Integer> {
        List<DBModel> models = null;

        @Override
        protected Integer doInBackground(Long... args) {
            models = DataUtilsManager.getDateOnDay(args[0], "sleep_time", 2);
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            updateUI(models);
            super.onPostExecute(result);
        }
    }


    /**
     * Skips all work when mChart is null. The chart is fed the regrouped list even when models is
     * null or empty. Bar width 0.5 is applied only when bar data exists.
     */
    private void updateUI(List<DBModel> models) {
        if (mChart != null) {
            mChart.setData(barChart3s.getDataSet(BarChart3s.BarChartType.SLEEP, DataUtilsManager.getEveryDayForMonthListsStep(models, "sleep_time")));
            if (mChart.getBarData() != null)
                mChart.getBarData().setBarWidth((float) 0.5);
            mChart.invalidate();

            if (models != null && models.size() != 0)
            {
                // The text helper receives the regrouped per-day list rather than the raw rows,
                // together with the value 1. The grouping is computed again here instead of
                // reusing the chart's result.
                List<DBModel> monthModels = DataUtilsManager.getEveryDayForMonthListsStep(models, "sleep_time");
                TextShowUtils.setTextShowToSleep(1, monthModels,
                        tv_sleep_total_hour, sleep_total_minute, tv_deep_sleep_hour, tv_deep_sleep_minute,
                        tv_shallow_sleep_hour, tv_shallow_sleep_minute, tv_wakeup_times);
            }
            else {
                // Only the seven text views this layout binds are reset. A null list and an empty
                // list both reach this branch.
                tv_wakeup_times.setText("--");
                tv_shallow_sleep_minute.setText("--");
                tv_shallow_sleep_hour.setText("--");
                tv_deep_sleep_minute.setText("--");
                tv_deep_sleep_hour.setText("--");
                sleep_total_minute.setText("--");
                tv_sleep_total_hour.setText("--");

            }
        }
    }
}
