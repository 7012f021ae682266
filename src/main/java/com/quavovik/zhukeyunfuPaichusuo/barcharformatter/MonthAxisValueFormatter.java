/*
 * X-axis formatter for a month chart that prints the day number for positions from 1 to the
 * month's day count and leaves all others blank.
 */
package com.quavovik.zhukeyunfuPaichusuo.barcharformatter;

import android.util.Log;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * @flag 坐标格式化
 */

public class MonthAxisValueFormatter implements IAxisValueFormatter {
    private int mDayCountForMonth;

    public MonthAxisValueFormatter(int dayCountForMonth) {
        mDayCountForMonth = dayCountForMonth;
    }


    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        int _value = (int) value;
        Log.i("zgy", _value+"");
        String label = "";
        // With 30 days, positions 0 and 31 are blank, while 15.7 truncates to 15 and shows "15".
        if (_value >= 1 && _value <= mDayCountForMonth)
            label = _value + "";

        return label;
    }

    @Override
    public int getDecimalDigits() {
        return 0;
    }

}
