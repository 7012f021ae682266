/* Stand-in for MPAndroidChart (not served): turns an axis value into its label text. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);

    /** Number of decimal digits the labels use. */
    int getDecimalDigits();
}
