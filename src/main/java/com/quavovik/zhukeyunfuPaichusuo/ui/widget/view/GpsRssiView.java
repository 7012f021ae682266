/*
 * setRssi clamps the level and requests a redraw. onDraw then splits the padded width into five
 * equal slots of rising height and colours the first mRssi bars as lit.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * GPS signal strength as five rising bars; setRssi(0..5) fills that many bars (0 = no signal).
 */
public class GpsRssiView extends View {
    public static final int MAX_RSSI = 5;
    private static final int COLOR_ON = 0xFF76FF03;
    private static final int COLOR_OFF = 0x55FFFFFF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mRssi;

    public GpsRssiView(Context context) {
        this(context, null);
    }

    public GpsRssiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GpsRssiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setRssi(int rssi) {
        // Out-of-range values are clamped: 7 becomes 5 and -1 becomes 0.
        mRssi = Math.max(0, Math.min(MAX_RSSI, rssi));
        // postInvalidate lets the level be set from a thread other than the UI thread.
        postInvalidate();
    }

    public int getRssi() {
        return mRssi;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = resolveSize((int) (40 * density), widthMeasureSpec);
        // The default size is 40×20dp unless the parent sets an exact or smaller size.
        int h = resolveSize((int) (20 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Each bar uses four fifths of the width minus a quarter-slot gap. With a 100px width, a
        // slot is 20px, a bar is 15px wide and the corner radius is 2.5px.
        float slot = w / MAX_RSSI;
        float gap = slot / 4;
        float radius = gap / 2;
        for (int i = 0; i < MAX_RSSI; i++) {
            // Heights rise in even steps from h/5 to the full height, and all bars share the
            // bottom edge.
            float barHeight = h * (i + 1) / MAX_RSSI;
            float left = getPaddingLeft() + i * slot;
            mRect.set(left, getPaddingTop() + h - barHeight, left + slot - gap, getPaddingTop() + h);
            // Bars with index below the level are lit. Level 3 lights the three shortest bars.
            mPaint.setColor(i < mRssi ? COLOR_ON : COLOR_OFF);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
    }
}
