/* Stand-in for MPAndroidChart (not served): base chart View: data, description, no-data text, tap selection with listener and marker,
   the grow-in animation and the extra offsets. Subclasses draw the data. */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Base view that shows the no-data text when there are no entries, or else lets a subclass draw
 * the data and then adds the description and the selected bar's marker. A tap that does not move
 * past the touch slop picks a bar through findSelection, and tapping the same bar again clears the
 * selection. Unlike the library, this stub draws no legend and never drags, zooms or pinches.
 */
public abstract class Chart<T extends BarData> extends View {

    protected T mData;
    protected String mDescription = "";
    protected String mNoDataText = "No chart data available.";
    protected int mNoDataTextColor = Color.rgb(247, 189, 51);
    protected boolean mTouchEnabled = true;
    protected boolean mDragEnabled = true;
    protected boolean mScaleEnabled = true;
    protected boolean mPinchZoom;
    protected boolean mDrawMarkers = true;
    protected MarkerView mMarker;
    protected OnChartValueSelectedListener mSelectionListener;
    protected Highlight mHighlight;
    protected Entry mHighlightEntry;
    protected float mExtraLeft, mExtraTop, mExtraRight, mExtraBottom;
    protected final Legend mLegend = new Legend();
    /** Animation phase 0..1 that scales the bar values while growing in. */
    protected float mPhaseY = 1f;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mDownX, mDownY;
    private boolean mMoved;
    private final int mTouchSlop;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        mHighlightEntry = null;
        postInvalidate();
    }

    public T getData() {
        return mData;
    }

    /** Removes the data; the no-data text is shown. */
    public void clear() {
        setData(null);
    }

    public void notifyDataSetChanged() {
        postInvalidate();
    }

    public void setDescription(String description) {
        mDescription = description != null ? description : "";
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** Kept for the callers; this stand-in neither drags nor zooms. */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawMarkers(boolean enabled) {
        mDrawMarkers = enabled;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    /** Extra space around the drawing area, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = left;
        mExtraTop = top;
        mExtraRight = right;
        mExtraBottom = bottom;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** Grows the bars from zero over durationMillis (0: at once). */
    public void animateY(final int durationMillis) {
        if (durationMillis <= 0) {
            mPhaseY = 1f;
            postInvalidate();
            return;
        }
        Runnable start = new Runnable() {
            @Override
            public void run() {
                ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
                animator.setDuration(durationMillis);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mPhaseY = (Float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                mPhaseY = 0f;
                animator.start();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            new Handler(Looper.getMainLooper()).post(start);
        }
    }

    protected boolean hasData() {
        return mData != null && mData.getEntryCount() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            mTextPaint.setColor(mNoDataTextColor);
            mTextPaint.setTextSize(dp(14));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            if (mNoDataText != null) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f + dp(5), mTextPaint);
            }
            return;
        }
        drawData(canvas);
        if (mDescription.length() > 0) {
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextSize(dp(8));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - dp(5), getHeight() - dp(5), mTextPaint);
        }
        if (mDrawMarkers && mMarker != null && mHighlight != null && mHighlightEntry != null) {
            float[] pos = getMarkerPosition(mHighlightEntry, mHighlight);
            if (pos != null) {
                mMarker.refreshContent(mHighlightEntry, mHighlight);
                mMarker.draw(canvas, pos[0], pos[1]);
            }
        }
    }

    /** Draws axes and bars. */
    protected abstract void drawData(Canvas canvas);

    /** Pixel point the marker is attached to, or null. */
    protected abstract float[] getMarkerPosition(Entry e, Highlight h);

    /** Selection for a tap at (x, y): the entry in result[0] and its Highlight in result[1], or null. */
    protected abstract Object[] findSelection(float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || !hasData()) {
            return super.onTouchEvent(event);
        }
        // Every gesture is consumed, but only a tap acts; the library's double-tap zoom, drag and
        // fling do not happen in this stub.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - mDownX) > mTouchSlop || Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    performClick();
                    onTap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void onTap(float x, float y) {
        Object[] sel = findSelection(x, y);
        if (sel == null || (mHighlightEntry == sel[0] && mHighlight != null
                && mHighlight.getStackIndex() == ((Highlight) sel[1]).getStackIndex())) {
            // empty space, or the selected bar again: clear the selection
            mHighlight = null;
            mHighlightEntry = null;
            invalidate();
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
            return;
        }
        mHighlightEntry = (Entry) sel[0];
        mHighlight = (Highlight) sel[1];
        invalidate();
        if (mSelectionListener != null) {
            mSelectionListener.onValueSelected(mHighlightEntry, mHighlight);
        }
    }
}
