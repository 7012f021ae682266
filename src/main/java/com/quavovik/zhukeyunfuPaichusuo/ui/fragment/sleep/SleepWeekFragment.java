/*
 * Shows a week of sleep records as a bar chart plus average figures. Scrolling the timeline starts
 * a ReadDbTask that loads SleepWeekModel rows for the chosen time off the main thread. Its
 * onPostExecute records that time in the shared field time and hands the rows to updateUI, which
 * redraws the chart through setData and fills the text views with per-day averages. Views are
 * injected in onViewCreated and nulled in onDestroyView, so a task that finishes after the view is
 * gone finds mChart null and does nothing.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment.sleep;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.quavovik.zhukeyunfuPaichusuo.barcharformatter.WeekAxisValueFormatter;
import com.quavovik.zhukeyunfuPaichusuo.barcharformatter.XYMarkerView;
import com.quavovik.zhukeyunfuPaichusuo.manager.DataUtilsManager;
import com.quavovik.zhukeyunfuPaichusuo.model.SleepChartModel;
import com.quavovik.zhukeyunfuPaichusuo.model.SleepWeekModel;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.TimelineView;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SleepWeekFragment extends Fragment {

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

    private Activity context;
    private ArrayList<String> weeklist;
    List<SleepChartModel> listAll = null;
    List<List<SleepChartModel>> listAll2 =new ArrayList<List<SleepChartModel>>();
    /**
     * Only the first five characters of this format, the month and day, are compared in updateUI,
     * so the year plays no part in the match.
     */
    SimpleDateFormat myFmt=new SimpleDateFormat("MM.dd HH:mm:ss");
    /**
     * Subtracted from models.size() before the averages are shown, and reset to 0 on every resume.
     */
    private int kong=0;
    /**
     * Millis of the week whose rows updateUI is showing; written on the main thread by the
     * finished task.
     */
    private long time;
    MarkerView mv =null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity supplies resources, the window width and the context for loading data, all
        // of which are used after attach.
        this.context = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        kong=0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the root element are not applied by the
        // container.
        View view = inflater.inflate(R.layout.fragment_sleep_week, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        initTimelineViewDate();
        mChart.setDescription("");
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(true);
        mChart.getAxisRight().setEnabled(false);//设置右边不显示
        mChart.getAxisLeft().setEnabled(false);//设置左边不显示
        mChart.setMaxVisibleValueCount(60);
        mChart.setDrawBarShadow(false);
        mChart.setDrawGridBackground(false);
        mChart.animateY(700);
        mChart.getLegend().setEnabled(false);//不显示图例
        mChart.setNoDataText(context.getResources().getString(R.string.not_available_data));
        mChart.setNoDataTextColor(Color.rgb(255, 255, 255));
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.rgb(255, 255, 255));
        xAxis.setAxisLineColor(Color.rgb(204, 204, 204));
        xAxis.setTextSize(10f);
        xAxis.setValueFormatter(new WeekAxisValueFormatter(context));
        // The 0 to 8 range leaves room for the bars that setData places from x = 1 to x = 7.5 when
        // seven days are present.
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(8f);

        mChart.getAxisLeft().setAxisMinimum(0f);
        mChart.getLegend().setEnabled(false);
        //设置个性化
        mv = new XYMarkerView(context, R.drawable.step_barchardialog,1);
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker to the chart
    }

    //时间轴view控制器
    private void initTimelineViewDate() {
        // The timeline is sized to the full display width; each scroll reports a time in millis
        // and starts a new load for it.
        weeklist = (ArrayList<String>) DateUtils.getWeekTimeData(getActivity());
        time_line_view.setParameter(1, weeklist,
                context.getWindowManager().getDefaultDisplay().getWidth(), 3.0f, new TimelineView.ScrollListener() {
                    @Override
                    public void scrolllistener(long timeMillis) {
                        new ReadDbTask().execute(timeMillis);
                    }
                });
    }

    /**
     * 更新界面
     *
     * @param models
     */
    private void updateUI(List<SleepWeekModel> models) {
        // mChart is null once onDestroyView has run, which skips the whole update for results that
        // arrive too late.
        if (mChart != null) {
            if (models != null) {
                Log.i("ygz", "models.size()" + models.size() + " ==" + models.toString());
                setData(models);
            }
            mChart.invalidate();
            if (models != null && models.size() != 0) {
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so index counts the days
                // of the current week so far and is the divisor when the selected day is today.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(System.currentTimeMillis()));
                int index = calendar.get(Calendar.DAY_OF_WEEK) ;
                long sleep_time = 0;
                long shadow_sleep = 0;
                long deep_sleep_time = 0;
                int waketimes = 0;
                // Values are summed across all rows; the later / 60 and % 60 treat the sleep sums
                // as minutes.
                for (SleepWeekModel sleepWeekModel : models) {
                    sleep_time += sleepWeekModel.getSleep_time();
                    shadow_sleep += sleepWeekModel.getShadow_sleep_time();
                    deep_sleep_time += sleepWeekModel.getDeep_sleep_time();
                    waketimes += sleepWeekModel.getWakeup_times();
                }
                //将数据显示到其他界面上
                if (((models.size() - kong)) != 0) {
                    // When the selected time has today's month and day, totals are divided by
                    // index; for example, 1200 shallow minutes on a Wednesday (index 4) give 300,
                    // shown as 5 hours 0 minutes.
                    if ((myFmt.format(System.currentTimeMillis())).substring(0, 5).equals((myFmt.format(time)).substring(0, 5))) {
                        // Float division keeps the fraction, so 10 wakeups over 4 days shows 2.5.
                        tv_wakeup_times.setText(String.format("%.1f",(float)waketimes/index));
                        tv_shallow_sleep_minute
                                .setText(String.valueOf((int) (shadow_sleep/index% 60)));
                        tv_shallow_sleep_hour.setText(String
                                .valueOf((int) (shadow_sleep/index / 60)));
                        tv_deep_sleep_minute.setText(String
                                .valueOf((int)(deep_sleep_time/index% 60)));
                        tv_deep_sleep_hour.setText(String
                                .valueOf((int) (deep_sleep_time/index / 60)));
                        sleep_total_minute.setText(String
                                .valueOf((int) (sleep_time/index % 60)));
                        tv_sleep_total_hour.setText(String
                                .valueOf((int) (sleep_time/index/ 60)));
                    }else{
                        // Otherwise totals are averaged over the rows returned; with 3 rows
                        // totalling 1350 sleep minutes this shows 7 hours 30 minutes, using
                        // truncating long division.
                        tv_wakeup_times.setText(String.format("%.1f",(float)waketimes/(models.size())));
                        tv_shallow_sleep_minute
                                .setText(String.valueOf((int) (shadow_sleep/(models.size()) % 60)));
                        tv_shallow_sleep_hour.setText(String
                                .valueOf((int) (shadow_sleep/(models.size()) / 60)));
                        tv_deep_sleep_minute.setText(String
                                .valueOf((int)(deep_sleep_time/(models.size()) % 60)));
                        tv_deep_sleep_hour.setText(String
                                .valueOf((int) (deep_sleep_time/(models.size()) / 60)));
                        sleep_total_minute.setText(String
                                .valueOf((int) (sleep_time/(models.size()) % 60)));
                        tv_sleep_total_hour.setText(String
                                .valueOf((int) (sleep_time/(models.size()) / 60)));
                    }
                }
            } else {
                // A null or empty result shows placeholder dashes instead of stale numbers.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every injected view field, which is what the null check in updateUI relies on.
        ButterKnife.reset(this);
    }

    private void setData(List<SleepWeekModel> models) {
        // Each row becomes two adjacent bars: deep sleep at x = i + 1 and shallow sleep at x = i +
        // 1.5, each 0.5 wide so the pair touches.
        if (models.size() > 0) {
            ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
            for (int i = 0; i < models.size(); i++) {
                yVals1.add(new BarEntry(i + 1, models.get(i).getDeep_sleep_time()));
                yVals1.add(new BarEntry(i + 1+0.5f, models.get(i).getShadow_sleep_time()));
            }
            BarDataSet set1;
            // An existing data set is reused by swapping its entries and notifying the chart, so
            // the colours and widths set on first creation stay in place.
            if (mChart.getData() != null &&
                    mChart.getData().getDataSetCount() > 0) {

                set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
                set1.setValues(yVals1);

                mChart.getData().notifyDataChanged();
                mChart.notifyDataSetChanged();

            } else {
                set1 = new BarDataSet(yVals1, "");
                // The library cycles these two colours by entry index, and since entries alternate
                // deep then shallow, deep bars get the first colour and shallow bars the second.
                int[] color = {Color.parseColor("#12C2FF"),Color.parseColor("#C0DDFF")};
                set1.setColors(color);//设置柱形颜色
                set1.setHighLightColor(Color.parseColor("#263238"));//设置bar 点击高亮 颜色

                ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
                dataSets.add(set1);
                //设置不显示值
                set1.setDrawValues(false);
                BarData data = new BarData(dataSets);
                //设置宽度
                data.setBarWidth(0.5f);
                mChart.setData(data);
            }
        } else if (models.size() == 0) {
            // Clearing the data makes the chart show the no-data text set in onViewCreated.
            mChart.clear();
        }
        mChart.invalidate();

    }


    /**
     * Each scroll creates its own task, so the requested time travels with the result it produced.
     */
    private class ReadDbTask extends AsyncTask<Long, Integer, Integer> {
        List<SleepWeekModel> list = new ArrayList<>();
        private long taskTime;

        @Override
        protected Integer doInBackground(Long... params) {
            // The requested time is kept per task and copied to time on the main thread before
            // updateUI reads it.
            taskTime = params[0];
            // Runs on the background thread; updateUI reads the list only after onPostExecute
            // moves back to the main thread.
            list = DataUtilsManager.getSleepWeekDate(context, params[0]);
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            time = taskTime;
            updateUI(list);
            super.onPostExecute(integer);
        }
    }

}
