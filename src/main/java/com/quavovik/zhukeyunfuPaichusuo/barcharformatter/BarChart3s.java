/*
 * Builds bar data for an MPAndroidChart BarChart from a list of DBModel records. The view period
 * is fixed when the object is built, and the measurement kind is chosen on each call. The
 * constructor styles the chart and sets the x-axis range and label formatter for the period.
 * getDataSet clears any data already on the chart and dispatches on the measurement kind to a
 * private builder. That builder turns records into BarEntry points, may widen or relabel the
 * shared XAxis, and returns a marker view; the entries are then wrapped in a single-set BarData
 * that is returned to the caller and not attached to the chart here.
 */
package com.quavovik.zhukeyunfuPaichusuo.barcharformatter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Wraps one chart and one period code; mShowType is never reassigned, so showing another period
 * needs a new instance, since the axis setup for the period runs only in the constructor.
 */
public class BarChart3s {
    private BarChart mChart;
    private Context mContext;
    /**
     * Period code, one of BarChartType.DAY, WEEK or MONTH; every builder switches on it, and any
     * other value leaves the entry list empty.
     */
    private int mShowType;
    /**
     * 24 * 60 * 60 * 1000 is 86,400,000 and 60 * 60 * 1000 is 3,600,000, both computed in int and
     * widened to long; they are used to shift timestamps back before mapping them to a day.
     */
    private static long TimeInMillisPerDay = 24 * 60 * 60 * 1000;
    private static long TimeInMillisPerHour = 60 * 60 * 1000;

    /**
     * Holds two independent code sets that share numbers: DAY, WEEK and MONTH are period codes for
     * mShowType, while STEP through TIRED are dataType codes for getDataSet, so DAY equals STEP
     * and MONTH equals HEART and the two sets must not be swapped.
     */
    public static final class BarChartType {
        public static final int DAY = 0;
        public static final int WEEK = 1;
        public static final int MONTH = 2;
        public static final int STEP = 0;
        public static final int SLEEP = 1;
        public static final int HEART = 2;
        public static final int BLOODOXGEN = 3;
        public static final int BLOODPRESSURE = 4;
        public static final int TIRED = 5;
    }

    /**
     * Touch and drag stay enabled while scaling is off, both Y axes are hidden, and the no-data
     * text is read from resources and drawn in white.
     */
    public BarChart3s(BarChart mChart, Context mContext, int mShowType) {
        this.mChart = mChart;
        this.mContext = mContext;
        this.mShowType = mShowType;
        mChart.setDescription("");
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(true);

        mChart.getAxisRight().setEnabled(false);// 取消右边Y轴
        mChart.getAxisLeft().setEnabled(false);// 取消左边Y轴
        mChart.setNoDataText(mContext.getResources().getString(R.string.not_available_data)); // 无数据显示的字符串
        mChart.setNoDataTextColor(Color.rgb(255, 255, 255));
        mChart.setMaxVisibleValueCount(60);

        mChart.setDrawBarShadow(false);// 阴影
        mChart.setDrawGridBackground(false);// 表格

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false); //去除X轴的平行网格线
        xAxis.setTextColor(Color.rgb(255, 255, 255));//设置坐标轴文字颜色
        xAxis.setAxisLineColor(Color.rgb(204, 204, 204));

        // Positions are whole numbers and the range is padded by half a unit so edge bars are not
        // clipped: DAY runs from -0.5 to 24.5 for positions 0 through 24 with 25 labels, and WEEK
        // runs from 0.5 to 7.5 for positions 1 through 7. MONTH sets only the minimum, because the
        // maximum depends on the month's length, which the builders read from the first record.
        switch (mShowType) {
            case BarChart3s.BarChartType.DAY:
                xAxis.setTextSize(10f);
                xAxis.setValueFormatter(new DayAxisValueFormatter(mContext, -1));
                xAxis.setAxisMinimum(-0.5f);
                xAxis.setAxisMaximum(24.5f);
                xAxis.setLabelCount(25, false);
                break;
            case BarChart3s.BarChartType.WEEK:
                xAxis.setTextSize(10f);
                xAxis.setValueFormatter(new WeekAxisValueFormatter(mContext));
                xAxis.setAxisMinimum(0.5f);
                xAxis.setAxisMaximum(7.5f);
                xAxis.setLabelCount(7);
                break;
            case BarChart3s.BarChartType.MONTH:
                xAxis.setTextSize(8f);
                xAxis.setAxisMinimum(0.5f);
                break;
            default:
                break;
        }


