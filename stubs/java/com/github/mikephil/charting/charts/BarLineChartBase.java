/* Stand-in for MPAndroidChart (not served): chart with an x axis and two value axes; draws bars (plain or stacked), grid and axis lines,
   axis labels, value labels and the selection highlight, vertically or (isHorizontal) horizontally. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.DecimalFormat;

/**
 * Draws bar data itself on each drawData call. It recomputes the value ranges and the plot
 * rectangle, then paints the background, grid, bars, highlight, value labels and axes.
 * findSelection maps a tap back to an entry and a stack slice, which the marker position then
 * uses.
 */
public abstract class BarLineChartBase<T extends BarData> extends Chart<T> {

    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected boolean mDrawBarShadow;
    /**
     * Starts true here; in the library the grid background stays off until
     * setDrawGridBackground(true) is called.
     */
    protected boolean mDrawGridBackground = true;
    protected boolean mDrawValueAboveBar = true;
    protected boolean mHighlightFullBar;
    protected boolean mFitBars;
    protected int mMaxVisibleValueCount = 100;

    /** Current ranges (value space) and drawing area (pixels), set on each draw. */
    protected float mXMin, mXMax, mYMin, mYMax;
    protected final RectF mContent = new RectF();

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat mValueFormat = new DecimalFormat("###,###,##0");

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected boolean isHorizontal() {
        return false;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /** true: a tap on a stacked bar highlights the whole bar, not just the slice. */
    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBar = enabled;
    }

    /** true: the x range is widened so the outer bars are shown whole. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
        postInvalidate();
    }

    /** Value labels are drawn only when the data has fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleValueCount = count;
    }

    // ---- ranges and mapping ----

    private void computeRanges() {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = 0, yMax = 0;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        // Both ends are always widened by half a bar width, so setFitBars changes nothing here;
        // the library widens the x range only when fit-bars is on.
        float half = mData.getBarWidth() / 2f;
        mXMin = mXAxis.isAxisMinCustom() ? mXAxis.getAxisMinimum() : xMin - half;
        mXMax = mXAxis.isAxisMaxCustom() ? mXAxis.getAxisMaximum() : xMax + half;
        if (mXMax <= mXMin) {
            mXMax = mXMin + 1;
        }
        // One axis supplies the range for both value axes, and data set axis dependency is
        // ignored; the library gives each axis its own range.
        YAxis yAxis = valueAxisForRange();
        mYMin = yAxis.isAxisMinCustom() ? yAxis.getAxisMinimum() : yMin;
        if (yAxis.isAxisMaxCustom()) {
            mYMax = yAxis.getAxisMaximum();
        } else {
            // room above the tallest bar for the marker, except on a horizontal chart
            mYMax = isHorizontal() ? yMax : yMax + (yMax - mYMin) * 0.1f;
        }
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1;
        }
    }

    /** The axis giving the value range: the left one unless only the right one sets limits. */
    private YAxis valueAxisForRange() {
        if (!mAxisLeft.isAxisMinCustom() && !mAxisLeft.isAxisMaxCustom()
                && (mAxisRight.isAxisMinCustom() || mAxisRight.isAxisMaxCustom())) {
            return mAxisRight;
        }
        return mAxisLeft;
    }

    /** Pixel position along the x (category) axis. */
    protected float xToPixel(float x) {
        float f = (x - mXMin) / (mXMax - mXMin);
        return isHorizontal() ? mContent.top + f * mContent.height() : mContent.left + f * mContent.width();
    }

    /** Pixel position along the value axis. */
    protected float yToPixel(float y) {
        float f = (y - mYMin) / (mYMax - mYMin);
        return isHorizontal() ? mContent.left + f * mContent.width() : mContent.bottom - f * mContent.height();
    }

    protected float pixelToX(float px, float py) {
        return isHorizontal() ? mXMin + (py - mContent.top) / mContent.height() * (mXMax - mXMin)
                : mXMin + (px - mContent.left) / mContent.width() * (mXMax - mXMin);
    }

