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
        int _value = (int) value;
        String uri = "";
        if (mType < 0) {
            switch (_value) {
                case 0:
                    uri = "00:00";
                    break;
                case 4:
                    uri = "04:00";
                    break;
                case 8:
                    uri = "08:00";
                    break;
                case 12:
                    uri = "12:00";
                    break;
                case 16:
                    uri = "16:00";
                    break;
                case 20:
                    uri = "20:00";
                    break;
                case 24:
                    uri = "24:00";
                    break;
                default:
                    break;
            }
        } else {
            switch (_value) {
                case 1:
                    uri = "12:00";
                    break;
                case 24:
                    uri = "12:00";
                    break;
                default:
                    break;
            }
        }

        return uri;
    }

    @Override
    public int getDecimalDigits() {
        return 0;
    }



}
