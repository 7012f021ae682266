/*
 * X-axis formatter for the sleep chart that labels the axis only with the first segment's start
 * time and the last segment's end time, both as HH:mm.
 */
package com.quavovik.zhukeyunfuPaichusuo.barcharformatter;

import android.util.Log;

import com.quavovik.zhukeyunfuPaichusuo.model.SleepChartModel;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.List;

/** 时间 */
public class DayAxisValueFormatter2 implements IAxisValueFormatter {

    private List<SleepChartModel> listAll;
    private SimpleDateFormat mFormat;
    public DayAxisValueFormatter2(BarLineChartBase<?> chart, List<SleepChartModel> listAll) {
        this.listAll = listAll;
        // SimpleDateFormat here uses the default locale and time zone.
        mFormat = new SimpleDateFormat("HH:mm");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        String result="";
        Log.i("lq", value + "");
        // Exactly 0 picks the first model's start, and every other value, even a mid-axis tick,
        // picks the last model's end. An empty list makes either get throw
        // IndexOutOfBoundsException.
        if(value==0){
            result=mFormat.format(listAll.get(0).getStartTime());
        }else{
            result=mFormat.format(listAll.get(listAll.size()-1).getEndTime());
        }
        return result;

    }

    @Override
    public int getDecimalDigits() { return 0; }

}