    protected float pixelToY(float px, float py) {
        return isHorizontal() ? mYMin + (px - mContent.left) / mContent.width() * (mYMax - mYMin)
                : mYMin + (mContent.bottom - py) / mContent.height() * (mYMax - mYMin);
    }

    /** Rectangle of the span [x1,x2] x [y1,y2] in value space. */
    private RectF rect(float x1, float x2, float y1, float y2) {
        if (isHorizontal()) {
            return new RectF(Math.min(yToPixel(y1), yToPixel(y2)), xToPixel(x1), Math.max(yToPixel(y1), yToPixel(y2)), xToPixel(x2));
        }
        return new RectF(xToPixel(x1), Math.min(yToPixel(y1), yToPixel(y2)), xToPixel(x2), Math.max(yToPixel(y1), yToPixel(y2)));
    }

    private String label(AxisBase axis, float v) {
        String s = axis.getValueFormatter().getFormattedValue(v, axis);
        return s != null ? s : "";
    }

    private float textHeight(AxisBase axis) {
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private float maxLabelWidth(AxisBase axis, float min, float max) {
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        float w = 0;
        for (float v : axis.computeLabelValues(min, max)) {
            w = Math.max(w, mTextPaint.measureText(label(axis, v)));
        }
        return w;
    }

    private void computeContent() {
        float pad = dp(5);
        float left = pad + dp(mExtraLeft), top = pad + dp(mExtraTop);
        float right = getWidth() - pad - dp(mExtraRight), bottom = getHeight() - pad - dp(mExtraBottom);
        float gap = dp(4);
        if (isHorizontal()) {
            if (mXAxis.isEnabled()) {
                left += maxLabelWidth(mXAxis, mXMin, mXMax) + gap;
            }
            if (mAxisRight.isEnabled()) {
                bottom -= textHeight(mAxisRight) + gap;
            }
            if (mAxisLeft.isEnabled()) {
                top += textHeight(mAxisLeft) + gap;
            }
        } else {
            if (mXAxis.isEnabled()) {
                float h = textHeight(mXAxis) + gap;
                // Only TOP is handled specially; every other position, including the library's
                // BOTH_SIDED and inside positions, is laid out at the bottom.
                if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                    top += h;
                } else {
                    bottom -= h;
                }
            }
            if (mAxisLeft.isEnabled()) {
                left += maxLabelWidth(mAxisLeft, mYMin, mYMax) + gap;
            }
            if (mAxisRight.isEnabled()) {
                right -= maxLabelWidth(mAxisRight, mYMin, mYMax) + gap;
            }
        }
        mContent.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
    }

    // ---- drawing ----

    @Override
    protected void drawData(Canvas canvas) {
        computeRanges();
        computeContent();
        if (mDrawGridBackground) {
            mBarPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mBarPaint);
        }
        drawGrid(canvas);

