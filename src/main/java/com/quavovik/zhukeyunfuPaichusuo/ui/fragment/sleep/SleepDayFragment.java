/*
 * Shows one night's sleep as a single stacked horizontal bar, with totals for shallow sleep, deep
 * sleep, all sleep and wake-ups. Scrolling the timeline stores the chosen time and, after a 300 ms
 * debounce through the handler, starts ReadDbTask. That task keeps records from 3 hours before to
 * 9 hours after the time, turns them into typed segments and sums their durations. It then
 * publishes the segments to the shared listAll field and calls updateUI, which draws the bar and
 * fills the text views. Tapping a stack slot reads the same listAll to show that segment's type
 * and time range.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment.sleep;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.barcharformatter.DayAxisValueFormatter2;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseFragment;
import com.quavovik.zhukeyunfuPaichusuo.manager.CommandManager;
import com.quavovik.zhukeyunfuPaichusuo.manager.DataUtilsManager;
import com.quavovik.zhukeyunfuPaichusuo.model.SleepChartModel;
import com.quavovik.zhukeyunfuPaichusuo.model.SleepModel;
import com.quavovik.zhukeyunfuPaichusuo.model.SleepWeekModel;
import com.quavovik.zhukeyunfuPaichusuo.model.event.BaseEvent;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.TimelineView;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.ScreenUtils;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SleepDayFragment extends BaseFragment implements OnChartValueSelectedListener{
    private String TAG = "OldSleepDayFragment";
    @InjectView(R.id.timeline)
    TimelineView time_line_view;
    @InjectView(R.id.chart1)
    HorizontalBarChart mChart;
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
    @InjectView(R.id.tv_time_duration)
    TextView tv_time_duration;
    /**
     * Day entries from DateUtils that are passed to the timeline as its scale.
     */
    private ArrayList<String> daylist;
    private CommandManager mManager;
    private Activity context;
    /**
     * Written by the timeline scroll listener and read when the debounced message fires, so the
     * load always uses the last position scrolled to.
     */
    private long timeInMillis;
    SimpleDateFormat myFmt = new SimpleDateFormat("MM.dd HH:mm:ss");
    /**
     * Formats a segment's start and end for the selection text, for example "23:05~23:40".
     */
    SimpleDateFormat myFmt3 = new SimpleDateFormat("HH:mm");
    SimpleDateFormat myFmt2 = new SimpleDateFormat("mm");
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the command manager, screen width and string lookups made in onViewCreated.
        context=activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sleep_day, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection has to happen before initTimelineViewDate and the chart setup, because both
        // use the injected views.
        ButterKnife.inject(this, view);
        EventBus.getDefault().register(this);
        initTimelineViewDate();
        mManager = CommandManager.getInstance(context);
        mChart.setDescription("");
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        mChart.setOnChartValueSelectedListener(this);
        mChart.getLegend().setEnabled(false);
        mChart.setDrawValueAboveBar(false);
        mChart.setDrawMarkers(false);
        mChart.setMaxVisibleValueCount(60);
        mChart.setPinchZoom(false);
        mChart.setFitBars(true);
        mChart.animateY(700);
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(false);
        // Only the right axis is shown; setData gives it a value formatter built from the current
        // segments.
        mChart.getAxisRight().setEnabled(true);
        mChart.getAxisLeft().setEnabled(false);
        mChart.setMaxVisibleValueCount(60);
        mChart.setDrawBarShadow(false);
        mChart.setDrawGridBackground(false);
        // Extra padding of 40 on the left, 20 on top and 10 at the bottom around the plot area.
        mChart.setExtraOffsets(40f, 20f, 0f, 10f);
        mChart.setNoDataTextColor(Color.rgb(255, 255, 255));
        mChart.setNoDataText(context.getResources().getString(R.string.not_available_data));
        XAxis xl = mChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawAxisLine(true);
        xl.setDrawGridLines(false);
        xl.setGranularity(10f);
        xl.setAxisMinimum(0);
        // The x axis is hidden because the chart only ever holds one bar, at x = 0.
        xl.setEnabled(false);


        YAxis yl = mChart.getAxisLeft();
        yl.setDrawAxisLine(true);
        yl.setDrawGridLines(true);
        yl.setAxisMinimum(0f);

        YAxis yr = mChart.getAxisRight();
        yr.setDrawAxisLine(true);
        yr.setDrawGridLines(false);
        yr.setAxisMinimum(0f);
        yr.setTextColor(Color.WHITE);
        // Forcing exactly two labels puts one at each end of the right axis.
        yr.setLabelCount(2, true);
    }


    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Reads the day list and screen width, then hands both to the timeline together with the
     * scroll callback that drives data loading.
     */
    private void initTimelineViewDate() {
        daylist = (ArrayList<String>) DateUtils.getDayTimeData(mContext);
        int screenWidth = ScreenUtils.getDeviceInfo(context)[0];
        time_line_view.setParameter(0, daylist, screenWidth, 5, new TimelineView.ScrollListener() {
            @Override
            public void scrolllistener(long time) {
                tv_time_duration.setText("");
                timeInMillis =time;

                // Any pending load is removed before a new one is posted, so a burst of scroll
                // events starts only one ReadDbTask, 300 ms after the last event.
                mHandler.removeMessages(DOWNLOAD_SLEEP_DATA);
                mHandler.sendEmptyMessageDelayed(DOWNLOAD_SLEEP_DATA, 300);
            }
        });
    }



    @Override
    public void onValueSelected(Entry e, Highlight h) {
        BarEntry entry = (BarEntry) e;

        // Stack indices run over every slot of the bar (at least 50), so slots past the end of
        // listAll (the zero padding) are ignored.
        if (h.getStackIndex() < listAll.size()) {
            // Type 0 is shown as awake, 1 as shallow sleep and 2 as deep sleep; any other type
            // leaves the label empty and shows only the time range.
            int type = listAll.get(h.getStackIndex()).getType();
            String typetext = "";
            switch (type) {
                case 0:
                    typetext = getResources().getString(R.string.wakeup);
                    break;
                case 1:

                    typetext = getResources().getString(R.string.shadow_sleep);
                    break;
                case 2:
                    typetext = getResources().getString(R.string.deep_sleep2);
                    break;
            }
            String text = myFmt3.format(listAll.get(h.getStackIndex()).getStartTime()) + "~" + myFmt3.format(listAll.get(h.getStackIndex()).getEndTime());
            tv_time_duration.setText(typetext + "   " + text);
        }
    }
    @Override
    public void onNothingSelected() {
    }

    /**
     * Does nothing once the view is reset and mChart is null. A null listAll leaves the chart as
     * it was. With no records the text views show "--". Otherwise they are filled only when a
     * summary exists; for example, a deep-sleep total of 135 gives hour 2 and minute 15.
     */
    private void updateUI(List<SleepModel> models,List<SleepChartModel> listAll,SleepWeekModel sleepWeekModel) {
        if (mChart != null) {
            if (listAll != null) {
                setData(listAll);
            }
            if (models == null || models.size() == 0) {
                tv_wakeup_times.setText("--");
                tv_shallow_sleep_minute.setText("--");
                tv_shallow_sleep_hour.setText("--");
                tv_deep_sleep_minute.setText("--");
                tv_deep_sleep_hour.setText("--");
                sleep_total_minute.setText("--");
                tv_sleep_total_hour.setText("--");
            } else {
               if(sleepWeekModel!=null){
                   tv_deep_sleep_hour.setText(String.valueOf((int) (sleepWeekModel.getDeep_sleep_time() / 60)));
                   tv_deep_sleep_minute.setText(String.valueOf((int) sleepWeekModel.getDeep_sleep_time() % 60));
                   tv_sleep_total_hour.setText(String.valueOf((int) sleepWeekModel.getSleep_time() / 60));
                   sleep_total_minute.setText(String.valueOf((int) (sleepWeekModel.getSleep_time() % 60)));
                   tv_shallow_sleep_hour.setText(String.valueOf((int) sleepWeekModel.getShadow_sleep_time() / 60));
                   tv_shallow_sleep_minute.setText(String.valueOf((int) sleepWeekModel.getShadow_sleep_time() % 60));
                   tv_wakeup_times.setText("" + sleepWeekModel.getWakeup_times());
               }

            }
        }
    }

    /**
     * Builds one BarEntry at x = 0 whose stack values are the segment durations in order, so the
     * bar's length is the sum of all segments.
     */
    private void setData(List<SleepChartModel> listAll) {
        float barWidth = 9f;
        Log.i("test", "listAll.size" + listAll.size() + listAll.toString());
        if (listAll.size() > 0) {
            ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
            // The stack has at least 50 slots; slots past listAll.size() stay 0 and draw nothing.
            float[] bardata=new float[Math.max(50, listAll.size())];
            for(int i=0;i<listAll.size();i++){
                bardata[i]=listAll.get(i).getDuration();
            }
            for(int i=0;i<bardata.length;i++){
                Log.i("test",""+bardata[i]);
            }

            yVals1.add(new BarEntry(0f, bardata));
            // The right-axis formatter is rebuilt on every call so its labels come from the
            // segments now being drawn.
            IAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter2(mChart, listAll);
            YAxis rightAxis = mChart.getAxisRight();
            rightAxis.setValueFormatter(xAxisFormatter);
            // The set is reused only for the same slot count: the chart sizes its draw buffer from
            // the stack size the set was built with.
            if (mChart.getData() != null &&
                    mChart.getData().getDataSetCount() > 0 &&
                    mChart.getData().getDataSetByIndex(0).getEntryForIndex(0).getYVals().length == bardata.length) {
                // When the existing set is reused, its values and colours are replaced, and both
                // notify calls are needed so the data and the chart recompute their bounds.
                BarDataSet set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
                set1.setValues(yVals1);
                set1.setColors(getColors(listAll));
                set1.setHighLightColor(Color.parseColor("#263238"));
                mChart.getData().notifyDataChanged();
                mChart.notifyDataSetChanged();
            } else {
                BarDataSet set1;
                set1 = new BarDataSet(yVals1, "DataSet 1");
                set1.setColors(getColors(listAll));
                set1.setHighLightColor(Color.parseColor("#263238"));
                // Value text is turned off so the durations are not printed inside the slots.
                set1.setDrawValues(false);
                ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
                dataSets.add(set1);
                BarData data = new BarData(dataSets);
                data.setValueTextSize(10f);
                data.setBarWidth(barWidth);
                mChart.setData(data);
                mChart.setFitBars(true);
            }
        } else if (listAll.size() == 0) {
            // With no segments the chart is cleared, which shows the white no-data text set in
            // onViewCreated.
            mChart.clear();
        }
        mChart.invalidate();
    }




    private static final int DOWNLOAD_SLEEP_DATA = 1;
    /**
     * Runs on the thread that created the fragment; each DOWNLOAD_SLEEP_DATA message starts a new
     * ReadDbTask with the current timeInMillis.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_SLEEP_DATA:
                    new ReadDbTask().execute(timeInMillis);
                    Log.i("zst","execute(i)"+timeInMillis);
                    break;
            }
        }
    };



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After reset the view fields are null, so a ReadDbTask that finishes later skips the view
        // work through updateUI's mChart check.
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }
    /**
     * Segments currently drawn; it is only written in onPostExecute, on the main thread, and it is
     * read by onValueSelected.
     */
    List<SleepChartModel> listAll=null;
    private class ReadDbTask extends AsyncTask<Long, Integer, Integer> {
        List<SleepModel> TodayModel=null;
        /**
         * Starts as the fragment's current list; when no records are returned it is not replaced,
         * and that list is summed and stored back again.
         */
        List<SleepChartModel> listAll=SleepDayFragment.this.listAll;
        long sleep_time = 0;
        long shadow_sleep=0;
        long deep_sleep_time=0;
        int wakeTimes=0;
        SleepWeekModel sleepWeekModel;
        @Override
        protected Integer doInBackground(Long... params) {
            // Loads every sleep record saved under the string stored for
            // AppApplication.baseInfo.ID and filters them here, off the main thread.
            String address=SPUtils.getString(mContext, AppApplication.baseInfo.ID);
            Log.i("zgy","address"+address);
            List<SleepModel> models=DataUtilsManager.getSleepDate(address);
            if(models!=null){
                Log.i("test", models.toString());
                TodayModel=new ArrayList<SleepModel>();
                // records from 3 hours before to 9 hours after the selected time
                for(int i=0;i<models.size();i++){
                    long start=models.get(i).getStartTimeInMillis();
                    // Both bounds are inclusive; for a selected time of 22:00, records starting
                    // from 19:00 up to 07:00 the next day are kept.
                    if(params[0]- 10800000L<=start&&start<=params[0]+ 32400000L){
                        TodayModel.add(models.get(i));
                    }

                }
               Log.i("wearfit",myFmt.format(params[0]-10800000L)+"   "+myFmt.format(params[0]+32400000L));
                 // Converts the kept records into typed segments that have durations, which feed
                 // both the totals and the chart.
                 listAll = DataUtilsManager.handleSleepData(TodayModel);

            }
            if(listAll != null&&listAll.size()!=0){
                for(int i=0;i<listAll.size();i++){
                    // Shallow (1) and deep (2) segments add to the total and to their own sum, and
                    // each awake (0) segment counts as one wake-up. For example, segments of 40
                    // shallow, 30 deep, 5 awake and 20 shallow give a total of 90, shallow 60,
                    // deep 30 and 1 wake-up.
                    if (listAll.get(i).getType() == 1||listAll.get(i).getType() == 2) {
                        sleep_time=sleep_time+listAll.get(i).getDuration();
                        if(listAll.get(i).getType()==1){
                            shadow_sleep=shadow_sleep+listAll.get(i).getDuration();
                        }
                        if(listAll.get(i).getType()==2){
                            deep_sleep_time=deep_sleep_time+listAll.get(i).getDuration();
                        }
                    }else if(listAll.get(i).getType() == 0){
                        wakeTimes++;
                    }
                }
            }

            // The summary is only built when segments exist, so an empty day reaches updateUI with
            // a null summary.
            if(listAll != null&&listAll.size()!=0) {
                sleepWeekModel = new SleepWeekModel();
                sleepWeekModel.setSleep_time(sleep_time);
                sleepWeekModel.setShadow_sleep_time(shadow_sleep);
                sleepWeekModel.setDeep_sleep_time(deep_sleep_time);
                sleepWeekModel.setWakeup_times(wakeTimes);
                // The start comes from the first segment, while the stored time is the current
                // clock, not the selected time.
                sleepWeekModel.setStartTime(listAll.get(0).getStartTime());
                sleepWeekModel.setTimeInMillis(System.currentTimeMillis());
          }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Publishing the list before updateUI means a tap on the new bar indexes the list that
            // was just drawn.
            SleepDayFragment.this.listAll = listAll;
            updateUI(TodayModel,listAll,sleepWeekModel);
            super.onPostExecute(integer);
        }
    }
    /**
     * Receives BaseEvent posts on the main thread for the registration made in onViewCreated; the
     * switch has no cases, so every event is ignored.
     */
    public void onEventMainThread(final BaseEvent baseEvent) {
        switch (baseEvent.getEventType()) {

        }
    }
    /**
     * Gives one colour per segment by type: orange for awake (0), light blue for shallow (1) and
     * indigo for deep (2). Any other type keeps 0, which is fully transparent. The array has
     * listAll.size() entries, while the stack has at least 50 slots, and the padding slots have
     * zero length.
     */
    private int[] getColors(List<SleepChartModel> listAll) {
        // have as many colors as stack-values per entry
        int stacksize = listAll.size();
        int[] colors = new int[stacksize];
        for (int i = 0; i < listAll.size(); i++) {
            switch (listAll.get(i).getType()) {
                case 1:
                    colors[i] = Color.parseColor("#03A9F4");
                    break;
                case 0:
                    colors[i] = Color.parseColor("#FB8C00");
                    break;
                case 2:
                    colors[i] = Color.parseColor("#455ada");
                    break;
            }
        }
        return colors;
    }
}
