/*
 * Shows one month of sleep as a bar chart, with two bars per day, plus daily averages of total,
 * light and deep sleep and of wake-ups. Each timeline stop starts a ReadDbTask. In the background
 * it loads the user's sleep records, sorts them into one bucket per day, turns each bucket into
 * typed segments and sums them. onPostExecute copies the run's time and empty-day count into the
 * fragment, sizes the x axis to the month and calls updateUI. updateUI in turn feeds setData and
 * the text views. The timeline listener is only set up after the views are bound, so no task runs
 * before the fields exist.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment.sleep;

import android.app.Activity;
import android.graphics.Color;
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

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.barcharformatter.BarChart3s;
import com.quavovik.zhukeyunfuPaichusuo.barcharformatter.MonthAxisValueFormatter;
import com.quavovik.zhukeyunfuPaichusuo.barcharformatter.XYMarkerView;
import com.quavovik.zhukeyunfuPaichusuo.manager.DataUtilsManager;
import com.quavovik.zhukeyunfuPaichusuo.model.SleepChartModel;
import com.quavovik.zhukeyunfuPaichusuo.model.SleepModel;
import com.quavovik.zhukeyunfuPaichusuo.model.SleepWeekModel;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.TimelineView;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SleepMonthFragment extends Fragment {

    private String TAG = "TiredDayFragment";
    /**
     * Set in onAttach. It is later used for resources, the display width and SPUtils, so the
     * fragment must be attached before any of these run.
     */
    private Activity context;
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

    private BarChart3s barChart3s;
    /**
     * The time of the result now on screen, copied from the finished task. updateUI compares its
     * month-day prefix with today's.
     */
    private long time;
    /**
     * Holds handleSleepData's result inside the task before it is added to listAll2.
     */
    List<SleepChartModel> listAll = null;
    /**
     * Per-day segment lists built by the task. Each run clears it at the start.
     */
    List<List<SleepChartModel>> listAll2 = new ArrayList<>();
    /**
     * With this pattern, substring(0, 5) gives just month and day, such as "03.15". Both the task
     * and updateUI compare that prefix.
     */
    SimpleDateFormat myFmt = new SimpleDateFormat("MM.dd HH:mm:ss");
    private static Handler handler = new Handler();
    private ArrayList<String> monthDatas;
    /**
     * Number of day buckets with no segments in the shown result. updateUI compares it with the
     * list size.
     */
    private int kong = 0;
    MarkerView mv = null;//自定义MarkerView
    /**
     * Used only to log the chosen time.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from the container are not applied to the root
        // view.
        View view = inflater.inflate(R.layout.fragment_sleep_month, null);
        return view;
    }

    /**
     * Kept so onPostExecute can resize the axis for each month.
     */
    XAxis xAxis;

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first because the timeline and chart setup below use the injected fields.
        ButterKnife.inject(this, view);
        initTimelineViewDate();
        mChart.setDescription("");
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(true);
        mChart.getAxisRight().setEnabled(false);
        mChart.getAxisLeft().setEnabled(false);
        mChart.setNoDataText(context.getResources().getString(R.string.not_available_data));
        mChart.setNoDataTextColor(Color.rgb(255, 255, 255));
        mChart.setMaxVisibleValueCount(60);
        mChart.setDrawBarShadow(false);
        mChart.setDrawGridBackground(false);
        xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);  //去除灰色网格
        xAxis.setTextColor(Color.rgb(255, 255, 255));
        xAxis.setAxisLineColor(Color.rgb(204, 204, 204));

        xAxis.setTextSize(8);
        // Bars sit at i+1 and i+1.5, so a range of 0.5 to 32 fits 31 days. onPostExecute replaces
        // the maximum for each month.
        xAxis.setAxisMaximum(32);
        xAxis.setAxisMinimum(0.5f);
        mChart.getAxisLeft().setAxisMinimum(0f);
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        mChart.animateY(700);
        mChart.getLegend().setEnabled(false);
        leftAxis.setDrawGridLines(false);  //去除灰色网格
        mv = new XYMarkerView(context, R.drawable.step_barchardialog, 1);
        mv.setChartView(mChart);
        mChart.setMarker(mv);

    }

    /**
     * 初始化月数据
     */
    private void initTimelineViewDate() {
        monthDatas = (ArrayList<String>) DateUtils.getMonthTimeData(getActivity());
        // Each scroll stop passes the chosen time to a new ReadDbTask, so every stop reloads and
        // regroups all records.
        time_line_view.setParameter(2, monthDatas, context.getWindowManager().getDefaultDisplay().getWidth(), 5, new TimelineView.ScrollListener() {
            @Override
            public void scrolllistener(long time) {
                new ReadDbTask().execute(time);
                Log.i("time", "time :" + format.format(time));
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // The empty-day count is cleared here. ReadDbTask sets it when each run's result is shown.
        kong = 0;
    }

    /**
     * Draws the bars and fills in the averages. A null list skips setData and shows "--". If every
     * day bucket was empty (size equals kong), the text views also show "--".
     */
    private void updateUI(List<SleepWeekModel> listAll) {

        // mChart is null when the views are not bound, and then the result is dropped.
        if (mChart != null) {
            if (listAll != null) {

                Log.i("ygz", "models.size()" + listAll.size() + " ==" + listAll.toString());

                setData(listAll);
            }
            mChart.invalidate();
            if (listAll != null && listAll.size() != 0) {

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(System.currentTimeMillis()));
                // Day of month today, used as the divisor when the current month is shown, since
                // only days 1 to today have buckets.
                int monthDate = calendar.get(Calendar.DAY_OF_MONTH);

                long sleep_time = 0;        // 睡眠总时长（分钟数）
                long shadow_sleep = 0;      // 浅睡眠时长
                long deep_sleep_time = 0;   // 深睡眠时长
                int waketimes = 0;      //醒来次数

                for (SleepWeekModel model : listAll) {
                    sleep_time = sleep_time + model.getSleep_time();
                    shadow_sleep = shadow_sleep + model.getShadow_sleep_time();
                    deep_sleep_time = deep_sleep_time + model.getDeep_sleep_time();
                    waketimes = waketimes + model.getWakeup_times();
                }
                // When every bucket was empty, the text views show "--".
                if (listAll.size() - kong != 0) {

                    // Same month and day as today counts as the current month. For example, on the
                    // 10th with 420 minutes of sleep in total, 420 / 10 = 42 is shown as 0 h 42
                    // min.
                    if (myFmt.format(System.currentTimeMillis()).substring(0, 5).equals(myFmt.format(time).substring(0, 5))) {

                        // One decimal is kept, so 23 wake-ups over 10 days shows as 2.3.
                        tv_wakeup_times.setText(String.format("%.1f", (float) waketimes / monthDate));
                        // The long division runs before the split into hours and minutes, so
                        // fractions of a minute are dropped.
                        tv_shallow_sleep_minute.setText(String.valueOf((int) (shadow_sleep / monthDate % 60)));
                        tv_shallow_sleep_hour.setText(String.valueOf((int) (shadow_sleep / monthDate / 60)));
                        tv_deep_sleep_minute.setText(String.valueOf((int) (deep_sleep_time / monthDate % 60)));
                        tv_deep_sleep_hour.setText(String.valueOf((int) (deep_sleep_time / monthDate / 60)));
                        sleep_total_minute.setText(String.valueOf((int) (sleep_time / monthDate % 60)));
                        tv_sleep_total_hour.setText(String.valueOf((int) (sleep_time / monthDate / 60)));
                    } else {
                        // Other months divide by the list size, which counts every kept bucket,
                        // empty ones included. For example, 13,500 minutes over 30 buckets is 450,
                        // shown as 7 h 30 min.
                        tv_wakeup_times.setText(String.format("%.1f", (float) waketimes / listAll.size()));
                        tv_shallow_sleep_minute.setText(String.valueOf((int) (shadow_sleep / listAll.size() % 60)));
                        tv_shallow_sleep_hour.setText(String.valueOf((int) (shadow_sleep / listAll.size() / 60)));
                        tv_deep_sleep_minute.setText(String.valueOf((int) (deep_sleep_time / listAll.size() % 60)));
                        tv_deep_sleep_hour.setText(String.valueOf((int) (deep_sleep_time / listAll.size() / 60)));
                        sleep_total_minute.setText(String.valueOf((int) (sleep_time / listAll.size() % 60)));
                        tv_sleep_total_hour.setText(String.valueOf((int) (sleep_time / listAll.size() / 60)));
                    }
                } else {
                    showNoAverages();
                }
            } else {
                showNoAverages();
            }
        }
    }

    private void showNoAverages() {
        tv_wakeup_times.setText("--");
        tv_shallow_sleep_minute.setText("--");
        tv_shallow_sleep_hour.setText("--");
        tv_deep_sleep_minute.setText("--");
        tv_deep_sleep_hour.setText("--");
        sleep_total_minute.setText("--");
        tv_sleep_total_hour.setText("--");
    }

    /**
     * Each day i gets two bars: deep sleep at x = i+1 and light sleep at x = i+1.5. With a bar
     * width of 0.5 they sit side by side. The two colours cycle by entry index, and since entries
     * alternate deep then light, each kind keeps its own colour.
     */
    private void setData(List<SleepWeekModel> listAll) {

        if (listAll.size() > 0) {
            ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
            for (int i = 0; i < listAll.size(); i++) {
                yVals1.add(new BarEntry(i + 1, listAll.get(i).getDeep_sleep_time()));
                yVals1.add(new BarEntry(i + 1 + 0.5f, listAll.get(i).getShadow_sleep_time()));
            }
            // Reuses the existing data set, so the colours, width and hidden values set on the
            // first draw stay. Only the entries change, and both notify calls make the chart
            // recompute its bounds.
            if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {

                BarDataSet set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
                set1.setValues(yVals1);
                mChart.getData().notifyDataChanged();
                mChart.notifyDataSetChanged();
            } else {

                // First draw with data: builds the single data set and styles it.
                BarDataSet set1 = new BarDataSet(yVals1, "");
                int[] color = {Color.parseColor("#12C2FF"), Color.parseColor("#C0DDFF")};
                set1.setColors(color);
                set1.setHighLightColor(Color.parseColor("#263238"));//设置点击时阴影遮罩层颜色
                ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
                dataSets.add(set1);
                set1.setDrawValues(false);      //设置--条形值不显示
                BarData data = new BarData(dataSets);
                data.setBarWidth(0.5f);
                mChart.setData(data);
            }
        } else if (listAll.size() == 0) {
            //  柱状图墙面先清除所有数据
            mChart.clear();
        }
        mChart.invalidate();
    }

    /**
     * Results stay in the task's own fields until onPostExecute, which runs on the main thread and
     * hands them to the fragment.
     */
    private class ReadDbTask extends AsyncTask<Long, Integer, Integer> {

        /**
         * One summed model per day bucket, in the order the x axis uses once reversed.
         */
        List<SleepWeekModel> list = new ArrayList<>();
        private long taskTime;
        /**
         * Counts the empty buckets of this run only.
         */
        private int taskKong;
        private int taskDayCount;

        @Override
        protected Integer doInBackground(Long... params) {

            // Kept with the task and copied to time in onPostExecute, so updateUI compares it
            // with today.
            taskTime = params[0];
            listAll2.clear();
            taskKong = 0;
            // Reads the user's ID from preferences and loads that user's sleep records.
            String ID = SPUtils.getString(context, AppApplication.baseInfo.ID);
            List<SleepModel> models = DataUtilsManager.getSleepDate(ID);
            List<SleepModel> TodayModel;
            List<List<SleepModel>> AllModel = new ArrayList<List<SleepModel>>();


            // Length of the month that contains the chosen time.
            int dayCountForMonth = DateUtils.getDayCountForMonth(params[0]);
            // The axis is updated on the main thread in onPostExecute.
            taskDayCount = dayCountForMonth;

            Calendar time = Calendar.getInstance();//获取日历
            time.setTime(new Date(System.currentTimeMillis()));
            // Today's day of month, not that of the chosen time. Both branches below use it.
            int dayOfMonth = time.get(Calendar.DAY_OF_MONTH);
            Log.i("test", dayOfMonth + "");

            if (myFmt.format(System.currentTimeMillis()).substring(0, 5).equals(myFmt.format(params[0]).substring(0, 5))) {
                //与今天同月同日时执行
                if (models != null) {
                    // One bucket per day from today back to the 1st. Bucket i runs from 3 h before
                    // to 9 h after the chosen time minus i days, ends included. With a chosen time
                    // of 22:00 it covers 19:00 to 07:00 the next morning.
                    for (int i = 0; i < dayOfMonth; i++) {
                        TodayModel = new ArrayList<>();
                        for (int j = 0; j < models.size(); j++) {
                            long startTimeInMillis = models.get(j).getStartTimeInMillis();
                            // 24L makes the day offset a long, so i times one day cannot overflow
                            // int. The 3 h and 9 h terms fit in int.
                            if (params[0] - i * 24L * 3600 * 1000 - 3600 * 1000 * 3 <= startTimeInMillis &&
                                    startTimeInMillis <= params[0] - i * 24L * 3600 * 1000 + 3600 * 1000 * 9) {
                                TodayModel.add(models.get(j));
                            }
                        }
                        AllModel.add(TodayModel);
                    }
                }
                if (AllModel != null) {
                    for (int i = 0; i < AllModel.size(); i++) {
                        // One segment list per bucket, in the same order as AllModel.
                        listAll = DataUtilsManager.handleSleepData(AllModel.get(i));       //处理后返回的集合赋值给listAll进行循环
                        listAll2.add(listAll);
                    }
                    for (int i = 0; i < listAll2.size(); i++) {
                        SleepWeekModel sleepWeekModel = new SleepWeekModel();

                        long sleep_time = 0;
                        long shadow_sleep = 0;
                        long deep_sleep_time = 0;
                        int waketimes = 0;
                        List<SleepChartModel> sleepChartModels = listAll2.get(i);
                        if (sleepChartModels.size() != 0) {

                            for (int j = 0; j < sleepChartModels.size(); j++) {
                                // Type 1 counts as light sleep and type 2 as deep sleep, and both
                                // add to total sleep. Each type 0 segment counts as one wake-up.
                                // Other types are ignored.
                                if (sleepChartModels.get(j).getType() == 1 || sleepChartModels.get(j).getType() == 2) {
                                    sleep_time = sleep_time + sleepChartModels.get(j).getDuration();
                                    if (sleepChartModels.get(j).getType() == 1) {
                                        shadow_sleep = shadow_sleep + sleepChartModels.get(j).getDuration();
                                    }
                                    if (sleepChartModels.get(j).getType() == 2) {
                                        deep_sleep_time = deep_sleep_time + sleepChartModels.get(j).getDuration();
                                    }
                                } else if (sleepChartModels.get(j).getType() == 0) {
                                    waketimes++;
                                }
                            }
                        } else {
                            // An empty bucket still yields an all-zero model, so there is one bar
                            // pair per day, and it is counted in taskKong.
                            taskKong++;
                        }
                        sleepWeekModel.setSleep_time(sleep_time);
                        sleepWeekModel.setShadow_sleep_time(shadow_sleep);
                        sleepWeekModel.setDeep_sleep_time(deep_sleep_time);
                        sleepWeekModel.setWakeup_times(waketimes);
                        list.add(sleepWeekModel);
                    }
                    // Buckets were built from today backwards, so reversing puts day 1 at x = 1
                    // and today last.
                    Collections.reverse(list);
                    Log.i("zgy", list.toString());
                }
            } else {
                Log.i("zst", "不是本月" + "dayCountForMonth:" + dayCountForMonth + "dayOfMonth：" + dayOfMonth + "params[0]" + myFmt.format(params[0]));
                //否则按该月天数逐日提取

                if (models != null) {
                    // Bucket i is shifted by (dayCountForMonth - dayOfMonth - i) days from the
                    // chosen time, with the same 3 h before to 9 h after window. For a 30-day
                    // month viewed on the 10th, i = 0 shifts by +20 days and i = 29 by -9 days.
                    for (int i = 0; i < dayCountForMonth; i++) {
                        TodayModel = new ArrayList<>();
                        for (int j = 0; j < models.size(); j++) {
                            long startTimeInMillis = models.get(j).getStartTimeInMillis();
                            if (params[0] - 3600 * 1000 * 3 + (dayCountForMonth - dayOfMonth - i) * 24L * 3600 * 1000 <= startTimeInMillis &&
                                    startTimeInMillis <= params[0] + 3600 * 1000 * 9 + (dayCountForMonth - dayOfMonth - i) * 24L * 3600 * 1000) {
                                TodayModel.add(models.get(j));
                            }
                        }
                        Log.i("zst", "时间段：" + myFmt.format(params[0] - 3600 * 1000 * 3 + (dayCountForMonth - dayOfMonth - i) * 24L * 3600 * 1000) +
                                "~" + myFmt.format(params[0] + 3600 * 1000 * 9 + (dayCountForMonth - dayOfMonth - i) * 24L * 3600 * 1000));
                        AllModel.add(TodayModel);
                    }
                }
                Log.i("zst", "AllModel.size()" + AllModel.size() + "- -" + AllModel.toString());
                if (AllModel != null) {
                    for (int i = 0; i < AllModel.size(); i++) {
                        listAll = DataUtilsManager.handleSleepData(AllModel.get(i));    //处理后返回的集合赋值给listAll进行循环
                        // In this branch null results are skipped, so the list can hold fewer days
                        // than the month has.
                        if (listAll != null) {
                            listAll2.add(listAll);
                        }
                    }
                    for (int i = 0; i < listAll2.size(); i++) {
                        SleepWeekModel sleepWeekModel = new SleepWeekModel();
                        long sleep_time = 0;
                        long shadow_sleep = 0;
                        long deep_sleep_time = 0;
                        int waketimes = 0;
                        List<SleepChartModel> sleepChartModels = listAll2.get(i);
                        if (sleepChartModels.size() != 0) {

                            for (int j = 0; j < sleepChartModels.size(); j++) {
                                if (sleepChartModels.get(j).getType() == 1 || sleepChartModels.get(j).getType() == 2) {
                                    sleep_time = sleep_time + sleepChartModels.get(j).getDuration();
                                    if (sleepChartModels.get(j).getType() == 1) {
                                        shadow_sleep = shadow_sleep + sleepChartModels.get(j).getDuration();
                                    }
                                    if (sleepChartModels.get(j).getType() == 2) {
                                        deep_sleep_time = deep_sleep_time + sleepChartModels.get(j).getDuration();
                                    }
                                } else if (sleepChartModels.get(j).getType() == 0) {
                                    waketimes++;

                                }
                            }
                        } else {

                            taskKong++;
                        }
                        Log.i("ygz", "kong" + taskKong);
                        sleepWeekModel.setSleep_time(sleep_time);
                        sleepWeekModel.setShadow_sleep_time(shadow_sleep);
                        sleepWeekModel.setDeep_sleep_time(deep_sleep_time);
                        sleepWeekModel.setWakeup_times(waketimes);
                        list.add(sleepWeekModel);

                    }
                    // Bucket 0 had the latest offset, so reversing puts the earliest day first.
                    Collections.reverse(list);
                }
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {

            // Copied on the main thread, so updateUI reads the time and empty count of the same
            // run whose list it draws.
            time = taskTime;
            kong = taskKong;
            // Day count plus one keeps the last light bar, at dayCount + 0.5, inside the axis. For
            // example, 30 days gives a maximum of 31.
            xAxis.setAxisMaximum(taskDayCount + 1);
            xAxis.setLabelCount(taskDayCount);
            // The formatter is built with the month's length so the labels match the new axis
            // range.
            xAxis.setValueFormatter(new MonthAxisValueFormatter(taskDayCount));
            updateUI(list);
            super.onPostExecute(result);
        }
    }
}
