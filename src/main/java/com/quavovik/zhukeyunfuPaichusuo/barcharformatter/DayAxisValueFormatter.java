/*
 * X-axis formatter for a 24-hour day chart: the float position is truncated to an int, and only a
 * few positions get a clock label while every other tick stays blank. A negative type labels every
 * sixth hour from 0 to 24; any other type labels just positions 1 and 24.
 */
package com.quavovik.zhukeyunfuPaichusuo.barcharformatter;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * @flag 坐标格式化
 */

public class DayAxisValueFormatter implements IAxisValueFormatter {

    private final Context context;
    private final int mType;

    public DayAxisValueFormatter(Context context, int type) {
        this.context = context;
        this.mType = type;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Truncation means 5.9 maps to 5 and gets no label, while 6.4 maps to 6 and shows "06:00".
        int _value = (int) value;
        String label = "";
        if (mType < 0) {
            switch (_value) {
                case 0:
                    label = "00:00";
                    break;
                case 6:
                    label = "06:00";
                    break;
                case 12:
                    label = "12:00";
                    break;
                case 18:
                    label = "18:00";
                    break;
                case 24:
                    label = "24:00";
                    break;
                default:
                    break;
            }
        } else {
            switch (_value) {
                // For a non-negative type, position 1 and position 24 both read "12:00".
                case 1:
                    label = "12:00";
                    break;
                case 24:
                    label = "12:00";
                    break;
                default:
                    break;
            }
        }

        return label;
    }

    @Override
    public int getDecimalDigits() {
        return 0;
    }



}
