package com.quavovik.zhukeyunfuPaichusuo.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Horizontal date scroller of the history screens. The labels (oldest first, the last one is the
 * current day, week or month) are laid out side by side; the item under the centre marker is the
 * selected period. Dragging, flinging or tapping an item moves it to the centre; when the scroller
 * settles on another item the listener gets that period's time. setParameter selects the newest
 * item and reports it right after the caller's set-up, which loads the screen's first data.
 * <p>
 * Reported time: 00:00 of today shifted back by k days (mode 0), k weeks (mode 1) or k months
 * (mode 2), where k is the distance from the newest item.
 */
public class TimelineView extends View {

    public interface ScrollListener {
        void scrolllistener(long timeInMillis);
    }

    private int mMode;
    private List<String> mLabels = new ArrayList<String>();
    private float mItemWidth;
    private ScrollListener mListener;
    private int mSelected = -1;
    /** Scroll position: item i is centred when mScrollPos == i * mItemWidth. */
    private float mScrollPos;

    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFling;
    private final int mMaxFling;
    private float mDownX;
    private float mLastX;
    private boolean mDragging;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMarkerPath = new Path();

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStrokeWidth(dp(1));
    }

    /**
     * @param mode         0 day, 1 week, 2 month
     * @param labels       one label per period, oldest first
     * @param screenWidth  width in px shared by the visible items
     * @param visibleItems number of items visible at once
     * @param listener     told the time of the selected period
     */
    public void setParameter(int mode, List<String> labels, int screenWidth, float visibleItems, ScrollListener listener) {
        mMode = mode;
        mLabels = labels != null ? labels : new ArrayList<String>();
        mItemWidth = screenWidth / (visibleItems > 0 ? visibleItems : 5f);
        if (mItemWidth <= 0) {
            mItemWidth = dp(72);
        }
        mListener = listener;
        mScroller.forceFinished(true);
        mSelected = -1;
        if (mLabels.isEmpty()) {
            invalidate();
            return;
        }
        final int newest = mLabels.size() - 1;
        mScrollPos = newest * mItemWidth;
        // reported once the caller's view set-up has finished (callers set up their charts after
        // setParameter, and their load tasks use them)
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                select(newest);
            }
        });
        invalidate();
    }

    /** Index of the selected item, -1 before setParameter. */
    public int getSelectedIndex() {
        return mSelected;
    }

    /** Start of the period of item index (00:00 local time). */
    public long getTimeForIndex(int index) {
        int back = mLabels.size() - 1 - index;
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        switch (mMode) {
            case 1:
                c.add(Calendar.DAY_OF_MONTH, -7 * back);
                break;
            case 2:
                c.add(Calendar.MONTH, -back);
                break;
            default:
                c.add(Calendar.DAY_OF_MONTH, -back);
                break;
        }
        return c.getTimeInMillis();
    }

    private void select(int index) {
        if (index == mSelected || index < 0 || index >= mLabels.size()) {
            return;
        }
        mSelected = index;
        if (mListener != null) {
            mListener.scrolllistener(getTimeForIndex(index));
        }
    }

    private float maxScroll() {
        return Math.max(0, (mLabels.size() - 1) * mItemWidth);
    }

    private int nearestIndex(float pos) {
        if (mLabels.isEmpty()) {
            return -1;
        }
        int i = Math.round(pos / mItemWidth);
        return Math.max(0, Math.min(mLabels.size() - 1, i));
    }

    private void scrollToIndex(int index) {
        int target = (int) (index * mItemWidth);
        mScroller.forceFinished(true);
        mScroller.startScroll((int) mScrollPos, 0, target - (int) mScrollPos, 0, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mScrollPos = Math.max(0, Math.min(maxScroll(), mScroller.getCurrX()));
            postInvalidateOnAnimation();
            if (!mScroller.isFinished()) {
                return;
            }
        } else {
            return;
        }
        settle();
    }

    /** Snaps to the nearest item; reports it once it sits in the centre. */
    private void settle() {
        int index = nearestIndex(mScrollPos);
        if (index < 0) {
            return;
        }
        float target = index * mItemWidth;
        if (Math.abs(target - mScrollPos) >= 1f) {
            scrollToIndex(index);
            return;
        }
        mScrollPos = target;
        invalidate();
        select(index);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLabels.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDownX = mLastX = event.getX();
                mDragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
                    mDragging = true;
                    mLastX = x;
                }
                if (mDragging) {
                    mScrollPos = Math.max(0, Math.min(maxScroll(), mScrollPos - (x - mLastX)));
                    mLastX = x;
                    invalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
                    float vx = mVelocityTracker.getXVelocity();
                    if (Math.abs(vx) > mMinFling) {
                        mScroller.fling((int) mScrollPos, 0, (int) -vx, 0, 0, (int) maxScroll(), 0, 0);
                        postInvalidateOnAnimation();
                    } else {
                        settle();
                    }
                } else {
                    performClick();
                    int index = nearestIndex(mScrollPos + event.getX() - getWidth() / 2f);
                    if (index >= 0) {
                        scrollToIndex(index);
                    }
                }
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                recycleTracker();
                settle();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void recycleTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        mDragging = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = resolveSize((int) dp(48), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float baseY = getHeight() - dp(8);
        canvas.drawLine(0, baseY, getWidth(), baseY, mLinePaint);
        if (mLabels.isEmpty()) {
            return;
        }
        int current = nearestIndex(mScrollPos);
        for (int i = 0; i < mLabels.size(); i++) {
            float x = centerX + i * mItemWidth - mScrollPos;
            if (x < -mItemWidth || x > getWidth() + mItemWidth) {
                continue;
            }
            boolean sel = i == current;
            mTextPaint.setColor(sel ? Color.WHITE : Color.argb(150, 255, 255, 255));
            mTextPaint.setTextSize(sp(sel ? 15 : 13));
            mTextPaint.setFakeBoldText(sel);
            canvas.drawText(mLabels.get(i), x, baseY - dp(14), mTextPaint);
            canvas.drawLine(x, baseY - dp(4), x, baseY, mLinePaint);
        }
        // centre marker: a small triangle pointing up at the base line
        mMarkerPath.reset();
        mMarkerPath.moveTo(centerX, baseY - dp(6));
        mMarkerPath.lineTo(centerX - dp(6), baseY + dp(2));
        mMarkerPath.lineTo(centerX + dp(6), baseY + dp(2));
        mMarkerPath.close();
        mLinePaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(mMarkerPath, mLinePaint);
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    private float sp(float v) {
        return v * getResources().getDisplayMetrics().scaledDensity;
    }
}