        // The left axis is not drawn, but its minimum of 0 still fixes the bottom of the value
        // range, so bars rise from zero.
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setAxisMinimum(0);

        mChart.animateY(1000);//表格由下到上的动画
        mChart.getLegend().setEnabled(false);//标签线
        leftAxis.setDrawGridLines(false);//格表的横线
    }

    /**
     * Returns null for a null or empty list, so callers must check before passing the result on.
     * The dataType picks the builder, the colours and the highlight colour; the builders fill
     * yVals1 in place and return the marker, except for SLEEP, whose marker is made here.
     */
    public BarData getDataSet(int dataType, List<DBModel> dbModelList) {
        if (dbModelList == null || dbModelList.size() == 0) {
            return null;
        }
        BarDataSet set1 = null;
        // 如果已经存在图标数据，就清空数据
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            mChart.setData(null);
        }
        MarkerView mv = null;

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        switch (dataType) {
            case BarChartType.STEP:
                mv = switchStepDWM(yVals1, dbModelList);
                set1 = new BarDataSet(yVals1, null);
                set1.setColors(new int[]{Color.parseColor("#FFFFFF")});
                set1.setHighLightColor(Color.parseColor("#b2d8d4"));
                break;
            case BarChartType.SLEEP:
                // Unlike the other kinds, the SLEEP marker is created before and outside the
                // period switch, so it exists even when mShowType is not a known period.
                mv = new XYMarkerView(mContext, R.drawable.step_barchardialog, BarChartType.SLEEP);
                switchSleep(yVals1, dbModelList);
                set1 = new BarDataSet(yVals1, null);
                // switchSleep adds a shallow entry then a deep entry for every record it keeps,
                // and the data set takes colours by entry index in turn, so the first colour lands
                // on shallow bars and the second on deep ones.
                int[] color = new int[]{Color.parseColor("#12C2FF"), Color.parseColor("#C0DDFF")};
                set1.setColors(color);
                set1.setHighLightColor(Color.parseColor("#C0DDFF"));
                break;
            case BarChartType.HEART:
                mv = switchBloodHeart(yVals1, dbModelList);
                set1 = new BarDataSet(yVals1, null);
                set1.setColors(new int[]{Color.parseColor("#FFA1A1")});
                set1.setHighLightColor(Color.parseColor("#ed1941"));
                break;
            case BarChartType.BLOODOXGEN:
                mv = switchBloodOxgenDWM(yVals1, dbModelList);
                set1 = new BarDataSet(yVals1, null);
                set1.setColors(new int[]{Color.parseColor("#CCFFA1A1")});
                set1.setHighLightColor(Color.parseColor("#ed1941"));
                break;
            case BarChartType.BLOODPRESSURE:
                mv = switchBloodPressureDWM(yVals1, dbModelList);
                set1 = new BarDataSet(yVals1, null);
                // Blood pressure entries alternate low then high for each record, so the two
                // colours from getColors fall on low and high bars in that order.
                set1.setColors(getColors());
                set1.setHighLightColor(Color.parseColor("#ed1941"));
                break;
            case BarChartType.TIRED:
                mv = switchTiredDWM(yVals1, dbModelList);
                set1 = new BarDataSet(yVals1, null);
                set1.setColors(new int[]{Color.parseColor("#FFFFFF")});
                set1.setHighLightColor(Color.parseColor("#FFB85D"));
                break;
            default:
                break;
        }
        // Builders other than sleep and tired return null when mShowType is not DAY, WEEK or
        // MONTH; then setMarker is skipped and the chart keeps whatever marker it already had.
        if (mv != null) {
            mv.setChartView(mChart); // For bounds control
            mChart.setMarker(mv); //设置标记视图
        }

        set1.setDrawValues(false);
        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);
        BarData data = new BarData(dataSets);

        // The later call wins, so each bar is drawn 0.6 x units wide.
        data.setBarWidth(0.9f); // 宽度
        data.setBarWidth(0.6f); // 宽度
        // Recomputes the cached minimum and maximum of the data and the set from the entries just
        // added.
        data.notifyDataChanged();
        set1.notifyDataSetChanged();

        return data;
    }

    /**
     * Adds one bar per record holding its tired value, placed at the hour, weekday or day-of-month
     * position that DateUtils returns for the record's timestamp; two records that map to the same
     * position give two bars drawn at the same x.
     */
    private MarkerView switchTiredDWM(ArrayList<BarEntry> yVals1, List<DBModel> dbModelList) {
        MarkerView mv;
        mv = new XYMarkerView(mContext, R.drawable.step_barchardialog, BarChartType.TIRED);
        switch (mShowType) {
            case BarChartType.DAY:
                for (int i = 0; i < dbModelList.size(); i++) {
                    yVals1.add(new BarEntry(DateUtils.getHourFromLong(dbModelList.get(i).getTimeInMillis()), dbModelList.get(i).getTiredValue()));
                }
                break;
            case BarChartType.WEEK:
                for (int i = 0; i < dbModelList.size(); i++) {
                    yVals1.add(new BarEntry(DateUtils.getLongForWeek(mContext, dbModelList.get(i).getTimeInMillis()), dbModelList.get(i).getTiredValue()));
                }
                break;
            case BarChartType.MONTH:
                // The first record alone decides the month length, so the list is expected to lie
                // within one month; for a 30-day month the axis ends at 30.5 with 30 labels, one
                // per day.
                Long tiemOfMonth = dbModelList.get(0).getTimeInMillis();
                int dayCountForMonth = DateUtils.getDayCountForMonth(tiemOfMonth);
                XAxis xAxis = mChart.getXAxis();
                xAxis.setAxisMaximum(dayCountForMonth + 0.5f);
                xAxis.setLabelCount(dayCountForMonth);
                MonthAxisValueFormatter monthAxisValueFormatter = new MonthAxisValueFormatter(dayCountForMonth);
                xAxis.setValueFormatter(monthAxisValueFormatter);

                for (int i = 0; i < dbModelList.size(); i++) {
                    yVals1.add(new BarEntry(DateUtils.getLongForMonth(mContext, dbModelList.get(i).getTimeInMillis()), dbModelList.get(i).getTiredValue()));
                }
                break;
            default:
                break;
        }
        return mv;
    }

    /**
     * Adds two bars per record, shallow sleep then deep sleep, with each duration divided by
     * 60,000 (1000 * 60). No marker is built here, since getDataSet makes the sleep marker itself.
     */
    private void switchSleep(ArrayList<BarEntry> yVals1, List<DBModel> dbModelList) {
        switch (mShowType) {
            case BarChartType.DAY:
                // Overrides the constructor's DAY range with 0 to 25 and 24 labels, and uses a
                // formatter built with 1 where the constructor passed -1.
                XAxis xAxis = mChart.getXAxis();
                xAxis.setAxisMinimum(0);
                xAxis.setAxisMaximum(25);
                xAxis.setLabelCount(24);
                DayAxisValueFormatter formatter = new DayAxisValueFormatter(mContext, 1);
                xAxis.setValueFormatter(formatter);
                for (DBModel dbModel : dbModelList) {
                    Log.e("lq", "dbModel:" + dbModel.toString());
                }
                for (int i = 0; i < dbModelList.size(); i++) {
                    DBModel dbModel = dbModelList.get(i);
                    // Hours 13 to 23 move to positions 1 to 11, and hours 0 to 12 move to 12 to
                    // 24. For example, hour 22 gives 10, hour 3 gives 15 and hour 12 gives 24, so
                    // an evening-to-morning run of records stays unbroken on the axis. The deep
                    // bar sits 0.4 to the right of its shallow bar.
                    int hour = DateUtils.getHourFromLong(dbModel.getTimeInMillis());
                    yVals1.add(new BarEntry(hour <= 12 ? (float) (hour + 12) : hour - 12, dbModel.getShallow_sleep_time() / (1000 * 60)));
                    yVals1.add(new BarEntry(hour <= 12 ? hour + 12 + 0.4f : hour - 12 + 0.4f, dbModel.getDeep_sleep_time() / (1000 * 60)));
                }
                break;
            case BarChartType.WEEK:
                // Widens the week range to 0 to 8 so the deep bar, placed 0.5 right of the weekday
                // position, still fits after day 7 at 7.5.
                XAxis weekXAxis = mChart.getXAxis();
                weekXAxis.setAxisMinimum(0);
                weekXAxis.setAxisMaximum(8);
                for (int i = 0; i < dbModelList.size(); i++) {
                    yVals1.add(new BarEntry(
                            DateUtils.getLongForWeek(mContext, dbModelList.get(i).getTimeInMillis()),
                            dbModelList.get(i).getShallow_sleep_time() / (1000 * 60)));
                    yVals1.add(new BarEntry(
                            DateUtils.getLongForWeek(mContext, dbModelList.get(i).getTimeInMillis()) + 0.5f,
                            dbModelList.get(i).getDeep_sleep_time() / (1000 * 60)));
                }
                break;
            case BarChartType.MONTH:
                Long tiemOfMonth = dbModelList.get(0).getTimeInMillis();
                int dayCountForMonth = DateUtils.getDayCountForMonth(tiemOfMonth);
                XAxis xAxisMonth = mChart.getXAxis();
                // The maximum is the day count plus 1, not plus 0.5, so the deep bar at last day +
                // 0.5 is not cut off.
                xAxisMonth.setAxisMaximum(dayCountForMonth + 1);
                xAxisMonth.setLabelCount(dayCountForMonth);
                MonthAxisValueFormatter monthAxisValueFormatter = new MonthAxisValueFormatter(dayCountForMonth);
                xAxisMonth.setValueFormatter(monthAxisValueFormatter);


                for (int i = 0; i < dbModelList.size(); i++) {
                    // Moves the timestamp back 12 hours and 1 minute before finding its day. A
                    // record at 08:00 on the 15th becomes 19:59 on the 14th and is charted on day
                    // 14, while one at 12:30 on the 15th becomes 00:29 on the 15th and stays on
                    // day 15.
                    int sleepDay = DateUtils.getLongForMonth(mContext, dbModelList.get(i).getTimeInMillis() - TimeInMillisPerDay / 2 - 1000 * 60);
                    // A record before 12:01 on the 1st counts for the previous month, which this
                    // chart does not show.
                    if (sleepDay > DateUtils.getLongForMonth(mContext, dbModelList.get(i).getTimeInMillis())) {
                        continue;
                    }
                    yVals1.add(new BarEntry(
                            sleepDay,
                            dbModelList.get(i).getShallow_sleep_time() / (1000 * 60)));
                    yVals1.add(new BarEntry(
                            sleepDay + 0.5f,
                            dbModelList.get(i).getDeep_sleep_time() / (1000 * 60)));
                }
                break;
            default:
                break;
        }
    }

    /**
     * DAY adds one heart-rate bar per record at its hour position. WEEK and MONTH average the
     * rates per weekday or per day and emit one bar for every slot, with 0 where no record exists.
     */
    private MarkerView switchBloodHeart(ArrayList<BarEntry> yVals1, List<DBModel> dbModelList) {
        MarkerView mv = null;
        switch (mShowType) {
            case BarChartType.DAY:
                mv = new BloodOxygenXYMarkerView(mContext, R.drawable.heart_barchardialog, BarChartType.DAY, BarChartType.HEART);
                for (int i = 0; i < dbModelList.size(); i++) {
                    yVals1.add(new BarEntry(DateUtils.getHourFromLong(dbModelList.get(i).getTimeInMillis()), dbModelList.get(i).getHeartRate()));
                }
                break;
            case BarChartType.WEEK:
                mv = new BloodOxygenXYMarkerView(mContext, R.drawable.heart_barchardialog, BarChartType.WEEK, BarChartType.HEART);

                for (DBModel dbmodle : dbModelList) {
                    Log.e("lq", "WEEK dbmodle" + dbmodle.toString());
                }

                // average heart rate per weekday
                HashMap<Integer, Integer> hashMap = new HashMap<>();
                if (dbModelList != null && dbModelList.size() > 0) {
                    int val = 0;
                    int dataCount = 0;
                    for (int i = 0; i < dbModelList.size(); i++) {
                        dataCount++;
                        DBModel dbModel = dbModelList.get(i);
                        // Records are grouped by runs of neighbours with the same weekday key, so
                        // the list must be in time order for each weekday to form one run; a key
                        // that reappears after another run overwrites the earlier average. For
                        // example, rates 60 and 70 on key 2 then 80 on key 3 give val 130 with
                        // dataCount 2, then the put stores 130 / (3 - 1) = 65 for key 2, and the
                        // last step stores 80 / 1 = 80 for key 3.
                        if (i > 0 && DateUtils.getLongForWeek(mContext, dbModelList.get(i).getTimeInMillis()) == DateUtils.getLongForWeek(mContext, dbModelList.get(i - 1).getTimeInMillis())) {
                            val += dbModel.getHeartRate();
                        } else if (i > 0) {
                            // dataCount has already counted the record that starts the new run, so
                            // one is subtracted to average only the run just ended, which belongs
                            // to the previous record's key.
                            hashMap.put(DateUtils.getLongForWeek(mContext, dbModelList.get(i - 1).getTimeInMillis()), val / (dataCount - 1));

                            dataCount = 1;
                            val = dbModel.getHeartRate();
                        } else {
                            val = dbModel.getHeartRate();
                        }
                        // The last record closes the final run, which no later key change would
                        // store.
                        if (i == dbModelList.size() - 1) {
                            hashMap.put(DateUtils.getLongForWeek(mContext, dbModelList.get(i).getTimeInMillis()), val / (dataCount));
                        }
                    }

                }

                // Emits exactly seven entries at positions 1 through 7, filling gaps with
                // zero-height bars so every weekday has a slot.
                if (hashMap != null && hashMap.size() > 0) {
                    Set<Integer> keySetWeek = hashMap.keySet();
                    for (int k = 1; k < 8; k++) {
                        if (!keySetWeek.contains(k)) {
                            yVals1.add(new BarEntry(k, 0));
                        } else {
                            yVals1.add(new BarEntry(k, hashMap.get(k)));
                        }
                    }
                }
                break;
            case BarChartType.MONTH:
                mv = new BloodOxygenXYMarkerView(mContext, R.drawable.heart_barchardialog, BarChartType.MONTH, BarChartType.HEART);
                int dayCountForMonth = DateUtils.getDayCountForMonth(dbModelList.get(0).getTimeInMillis());
                XAxis xAxis = mChart.getXAxis();
                // One bar per day centred on whole numbers, so half a unit of padding past the
                // last day is enough.
                xAxis.setAxisMaximum(dayCountForMonth + 0.5f);
                xAxis.setLabelCount(dayCountForMonth);
                MonthAxisValueFormatter monthAxisValueFormatter = new MonthAxisValueFormatter(dayCountForMonth);
                xAxis.setValueFormatter(monthAxisValueFormatter);

                Log.e("lq", "models.size()" + dbModelList.size());
                for (DBModel dbmodle : dbModelList) {
                    Log.e("lq", "dbmodle" + dbmodle.toString());
                }
                // average heart rate per day of month
                HashMap<Integer, Integer> hashMapMonth = new HashMap<>();
                if (dbModelList != null && dbModelList.size() > 0) {
                    int val = 0;
                    int dataCount = 0;
                    for (int i = 0; i < dbModelList.size(); i++) {
                        dataCount++;
                        DBModel dbModel = dbModelList.get(i);
                        // A run is detected by equal getDateFromLong results but stored under the
                        // getLongForMonth position. The same run logic and integer averaging as
                        // the weekly branch apply.
                        if (i > 0 && DateUtils.getDateFromLong(dbModelList.get(i).getTimeInMillis()).equals(DateUtils.getDateFromLong(dbModelList.get(i - 1).getTimeInMillis()))) {
                            val += dbModel.getHeartRate();
                        } else if (i > 0) {
                            hashMapMonth.put(DateUtils.getLongForMonth(mContext, dbModelList.get(i - 1).getTimeInMillis()), val / (dataCount - 1));

                            dataCount = 1;
                            val = dbModel.getHeartRate();
                        } else {
                            val = dbModel.getHeartRate();
                        }
                        if (i == dbModelList.size() - 1) {
                            hashMapMonth.put(DateUtils.getLongForMonth(mContext, dbModelList.get(i).getTimeInMillis()), val / (dataCount));
                        }
                    }

                }

                if (hashMapMonth != null && hashMapMonth.size() > 0) {
                    Set<Integer> keySetMonth = hashMapMonth.keySet();
                    // Emits one entry for every day from 1 to the month's day count, zero where
                    // the map has no average.
                    for (int k = 1; k < dayCountForMonth + 1; k++) {
                        if (!keySetMonth.contains(k)) {
                            yVals1.add(new BarEntry(k, 0));
                        } else {
                            yVals1.add(new BarEntry(k, hashMapMonth.get(k)));
                        }
                    }
                }
                break;
            default:
                break;
        }
        return mv;
    }

    /**
     * Adds a low-pressure bar at the record's position and a high-pressure bar 0.5 to its right,
     * giving the alternating low/high order that getColors relies on.
     */
    private MarkerView switchBloodPressureDWM(ArrayList<BarEntry> yVals1, List<DBModel> dbModelList) {
        MarkerView mv = null;
        switch (mShowType) {
            case BarChartType.DAY:
                mv = new BloodOxygenXYMarkerView(mContext, R.drawable.heart_barchardialog, BarChartType.DAY, BarChartType.BLOODPRESSURE);
                for (int i = 0; i < dbModelList.size(); i++) {
                    yVals1.add(new BarEntry(DateUtils.getHourFromLong(dbModelList.get(i).getTimeInMillis()), dbModelList.get(i).getBloodPressure_low()));
                    yVals1.add(new BarEntry(DateUtils.getHourFromLong(dbModelList.get(i).getTimeInMillis()) + 0.5f, dbModelList.get(i).getBloodPressure_high()));

                }

                break;
            case BarChartType.WEEK:
                mv = new BloodOxygenXYMarkerView(mContext, R.drawable.heart_barchardialog, BarChartType.WEEK, BarChartType.BLOODPRESSURE);
                // Widens the week range to 0 to 8 so the high bar at 7.5 for day 7 stays on the
                // axis.
                XAxis xAxis = mChart.getXAxis();
                xAxis.setAxisMinimum(0);
                xAxis.setAxisMaximum(8);

                for (int i = 0; i < dbModelList.size(); i++) {
                    yVals1.add(new BarEntry(DateUtils.getLongForWeek(mContext, dbModelList.get(i).getTimeInMillis()), dbModelList.get(i).getBloodPressure_low()));
                    yVals1.add(new BarEntry(DateUtils.getLongForWeek(mContext, dbModelList.get(i).getTimeInMillis()) + 0.5f, dbModelList.get(i).getBloodPressure_high()));
                }

                break;
            case BarChartType.MONTH:
                mv = new BloodOxygenXYMarkerView(mContext, R.drawable.heart_barchardialog, BarChartType.MONTH, BarChartType.BLOODPRESSURE);
                Long tiemOfMonth = dbModelList.get(0).getTimeInMillis();
                int dayCountForMonth = DateUtils.getDayCountForMonth(tiemOfMonth);
                XAxis xAxisMonth = mChart.getXAxis();
                // Day count plus 1 leaves room for the high bar at last day + 0.5.
                xAxisMonth.setAxisMaximum(dayCountForMonth + 1);
                xAxisMonth.setLabelCount(dayCountForMonth);
                MonthAxisValueFormatter monthAxisValueFormatter = new MonthAxisValueFormatter(dayCountForMonth);
                xAxisMonth.setValueFormatter(monthAxisValueFormatter);

                for (int i = 0; i < dbModelList.size(); i++) {
                    yVals1.add(new BarEntry(DateUtils.getLongForMonth(mContext, dbModelList.get(i).getTimeInMillis()), dbModelList.get(i).getBloodPressure_low()));
                    yVals1.add(new BarEntry(DateUtils.getLongForMonth(mContext, dbModelList.get(i).getTimeInMillis()) + 0.5f, dbModelList.get(i).getBloodPressure_high()));
                }

                break;
            default:
                break;
        }
        return mv;
    }

    /**
     * Adds one blood-oxygen bar per record at its hour, weekday or day-of-month position, with no
     * averaging and no filling of empty slots.
     */
    private MarkerView switchBloodOxgenDWM(ArrayList<BarEntry> yVals1, List<DBModel> dbModelList) {
        MarkerView mv = null;
        switch (mShowType) {
            case BarChartType.DAY:
                mv = new BloodOxygenXYMarkerView(mContext, R.drawable.heart_barchardialog, BarChartType.DAY, BarChartType.BLOODOXGEN);
                for (int i = 0; i < dbModelList.size(); i++) {
                    yVals1.add(new BarEntry(DateUtils.getHourFromLong(dbModelList.get(i).getTimeInMillis()), dbModelList.get(i).getBloodOxygen()));
                }

                break;
            case BarChartType.WEEK:
                mv = new BloodOxygenXYMarkerView(mContext, R.drawable.heart_barchardialog, BarChartType.WEEK, BarChartType.BLOODOXGEN);

                for (int i = 0; i < dbModelList.size(); i++) {
                    yVals1.add(new BarEntry(DateUtils.getLongForWeek(mContext, dbModelList.get(i).getTimeInMillis()), dbModelList.get(i).getBloodOxygen()));
                }

                break;
            case BarChartType.MONTH:
                mv = new BloodOxygenXYMarkerView(mContext, R.drawable.heart_barchardialog, BarChartType.MONTH, BarChartType.BLOODOXGEN);
                Long tiemOfMonth = dbModelList.get(0).getTimeInMillis();
                int dayCountForMonth = DateUtils.getDayCountForMonth(tiemOfMonth);
                XAxis xAxis = mChart.getXAxis();
                // Uses day count plus 1 as the maximum, as the paired-bar builders do, although
                // each record here adds a single bar.
                xAxis.setAxisMaximum(dayCountForMonth + 1);
                xAxis.setLabelCount(dayCountForMonth);
                MonthAxisValueFormatter monthAxisValueFormatter = new MonthAxisValueFormatter(dayCountForMonth);
                xAxis.setValueFormatter(monthAxisValueFormatter);

                for (int i = 0; i < dbModelList.size(); i++) {
                    yVals1.add(new BarEntry(DateUtils.getLongForMonth(mContext, dbModelList.get(i).getTimeInMillis()), dbModelList.get(i).getBloodOxygen()));
                }
                break;
            default:
                break;
        }
        return mv;
    }

    /**
     * DAY charts the per-record increase of a cumulative step count. WEEK and MONTH keep one step
     * count per weekday or day and fill every slot from 1 up, with 0 where none exists.
     */
    private MarkerView switchStepDWM(ArrayList<BarEntry> yVals1, List<DBModel> dbModelList) {
        MarkerView mv = null;
        switch (mShowType) {
            case BarChartType.DAY:
                mv = new BloodOxygenXYMarkerView(mContext, R.drawable.step_barchardialog, BarChartType.DAY, BarChartType.STEP);
                // step counts are cumulative; each bar shows the increase over the previous record
                int upSteps = 0;
                // k counts records with a nonzero step count; zero-count records are skipped
                // entirely and leave upSteps unchanged.
                int k = 0;
                if (dbModelList != null && dbModelList.size() > 0) {
                    for (int i = 0; i < dbModelList.size(); i++) {

                        if (dbModelList.get(i).getStepCount() == 0) {
                            continue;
                        }
                        k++;

                        // When the first nonzero record is also the last in the list, its full
                        // count becomes the bar and the loop ends; upSteps is still 0 here, so the
                        // general path below would give the same bar.
                        if (k == 1 && i == dbModelList.size() - 1) {
                            int hour = DateUtils.getHourFromLong(dbModelList.get(i).getTimeInMillis());
                            if (hour == 0) {
                                hour = 24;
                            }
                            if (dbModelList.get(i).getStepCount() != 0) {
                                yVals1.add(new BarEntry(hour, dbModelList.get(i).getStepCount()));
                            }
                            break;
                        }
                        // Counts 100, 250 and 250 at hours 9, 10 and 11 give bars of 100 at 9 and
                        // 150 at 10, and no bar at 11. A drop in the count clamps to 0 and draws
                        // nothing, yet upSteps still takes the lower count, so the next difference
                        // is measured from it.
                        int step = dbModelList.get(i).getStepCount() - upSteps;
                        if (step <= 0) {
                            step = 0;
                        }
                        // Hour 0 is moved to 24, so a midnight record becomes the last bar, at the
                        // right end of the -0.5 to 24.5 axis.
                        int hour = DateUtils.getHourFromLong(dbModelList.get(i).getTimeInMillis());
                        if (hour == 0) {
                            hour = 24;
                        }
                        if (step != 0) {
                            yVals1.add(new BarEntry(hour, step));
                        }
                        upSteps = dbModelList.get(i).getStepCount();
                    }
                }
                break;
            case BarChartType.WEEK:
                mv = new BloodOxygenXYMarkerView(mContext, R.drawable.step_barchardialog, BarChartType.WEEK, BarChartType.STEP);
                // Maps each weekday position to one step count; put overwrites, so the last record
                // in list order for a weekday wins, which is that day's latest total when records
                // are in time order.
                HashMap<Integer, Integer> hashMap = new HashMap<>();

                if (dbModelList != null && dbModelList.size() > 0) {
                    for (int i = 0; i < dbModelList.size(); i++) {
                        DBModel dbModel = dbModelList.get(i);
                        // a record at hour 0 belongs to the previous day
                        if (DateUtils.getHourFromLong(dbModel.getTimeInMillis()) == 0) {
                            // Going back half an hour moves a record stamped exactly 00:00 to
                            // 23:30 on the previous day, so it counts toward that day's total.
                            hashMap.put(DateUtils.getLongForWeek(mContext, dbModel.getTimeInMillis() - TimeInMillisPerHour / 2), dbModel.getStepCount());
                        } else {
                            hashMap.put(DateUtils.getLongForWeek(mContext, dbModel.getTimeInMillis()), dbModel.getStepCount());
                        }
                    }
                }

                if (hashMap != null && hashMap.size() > 0) {
                    Set<Integer> keySetWeek = hashMap.keySet();
                    // Emits seven entries for positions 1 through 7, with zero-height bars for
                    // weekdays that have no record.
                    for (int i = 1; i < 8; i++) {
                        if (!keySetWeek.contains(i)) {
                            //没有数据补0
                            yVals1.add(new BarEntry(i, 0));
                        } else {
                            yVals1.add(new BarEntry(i, hashMap.get(i)));
                        }
                    }
                }
                break;
            case BarChartType.MONTH:
                mv = new BloodOxygenXYMarkerView(mContext, R.drawable.step_barchardialog, BarChartType.MONTH, BarChartType.STEP);
                // Month length again comes from the first record only, and one bar per day needs
                // just half a unit of padding after the last day.
                int dayCountForMonth = DateUtils.getDayCountForMonth(dbModelList.get(0).getTimeInMillis());
                XAxis xAxis = mChart.getXAxis();
                xAxis.setAxisMaximum(dayCountForMonth + 0.5f);
                xAxis.setLabelCount(dayCountForMonth);
                MonthAxisValueFormatter monthAxisValueFormatter = new MonthAxisValueFormatter(dayCountForMonth);
                xAxis.setValueFormatter(monthAxisValueFormatter);

                HashMap<Integer, Integer> hashMapMonth = new HashMap<>();
                Log.e("lq", "models.size()" + dbModelList.size());
                for (DBModel dbmodle : dbModelList) {
                    Log.e("lq", "MONTH dbmodle" + dbmodle.toString());
                }
                if (dbModelList != null && dbModelList.size() > 0) {
                    for (int i = 0; i < dbModelList.size(); i++) {
                        DBModel dbModel = dbModelList.get(i);
                        if (DateUtils.getHourFromLong(dbModel.getTimeInMillis()) == 0) {
                            // Applies the same half-hour shift as the weekly branch, so a midnight
                            // total is stored under the previous day of the month.
                            hashMapMonth.put(DateUtils.getLongForMonth(mContext, dbModel.getTimeInMillis() - TimeInMillisPerHour / 2), dbModel.getStepCount());
                        } else {
                            hashMapMonth.put(DateUtils.getLongForMonth(mContext, dbModel.getTimeInMillis()), dbModel.getStepCount());
                        }
                    }
                }

                if (hashMapMonth != null && hashMapMonth.size() > 0) {
                    Set<Integer> keySetMonth = hashMapMonth.keySet();
                    // Emits one entry for every day from 1 to the month's day count, filling days
                    // without a record with 0.
                    for (int i = 1; i < dayCountForMonth + 1; i++) {
                        if (!keySetMonth.contains(i)) {
                            //没有数据补0
                            yVals1.add(new BarEntry(i, 0));
                        } else {
                            yVals1.add(new BarEntry(i, hashMapMonth.get(i)));
                        }
                    }
                }
                break;
            default:
                break;
        }
        return mv;
    }


    /**
     * Returns two colours, the lighter one for low-pressure entries and the darker for high,
     * matching the low-then-high order in which switchBloodPressureDWM adds them.
     */
    private int[] getColors() {
        int stacksize = 2;

        // have as many colors as stack-values per entry
        int[] colors = new int[stacksize];
        colors[0] = Color.parseColor("#FFA1A1");
        colors[1] = Color.parseColor("#EA5454");

        return colors;

    }


}
