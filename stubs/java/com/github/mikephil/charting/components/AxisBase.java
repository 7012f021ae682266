/* Stand-in for MPAndroidChart (not served): an axis: fixed or automatic range, label count and spacing, label formatter, axis and grid lines. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Keeps one axis's settings and works out its own label positions in computeLabelValues, where the
 * library leaves that step to its axis renderer.
 */
public abstract class AxisBase extends ComponentBase {

    private IAxisValueFormatter valueFormatter;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private int axisLineColor = Color.GRAY;
    private int gridColor = Color.rgb(160, 160, 160);
    private boolean customMin;
    private boolean customMax;
    private float axisMinimum;
    private float axisMaximum;
    private int labelCount = 6;
    private boolean forceLabels;
    private float granularity;

    public void setValueFormatter(IAxisValueFormatter f) {
        valueFormatter = f;
    }

    /** The formatter set, or one printing the value with no decimals. */
    public IAxisValueFormatter getValueFormatter() {
        // With no formatter set, this stub always prints whole numbers, while the library's
        // default formatter picks its decimal digits from the axis range.
        if (valueFormatter == null) {
            valueFormatter = new IAxisValueFormatter() {
                private final DecimalFormat format = new DecimalFormat("###,###,##0");

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return format.format(value);
                }

                @Override
                public int getDecimalDigits() {
                    return 0;
                }
            };
        }
        return valueFormatter;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setAxisMinimum(float min) {
        customMin = true;
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customMax = true;
        axisMaximum = max;
    }

    public boolean isAxisMinCustom() {
        return customMin;
    }

    public boolean isAxisMaxCustom() {
        return customMax;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** force: exactly count labels spread evenly from the minimum to the maximum. */
    public void setLabelCount(int count, boolean force) {
        // The count is clamped to 2..50 here, whereas the library caps it at 25.
        labelCount = Math.max(2, Math.min(count, 50));
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    /** Smallest step between two labels. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    /**
     * Label positions for the range [min, max]: count evenly spread values when forced, otherwise
     * the multiples of a round step (1, 2 or 5 times a power of ten, at least the granularity)
     * that give about labelCount labels.
     */
    public float[] computeLabelValues(float min, float max) {
        float range = max - min;
        if (range <= 0 || Float.isNaN(range) || Float.isInfinite(range)) {
            return new float[]{min};
        }
        if (forceLabels) {
            float[] v = new float[labelCount];
            float step = range / (labelCount - 1);
            for (int i = 0; i < labelCount; i++) {
                v[i] = min + step * i;
            }
            return v;
        }
        double raw = range / labelCount;
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double norm = raw / mag;
        double step;
        if (norm <= 1.0001) {
            step = mag;
        } else if (norm <= 2) {
            step = 2 * mag;
        } else if (norm <= 5) {
            step = 5 * mag;
        } else {
            step = 10 * mag;
        }
        if (granularity > 0 && step < granularity) {
            step = granularity;
        }
        double first = Math.ceil(min / step - 1e-6) * step;
        int n = 0;
        for (double x = first; x <= max + step * 1e-6 && n < 200; x += step) {
            n++;
        }
        float[] v = new float[n];
        for (int i = 0; i < n; i++) {
            v[i] = (float) (first + step * i);
        }
        return v;
    }
}
