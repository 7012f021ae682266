/*
 * Draws a yellow arc that sweeps clockwise from the top in proportion to a percent clamped to
 * 0..100. setPercent stores the value and schedules a redraw, and onDraw recomputes the square
 * bounds from the current size on every pass.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress ring around the run's pause button while it is held: setPercent(0..100) sweeps the arc
 * clockwise from 12 o'clock, filling both halves of the circle at 100.
 */
public class SemicircleView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mPercent;
    private float mStroke;

    public SemicircleView(Context context) {
        this(context, null);
    }

    public SemicircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SemicircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stroke is 4dp, e.g. 12px at density 3.
        mStroke = 4 * getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setPercent(int percent) {
        // Out-of-range values are clamped, e.g. 150 becomes 100 and -5 becomes 0.
        mPercent = Math.max(0, Math.min(100, percent));
        postInvalidate();
    }

    public int getPercent() {
        return mPercent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float half = mStroke / 2;
        // The largest centred square is inset by half the stroke so the stroke stays inside the
        // view; a 200x300 view with a 12px stroke gives 6,56 to 194,244.
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        mRect.set(left, top, left + size - mStroke, top + size - mStroke);
        mPaint.setStrokeWidth(mStroke);
        if (mPercent > 0) {
            mPaint.setColor(0xFFFFD600);
            // -90 degrees is 12 o'clock, and 25 percent sweeps 90 degrees.
            canvas.drawArc(mRect, -90, 360f * mPercent / 100, false, mPaint);
        }
    }
}
