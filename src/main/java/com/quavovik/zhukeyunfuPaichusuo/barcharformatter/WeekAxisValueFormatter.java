/*
 * X-axis formatter for a week chart that turns positions 1 through 7 into localized weekday names
 * from the context's string resources, with Sunday at 1 and Saturday at 7. Positions are truncated
 * to an int first, so 2.8 shows Monday, and any position outside 1 to 7 gets an empty label.
 */
package com.quavovik.zhukeyunfuPaichusuo.barcharformatter;

import android.content.Context;
import android.util.Log;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * @flag 坐标格式化
 */

public class WeekAxisValueFormatter implements IAxisValueFormatter {

    private Context mContext;
    private DecimalFormat mFormat;

    public WeekAxisValueFormatter(Context context) {
        this.mContext = context;
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int _value = (int) value;
        Log.i("zgy", _value+"");
        String label = "";
        // This is the same 1-is-Sunday numbering that BloodOxygenXYMarkerView uses for its week
        // popup, so the axis labels and the popup agree for the same X.
        switch (_value) {
            case 1:
                label = mContext.getString(R.string.sunday);
                break;
            case 2:
                label = mContext.getString(R.string.monday);
                break;
            case 3:
                label = mContext.getString(R.string.tuesday);
                break;
            case 4:
                label = mContext.getString(R.string.wednesday);
                break;
            case 5:
                label = mContext.getString(R.string.thursday);
                break;
            case 6:
                label = mContext.getString(R.string.friday);
                break;
            case 7:
                label = mContext.getString(R.string.saturday);
                break;

        }

        return label;
    }

    @Override
    public int getDecimalDigits() {
        return 0;
    }

}