        float half = mData.getBarWidth() / 2f;
        int save = canvas.save();
        canvas.clipRect(mContent);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float x1 = e.getX() - half, x2 = e.getX() + half;
                if (mDrawBarShadow) {
                    mBarPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(rect(x1, x2, mYMin, mYMax), mBarPaint);
                }
                float[] vals = e.getYVals();
                if (vals == null) {
                    mBarPaint.setColor(set.getColor(i));
                    canvas.drawRect(rect(x1, x2, 0, e.getY() * mPhaseY), mBarPaint);
                } else {
                    float pos = 0, neg = 0;
                    for (int k = 0; k < vals.length; k++) {
                        float v = vals[k];
                        if (v == 0) {
                            continue;
                        }
                        float from = v > 0 ? pos : neg;
                        float to = from + v;
                        if (v > 0) {
                            pos = to;
                        } else {
                            neg = to;
                        }
                        mBarPaint.setColor(set.getColor(k));
                        canvas.drawRect(rect(x1, x2, from * mPhaseY, to * mPhaseY), mBarPaint);
                    }
                }
                if (mHighlightEntry == e && mHighlight != null && mHighlight.getDataSetIndex() == s) {
                    mBarPaint.setColor(set.getHighLightColor());
                    // Fixed alpha of 120, the library's default; a data set's own highlight alpha
                    // is not read.
                    mBarPaint.setAlpha(120);
                    float[] span = highlightSpan(e, mHighlight);
                    canvas.drawRect(rect(x1, x2, span[0] * mPhaseY, span[1] * mPhaseY), mBarPaint);
                    mBarPaint.setAlpha(255);
                }
            }
        }
        canvas.restoreToCount(save);
        drawValues(canvas);
        drawAxes(canvas);
    }

    /** Value span to highlight: the whole bar, or the selected slice of a stacked bar. */
    private float[] highlightSpan(BarEntry e, Highlight h) {
        float[] vals = e.getYVals();
        if (vals == null || mHighlightFullBar || h.getStackIndex() < 0 || h.getStackIndex() >= vals.length) {
            return new float[]{0, e.getY()};
        }
        float from = 0;
        for (int k = 0; k < h.getStackIndex(); k++) {
            if (vals[k] > 0 == vals[h.getStackIndex()] > 0) {
                from += vals[k];
            }
        }
        return new float[]{from, from + vals[h.getStackIndex()]};
    }

    private void drawGrid(Canvas canvas) {
        mLinePaint.setStrokeWidth(dp(0.5f));
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mLinePaint.setColor(mXAxis.getGridColor());
            for (float v : mXAxis.computeLabelValues(mXMin, mXMax)) {
                float p = xToPixel(v);
                if (isHorizontal()) {
                    canvas.drawLine(mContent.left, p, mContent.right, p, mLinePaint);
                } else {
                    canvas.drawLine(p, mContent.top, p, mContent.bottom, mLinePaint);
                }
            }
        }
        YAxis[] axes = {mAxisLeft, mAxisRight};
        for (YAxis axis : axes) {
            if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
                continue;
            }
            mLinePaint.setColor(axis.getGridColor());
            for (float v : axis.computeLabelValues(mYMin, mYMax)) {
                float p = yToPixel(v);
                if (isHorizontal()) {
                    canvas.drawLine(p, mContent.top, p, mContent.bottom, mLinePaint);
                } else {
                    canvas.drawLine(mContent.left, p, mContent.right, p, mLinePaint);
                }
            }
        }
    }

    private void drawValues(Canvas canvas) {
        // Compares with the plain entry count, while the library multiplies the limit by the
        // current x zoom scale.
        if (mData.getEntryCount() >= mMaxVisibleValueCount) {
            return;
        }
        mTextPaint.setTextSize(dp(mData.getValueTextSize()));
        // Value labels always use dark grey and the fixed integer format above, not the data set's
        // value text colour or value formatter as in the library.
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(isHorizontal() ? Paint.Align.LEFT : Paint.Align.CENTER);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                String text = mValueFormat.format(e.getY());
                float end = yToPixel(e.getY() * mPhaseY);
                if (isHorizontal()) {
                    float x = mDrawValueAboveBar ? end + dp(3) : end - dp(3) - mTextPaint.measureText(text);
                    canvas.drawText(text, x, xToPixel(e.getX()) + dp(4), mTextPaint);
                } else {
                    float y = mDrawValueAboveBar ? end - dp(3) : end + dp(3) + textHeight(mXAxis);
                    canvas.drawText(text, xToPixel(e.getX()), y, mTextPaint);
                }
            }
        }
    }

    private void drawAxes(Canvas canvas) {
        float gap = dp(4);
        mLinePaint.setStrokeWidth(dp(1));
        if (mXAxis.isEnabled()) {
            boolean top = !isHorizontal() && mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
            if (mXAxis.isDrawAxisLineEnabled()) {
                mLinePaint.setColor(mXAxis.getAxisLineColor());
                if (isHorizontal()) {
                    canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mLinePaint);
                } else {
                    float y = top ? mContent.top : mContent.bottom;
                    canvas.drawLine(mContent.left, y, mContent.right, y, mLinePaint);
                }
            }
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            mTextPaint.setColor(mXAxis.getTextColor());
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            for (float v : mXAxis.computeLabelValues(mXMin, mXMax)) {
                String text = label(mXAxis, v);
                if (text.length() == 0) {
                    continue;
                }
                float p = xToPixel(v);
                if (isHorizontal()) {
                    mTextPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(text, mContent.left - gap, p - (fm.ascent + fm.descent) / 2, mTextPaint);
                } else {
                    drawCentered(canvas, text, p, top ? mContent.top - gap - fm.descent : mContent.bottom + gap - fm.ascent);
                }
            }
        }
        drawValueAxis(canvas, mAxisLeft, true);
        drawValueAxis(canvas, mAxisRight, false);
    }

    private void drawValueAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float gap = dp(4);
        if (axis.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(axis.getAxisLineColor());
            if (isHorizontal()) {
                float y = left ? mContent.top : mContent.bottom;
                canvas.drawLine(mContent.left, y, mContent.right, y, mLinePaint);
            } else {
                float x = left ? mContent.left : mContent.right;
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mLinePaint);
            }
        }
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (float v : axis.computeLabelValues(mYMin, mYMax)) {
            String text = label(axis, v);
            if (text.length() == 0) {
                continue;
            }
            float p = yToPixel(v);
            if (isHorizontal()) {
                drawCentered(canvas, text, p, left ? mContent.top - gap - fm.descent : mContent.bottom + gap - fm.ascent);
            } else {
                mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                canvas.drawText(text, left ? mContent.left - gap : mContent.right + gap,
                        p - (fm.ascent + fm.descent) / 2, mTextPaint);
            }
        }
    }

    /** Text centred at x, kept inside the view. */
    private void drawCentered(Canvas canvas, String text, float x, float baseline) {
        float w = mTextPaint.measureText(text);
        float l = Math.max(0, Math.min(x - w / 2, getWidth() - w));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(text, l, baseline, mTextPaint);
    }

    // ---- selection ----

    @Override
    protected Object[] findSelection(float px, float py) {
        if (!mContent.contains(px, py)) {
            return null;
        }
        float x = pixelToX(px, py);
        float y = pixelToY(px, py);
        float half = mData.getBarWidth() / 2f;
        BarEntry best = null;
        int bestSet = -1;
        float bestDist = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float d = Math.abs(e.getX() - x);
                if (d <= half && d < bestDist) {
                    best = e;
                    bestSet = s;
                    bestDist = d;
                }
            }
        }
        if (best == null) {
            return null;
        }
        int stack = -1;
        float[] vals = best.getYVals();
        if (vals != null) {
            float acc = 0;
            int last = -1;
            for (int k = 0; k < vals.length; k++) {
                // Negative slices are skipped, so a tap below zero on a stacked bar gets stack
                // index 0 rather than the negative slice the library would pick.
                if (vals[k] <= 0) {
                    continue;
                }
                last = k;
                if (y >= acc && y < acc + vals[k] * mPhaseY) {
                    stack = k;
                    break;
                }
                acc += vals[k] * mPhaseY;
            }
            if (stack < 0) {
                stack = y < 0 || last < 0 ? 0 : last;
            }
        }
        return new Object[]{best, new Highlight(best.getX(), best.getY(), bestSet, stack)};
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        if (!(e instanceof BarEntry) || mContent.isEmpty()) {
            return null;
        }
        float[] span = highlightSpan((BarEntry) e, h);
        float top = Math.max(span[0], span[1]) * mPhaseY;
        if (isHorizontal()) {
            return new float[]{yToPixel(top), xToPixel(e.getX())};
        }
        return new float[]{xToPixel(e.getX()), yToPixel(top)};
    }
}
