/*
 * X-axis formatter for the day view of a step chart. Each position is truncated to an int hour,
 * and under a negative type only multiples of four from 0 to 24 get a clock label. Any other type
 * labels only positions 1 and 24, both as "12:00", and every remaining position is left blank.
 */
package com.quavovik.zhukeyunfuPaichusuo.barcharformatter;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * @flag 坐标格式化
 */

public class DayAxisValueFormatterStep implements IAxisValueFormatter {

    private final Context context;
    private final int mType;

    public DayAxisValueFormatterStep(Context context, int type) {
        this.context = context;
        this.mType = type;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Truncation makes 3.9 map to 3 and stay blank, while 4.2 maps to 4 and reads "04:00".
        int _value = (int) value;
        String label = "";
        if (mType < 0) {
            switch (_value) {
                case 0:
                    label = "00:00";
                    break;
                case 4:
                    label = "04:00";
                    break;
                case 8:
                    label = "08:00";
                    break;
                case 12:
                    label = "12:00";
                    break;
                case 16:
                    label = "16:00";
                    break;
                case 20:
                    label = "20:00";
                    break;
                case 24:
                    label = "24:00";
                    break;
                default:
                    break;
            }
        } else {
            // Non-negative types ignore the four-hour grid and mark only these two positions.
            switch (_value) {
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
