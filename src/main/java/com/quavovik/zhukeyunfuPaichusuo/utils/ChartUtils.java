/*
 * Sets up an MPAndroidChart bar chart for day, week or month step views and turns DBModel lists
 * into bar data. The constructor fixes the chart's look and an x-axis range chosen by the show
 * type. getDataSet then builds entries through switchStepDWM, which reads that same show type and,
 * for months, also sets the axis maximum. The caller must attach the returned BarData to the
 * chart. getModel repeats the day filter so a caller can map each day bar back to its record.
 */
package com.quavovik.zhukeyunfuPaichusuo.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.barcharformatter.BloodOxygenXYMarkerView;
import com.quavovik.zhukeyunfuPaichusuo.barcharformatter.DayAxisValueFormatterStep;
import com.quavovik.zhukeyunfuPaichusuo.barcharformatter.WeekAxisValueFormatter;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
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
import java.util.Objects;
import java.util.Set;

/**
 * <pre>
 * @describe : 描述 柱状图工具类
 * </pre>
 */

public class ChartUtils
{
    // 当前柱状图类型
    private int mShowType;
    // 柱状图左下角说明
    private XAxis xLabels;
    // 每天的毫秒数
    private static long TimeInMillisPerDay = 1l * 1000 * 60 * 60 * 24;
    // 每小时毫秒数
    private static long TimeInMillisPerHour = 1l * 1000 * 60 * 60;
    // 柱状图控件
    private BarChart mChart;
    // 上下文
    private Context mContext;

    // 显示类型
    public static final class BarChartType
    {
        // 显示天，以小时为跨度
        public static final int DAY = 0;
        // 显示星期，以天为跨度
        public static final int WEEK = 1;
        // 显示月，以天为跨度
        public static final int MONTH = 2;
        // 心率显示
        public static final int HEART = 2;
        // 血氧
        public static final int BLOODOXGEN = 3;
        // 血压
        public static final int BLOODPRESSURE = 4;
        // 疲劳度
        public static final int TIRED = 5;
        // 睡眠
        public static final int SLEEP = 1;
        // 运动类型
        public static final int STEP = 0;
    }


    /**
     * 构造方法
     * 传入的数据为初始化柱状图属性 xy轴 等
     * 点到哪一柱状图 详细如何显示    柱状图的点击更改颜色
     */
    public ChartUtils(BarChart barChart, Context context, int showType)
    {
        // 拿到数据控件
        this.mChart = barChart;
        // mContext and mShowType are read later by switchStepDWM, so the show type fixed here
        // decides how every later data list is bucketed.
        mContext = context;
        this.mShowType = showType;

        // 设置是否显示描述字段
        barChart.setDescription("");
        // 设置支持最大显示40个数据
        barChart.setMaxVisibleValueCount(40);

        // 在y轴方向不可以缩放
        barChart.setPinchZoom(false);
        // 双指缩放
        barChart.setScaleEnabled(false);

        // 背景方格不可以显示
        barChart.setDrawGridBackground(false);

        // 设置shadow按钮不可见
        // 份量的背景
        barChart.setDrawBarShadow(false);
        // 是否自动调整位置
        barChart.setDrawValueAboveBar(false);

        // 设置颜色减淡下
        barChart.setHighlightFullBarEnabled(false);

        YAxis leftAxis = barChart.getAxisLeft();

        // Bars grow up from 0 whatever the smallest value in the data is.
        leftAxis.setAxisMinimum(0f);// 设置最小值，左Y轴起点从 0 开始

        // 设置右轴不显示
        YAxis RightAxis = barChart.getAxisRight();
        // 设置是否是绘画有限
        leftAxis.setEnabled(true);
        RightAxis.setEnabled(false);
        // This runs after the left axis was enabled, so both y axes end up hidden and only the x
        // axis is drawn.
        barChart.getAxisLeft().setEnabled(false);
        // 设置没有数据
        barChart.setNoDataText(context.getResources().getString(R.string.not_available_data));
        // White no-data text, matching the white bars and white x-axis labels set below.
        mChart.setNoDataTextColor(Color.rgb(255, 255, 255));


        // 设置柱状图左下角数据
        xLabels = barChart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setDrawGridLines(false);

        xLabels.setValueFormatter(new DayAxisValueFormatterStep(
                context, -1));
        xLabels.setTextSize(10f);


        // The range -0.5 to 24.5 with 25 labels gives one slot for each whole x from 0 to 24, each
        // bar centred with half a unit of margin; day data fills x 1 to 24 because a 0 index is
        // moved to 24.
        xLabels.setAxisMinimum(-0.5f);
        xLabels.setAxisMaximum(24.5f);
        xLabels.setLabelCount(25, false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.rgb(255, 255, 255));
        xAxis.setAxisLineColor(Color.rgb(204, 204, 204));
        // Constants share values, so HEART takes the MONTH case, SLEEP the WEEK case and STEP the
        // DAY case; values 3 to 5 keep only the common settings above.
        switch (showType)
        {
            case BarChartType.DAY:
                xAxis.setTextSize(10f);
                xAxis.setValueFormatter(new DayAxisValueFormatterStep(
                        context, -1));

                xAxis.setAxisMinimum(-0.5f);
                xAxis.setAxisMaximum(24.5f);
                xAxis.setLabelCount(25, false);

                break;
            case BarChartType.MONTH:
                xAxis.setTextSize(8f);
                // The month maximum and label count depend on the month's day count, so
                // switchStepDWM sets them once the data arrives.
                xAxis.setAxisMinimum(0.5f);
                break;
            case BarChartType.WEEK:
                xAxis.setTextSize(10f);
                xAxis.setValueFormatter(new WeekAxisValueFormatter(context));
                // 0.5 to 7.5 holds seven bars at x 1 to 7, matching the seven week slots built in
                // switchStepDWM.
                xAxis.setAxisMinimum(0.5f);
                xAxis.setAxisMaximum(7.5f);
                xAxis.setLabelCount(7);
                break;
            default:
                break;
        }
        leftAxis = mChart.getAxisLeft();

        leftAxis.setAxisMinimum(0f);// 设置最小值，左Y轴起点从 0 开始

        mChart.getLegend().setEnabled(false);
        // 设置是否是绘画有限
        leftAxis.setDrawGridLines(false);

    }

