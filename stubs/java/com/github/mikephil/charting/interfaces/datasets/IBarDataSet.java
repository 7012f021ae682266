/* Stand-in for MPAndroidChart (not served): a set of bars with its colours. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** Colour for entry (or stack slice) index i; colours repeat when there are fewer than entries. */
    int getColor(int index);

    int getHighLightColor();

    boolean isDrawValuesEnabled();

    String getLabel();
}