    /**
     * Returns null for null or empty input and leaves the chart as it is. A type other than STEP
     * also gives null. Otherwise it returns a single white data set for the caller to attach.
     */
    public BarData getDataSet(int type, List<DBModel> sportValueList)
    {
        BarData barData = null;
        if (sportValueList == null || sportValueList.size() == 0)
        {
            return barData;
        }
        // 设置数据 有值后，重绘view，重新设置数据
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0)
        {
            // 清空数据
            mChart.setData(null);
        }
        // set1 stays null for any type but STEP, which leads to the null return below.
        BarDataSet set1 = null;
        MarkerView mv = null;
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        // Only STEP (0, the same value as DAY) builds a set; the day, week or month layout inside
        // comes from mShowType fixed in the constructor, not from type.
        switch (type)
        {
            case BarChartType.STEP:
                mv = switchStepDWM(yVals1, sportValueList);
                // An empty entry list still yields a set, so a non-null BarData with no bars can
                // be returned.
                set1 = new BarDataSet(yVals1, null);
                set1.setColors(new int[]{Color.parseColor("#FFFFFF")});
                set1.setHighLightColor(Color.parseColor("#b2d8d4"));
                break;

            default:
                break;
        }
        if (set1 == null)
        {
            return barData;
        }
        // mv is null only when mShowType is not DAY, WEEK or MONTH; attaching it lets the marker
        // draw against this chart when a bar is highlighted.
        if (mv != null)
        {
            mv.setChartView(mChart);
            mChart.setMarker(mv);
        }
        set1.setDrawValues(false);
        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);

        barData = new BarData(dataSets);
        // 设置柱状图宽度
        barData.setBarWidth(0.9f);
        // The later call wins, so each bar takes 0.6 of its one-unit x slot, leaving gaps of 0.4.
        barData.setBarWidth(0.6f);
        barData.notifyDataChanged();
        set1.notifyDataSetChanged();
        // When the chart held data sets it was cleared above, and this method never calls setData,
        // so no bars show until the caller attaches the result.
        return barData;

    }

    // 按显示类型填充步数柱状数据，并返回对应的标记视图
    private MarkerView switchStepDWM(ArrayList<BarEntry> values,
                                     List<DBModel> sportValueList)
    {
        // 定义标记视图
        MarkerView mv = null;
        // 判断显示的类型
        switch (mShowType)
        {
            // Day view treats each record's step count as a running total and plots the rise since
            // the last kept record. A record is skipped when its count is 0 or when the next
            // record has the same time, so of a run with equal times only the last counts.
            case BarChartType.DAY:

                mv = new BloodOxygenXYMarkerView(mContext,
                        R.drawable.step_barchardialog, BarChartType.DAY, 0);

                // 保留上一个步数
                int stepNumTemp = 0;
                // 是否存在多个重复的时间
                int j = 0;
                List<DBModel> model = new ArrayList<DBModel>();
                if (sportValueList != null && sportValueList.size() > 0)
                {
                    for (int i = 0; i < sportValueList.size(); i++)
                    {
                        if (i < sportValueList.size() - 1)
                        {
                            if (sportValueList.get(i).getStepCount() != 0
                                    && !Objects.equals(sportValueList.get(i + 1).getTimeInMillis(), sportValueList.get(i).getTimeInMillis()))
                            {
                                j++;
                            }
                            else
                            {
                                continue;
                            }
                        }
                        else
                        {
                            if (sportValueList.get(i).getStepCount() != 0)
                            {
                                j++;
                            }
                            else
                            {
                                continue;
                            }

                        }
                        // j is 1 here only when the last record is also the first one kept;
                        // stepNumTemp is still 0 then, so its whole count is plotted, the same
                        // value the general path below would give.
                        if (j == 1 && i == sportValueList.size() - 1)
                        {
                            // 由于第一个数据比较特殊 数据value特别大
                            // 数据一天内只有一条
                            int index = DateUtils
                                    .getHourFromLong(sportValueList.get(i)
                                            .getTimeInMillis());
                            if (index == 0)
                            {
                                index = 24;
                            }
                            if (sportValueList.get(i).getStepCount() != 0)
                            {
                                values.add(new BarEntry(index, sportValueList
                                        .get(i).getStepCount()));
                                model.add(sportValueList.get(i));
                            }
                            break;
                        }
                        int index = 0;
                        // Example with counts 100, 250, 250, 400, where the middle two share a
                        // time: the first gives a bar of 100, the second is skipped, the third
                        // gives 250 - 100 = 150 and the last gives 400 - 250 = 150.
                        int valStep = sportValueList.get(i).getStepCount()
                                - stepNumTemp;
                        if (valStep <= 0)
                        {
                            valStep = 0;
                        }
                        index = DateUtils.getHourFromLong(sportValueList.get(i)
                                .getTimeInMillis());
                        // A 0 index is drawn at x 24, which keeps it inside the 24.5 axis end,
                        // after all the other slots.
                        if (index == 0)
                        {
                            index = 24;
                        }
                        if (valStep != 0)
                        {
                            values.add(new BarEntry(index, valStep));
                            model.add(sportValueList.get(i));
                        }
                        // Skipped records never reach this line, so they do not become the
                        // baseline. A drop in the total is clamped to 0 and adds no bar, yet it
                        // still becomes the new baseline, so the next rise is measured from the
                        // lower value.
                        stepNumTemp = sportValueList.get(i).getStepCount();

                    }
                }
                break;
            case BarChartType.WEEK:
                mv = new BloodOxygenXYMarkerView(mContext,
                        R.drawable.step_barchardialog, BarChartType.WEEK, 0);
                // Week view buckets records by the slot DateUtils.getLongForWeek returns; the map
                // holds one count per slot, and a later record with the same slot replaces the
                // earlier one.
                HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
                Log.e("lq", "models.size()" + sportValueList.size());
                for (DBModel dbmodle : sportValueList)
                {
                    Log.e("lq", "WEEK dbmodle" + dbmodle.toString());
                }
                if (sportValueList != null && sportValueList.size() > 0)
                {
                    for (int i = 0; i < sportValueList.size(); i++)
                    {
                        DBModel dbModel = sportValueList.get(i);
                        // A record whose hour index is 0 is moved back half an hour (1,800,000 ms)
                        // before bucketing, so it lands in the slot of the moment just before.
                        if (DateUtils.getHourFromLong(dbModel.getTimeInMillis()) == 0)
                        {
                            // 传入的数据 时间 为小时转毫秒
                            /**
                             * 比如4月30日 传入的数据 是 4月29日这天
                             */
                            map.put(
                                    DateUtils
                                            .getLongForWeek(
                                                    mContext,
                                                    (dbModel
                                                            .getTimeInMillis() - TimeInMillisPerHour / 2)),
                                    dbModel.getStepCount());
                        }
                        else
                        {
                            map.put(DateUtils.getLongForWeek(mContext,
                                    (dbModel.getTimeInMillis())), dbModel.getStepCount());
                        }
                    }
                }
                // The map is empty only when the list was empty; then no entries are added and
                // values stays empty.
                if (map != null && map.size() > 0)
                {
                    Set<Integer> keySetWeek = map.keySet();
                    // Each slot from 1 to 7 gets a bar, 0 where no record mapped to it, so the
                    // bars line up with the constructor's week axis; keys outside 1 to 7 are
                    // ignored.
                    for (int i = 1; i < 8; i++)
                    {
                        if (!keySetWeek.contains(i))
                        {
                            values.add(new BarEntry(i, 0f));
                        }
                        else
                        {
                            values.add(new BarEntry(i, map.get(i)));
                        }

                    }
                }
                break;
            case BarChartType.MONTH:
                // 实例化自定义的背景
                mv = new BloodOxygenXYMarkerView(mContext,
                        R.drawable.step_barchardialog, BarChartType.MONTH, 0);
                // 取出该月天数
                int dayCount = DateUtils.getDayCountForMonth(sportValueList
                        .get(0).getTimeInMillis());

                // The slot count comes only from the first record, through
                // DateUtils.getDayCountForMonth; for 30 days the axis runs from 0.5 to 30.5 with
                // 30 labels, one for each bar.
                XAxis xAxis = mChart.getXAxis();
                xAxis.setAxisMaximum((dayCount + 0.5f));
                xAxis.setLabelCount(dayCount);

                HashMap<Integer, Integer> mapMonth = new HashMap<Integer, Integer>();

                Log.e("lq", "models.size()" + sportValueList.size());
                for (DBModel dbmodle : sportValueList)
                {
                    Log.e("lq", "MONTH dbmodle" + dbmodle.toString());
                }
                // 按日期 分类
                if (sportValueList != null && sportValueList.size() > 0)
                {
                    for (int i = 0; i < sportValueList.size(); i++)
                    {
                        // 获得某天数据
                        DBModel dbModel = sportValueList.get(i);
                        // Same half-hour shift as the week view for records with hour index 0,
                        // here bucketed by DateUtils.getLongForMonth.
                        if (DateUtils.getHourFromLong(dbModel.getTimeInMillis()) == 0)
                        {
                            // 传入的数据 时间 为小时转豪秒
                            /**
                             * 比如4月30日 传入的数据 是 4月29日这天
                             */

                            mapMonth.put(
                                    DateUtils
                                            .getLongForMonth(
                                                    mContext,
                                                    (dbModel
                                                            .getTimeInMillis() - TimeInMillisPerHour / 2)),
                                    dbModel.getStepCount());
                        }
                        else
                        {

                            mapMonth.put(DateUtils.getLongForMonth(mContext,
                                    (dbModel.getTimeInMillis())), dbModel.getStepCount());
                        }
                    }
                    if (mapMonth != null && mapMonth.size() > 0)
                    {
                        Set<Integer> keySetWeek = mapMonth.keySet();
                        // Slots 1 to dayCount each get one bar, 0 when no record mapped to them;
                        // keys above dayCount are dropped.
                        for (int i = 1; i < dayCount + 1; i++)
                        {
                            if (!keySetWeek.contains(i))
                            {
                                values.add(new BarEntry(i, 0f));

                            }
                            else
                            {
                                values.add(new BarEntry(i, mapMonth.get(i)));
                            }
                        }
                    }
                }

                break;
            default:
                break;
        }
        // For a show type other than DAY, WEEK or MONTH this is null and values stays empty.
        return mv;

    }

    // 取出按天显示时有步数增量的数据
    public static List<DBModel> getModel(List<DBModel> sportValueList)
    {
        // 保留上一个步数
        int stepNumTemp = 0;
        // 是否存在多个重复的时间
        int j = 0;
        // Applies the same skip, baseline and clamp rules as the day branch of switchStepDWM and
        // adds a record exactly when that branch adds a bar, so entry k of the result belongs to
        // bar k of the day chart.
        List<DBModel> model = new ArrayList<DBModel>();
        if (sportValueList != null && sportValueList.size() > 0)
        {
            for (int i = 0; i < sportValueList.size(); i++)
            {
                if (i < sportValueList.size() - 1)
                {
                    if (sportValueList.get(i).getStepCount() != 0
                            && !Objects.equals(sportValueList.get(i + 1).getTimeInMillis(), sportValueList.get(i).getTimeInMillis()))
                    {
                        j++;
                    }
                    else
                    {
                        continue;
                    }
                }
                else
                {
                    if (sportValueList.get(i).getStepCount() != 0)
                    {
                        j++;
                    }
                    else
                    {
                        continue;
                    }

                }
                if (j == 1 && i == sportValueList.size() - 1)
                {
                    // 由于第一个数据比较特殊 数据value特别大
                    // 数据一天内只有一条
                    int index = DateUtils.getHourFromLong(sportValueList.get(i)
                            .getTimeInMillis());
                    if (index == 0)
                    {
                        index = 24;
                    }
                    if (sportValueList.get(i).getStepCount() != 0)
                    {
                        model.add(sportValueList.get(i));
                    }
                    break;
                }
                int index = 0;
                // The baseline is the count of the last kept record, not of the previous list
                // entry, so a record after a skipped duplicate is compared with the one kept
                // before that run.
                int valStep = sportValueList.get(i).getStepCount() - stepNumTemp;
                if (valStep <= 0)
                {
                    valStep = 0;
                }
                index = DateUtils
                        .getHourFromLong(sportValueList.get(i).getTimeInMillis());
                if (index == 0)
                {
                    index = 24;
                }
                if (valStep != 0)
                {
                    model.add(sportValueList.get(i));
                }
                stepNumTemp = sportValueList.get(i).getStepCount();

            }
        }
        // The list is empty for null or empty input, or when no record shows a rise over its
        // baseline.
        return model;
    }

}
