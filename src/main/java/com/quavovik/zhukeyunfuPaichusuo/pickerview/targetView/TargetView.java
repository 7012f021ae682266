/*
 * Draws a vertical wheel of text rows whose whole scroll position is one float, mOffset, and
 * mostly derives the selected index from it through indexForOffset. A drag changes mOffset
 * directly. A release either starts an OverScroller fling or a settle. computeScroll advances the
 * scroller each frame: a finished fling chains into settle, and a finished settle calls
 * finishSettle, which snaps the offset and calls the LoopListener. mSettling tells computeScroll
 * which of the two scrolls has just ended. setList, setNotLoop and setCurrentItem cancel any
 * running scroll and place the offset on the clamped selection.
 */
package com.quavovik.zhukeyunfuPaichusuo.pickerview.targetView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: draws its text items with the selected one large in the middle between
 * two lines, scrolls and flings by touch, settles on the nearest item and then reports it to the
 * LoopListener. It loops around the ends unless setNotLoop() was called.
 */
public class TargetView extends View {

    /**
     * The measured height asks for seven rows; with the default 40sp rows that is 280sp.
     */
    private static final int VISIBLE_ITEMS = 7;

    private final List<String> mItems = new ArrayList<String>();
    /**
     * When true, indexes wrap modulo the item count in both drawing and selection; when false, the
     * offset is clamped to the range 0 to (n-1) row heights.
     */
    private boolean mLoop = true;
    /**
     * This is the row under the middle line. It is updated while dragging and scrolling, not only
     * after settling, so getCurrentItem can return an in-between value during a scroll.
     */
    private int mSelected;
    /** Scroll offset in pixels from the top of item 0 to the middle line. */
    private float mOffset;
    /**
     * The row height; a settled offset is a whole multiple of it.
     */
    private float mItemHeight;
    private LoopListener mListener;

    /**
     * These paints are shared by every row, so onDraw sets the alpha again before each row is
     * drawn.
     */
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The same scroller runs both the fling and the 200 ms snap animation.
     */
    private final OverScroller mScroller;
    /**
     * Obtained on the first touch of a gesture and recycled on up or cancel.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * The Y of the previous event, so each move scrolls only by the step since that event.
     */
    private float mLastY;
    /**
     * True only while the snap animation from settle is running; it stays false during a fling, so
     * computeScroll settles after the fling.
     */
    private boolean mSettling;
    /**
     * Velocity thresholds in pixels per second; a release at or below mMinFling settles instead of
     * flinging.
     */
    private final int mMinFling;
    private final int mMaxFling;

    public TargetView(Context context) {
        this(context, null);
    }

    public TargetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TargetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The pixel size of 1sp. For example, at 2 pixels per sp the text is 44 px and 34 px, and
        // each row is 80 px.
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());
        mCenterPaint.setTextSize(22 * sp);
        mCenterPaint.setColor(Color.parseColor("#313131"));
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mOuterPaint.setTextSize(17 * sp);
        mOuterPaint.setColor(Color.parseColor("#AFAFAF"));
        mOuterPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.parseColor("#C5C5C5"));
        // At least 1 px, so the lines stay visible on low-density screens.
        mLinePaint.setStrokeWidth(Math.max(1, sp));
        mItemHeight = 40 * sp;
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
        setClickable(true);
    }

    /**
     * Copies the entries into the view's own list, and a null list leaves it empty. It then clamps
     * the old selection to the new size; for example, selection 8 with a 5-item list becomes 4.
     */
    public void setList(List<String> list) {
        mItems.clear();
        if (list != null) {
            mItems.addAll(list);
        }
        setCurrentItem(mSelected);
    }

    public void setNotLoop() {
        mLoop = false;
        setCurrentItem(mSelected);
    }

    /**
     * Out-of-range positions (for example -1 when a value is not in the list) are clamped to the
     * nearest end.
     */
    public void setCurrentItem(int position) {
        // The scroll must be cancelled first, or the next computeScroll would overwrite the offset
        // set below.
        mScroller.forceFinished(true);
        mSettling = false;
        if (mItems.isEmpty()) {
            mSelected = 0;
        } else {
            // For example, -1 becomes 0, and 12 in a 10-item list becomes 9.
            mSelected = Math.max(0, Math.min(mItems.size() - 1, position));
        }
        // Row k sits on the middle line exactly when the offset is k row heights.
        mOffset = mSelected * mItemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        return mSelected;
    }

    public void setListener(LoopListener listener) {
        mListener = listener;
    }

    public String getCurrentText() {
        return mItems.isEmpty() ? "" : mItems.get(mSelected);
    }

    public int getItemsCount() {
        return mItems.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 80 px rows want 560 px; resolveSize keeps to an EXACTLY or AT_MOST spec
        // from the parent.
        int wanted = (int) (mItemHeight * VISIBLE_ITEMS);
        int h = resolveSize(wanted, heightMeasureSpec);
        // The default width is three row heights.
        int w = resolveSize((int) (mItemHeight * 3), widthMeasureSpec);
        setMeasuredDimension(w, h);
    }

    /**
     * Rounds the offset to the nearest row, then wraps or clamps it. For example, with 5 items in
     * loop mode, an offset of -1.2 rows rounds to -1, and the double modulo turns that into 4.
     * Callers only reach this with a non-empty list; in loop mode a count of zero would divide by
     * zero.
     */
    private int indexForOffset(float offset) {
        int n = mItems.size();
        int idx = Math.round(offset / mItemHeight);
        if (mLoop) {
            idx = ((idx % n) + n) % n;
        } else {
            idx = Math.max(0, Math.min(n - 1, idx));
        }
        return idx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = mItems.size();
        float centerY = getHeight() / 2f;
        float cx = getWidth() / 2f;
        // The two separator lines frame the middle row and are drawn even when there are no items.
        canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mLinePaint);
        if (n == 0) {
            return;
        }
        // Takes one extra row on each side of the visible range. For example, with offset 400,
        // centerY 280 and rows of 80: first = floor(120/80) - 1 = 0, and last = ceil(680/80) + 1 =
        // 10.
        int first = (int) Math.floor((mOffset - centerY) / mItemHeight) - 1;
        int last = (int) Math.ceil((mOffset + centerY) / mItemHeight) + 1;
        for (int i = first; i <= last; i++) {
            int idx = i;
            if (mLoop) {
                // Wrapping means a wheel with fewer items than visible rows shows the same item
                // more than once.
                idx = ((i % n) + n) % n;
            } else if (i < 0 || i >= n) {
                continue;
            }
            // This is the centre Y of row i; it equals centerY when the offset is i row heights.
            float y = centerY + i * mItemHeight - mOffset;
            float dist = Math.abs(y - centerY);
            Paint p = dist < mItemHeight / 2 ? mCenterPaint : mOuterPaint;
            // Fades linearly with distance from the middle, with a floor of 25%. At distance 0 the
            // alpha is 255; at three quarters of (centerY + row height) or more it is 63.
            int alpha = (int) (255 * Math.max(0.25f, 1f - dist / (centerY + mItemHeight)));
            p.setAlpha(alpha);
            Paint.FontMetrics fm = p.getFontMetrics();
            // Shifting by -(ascent+descent)/2 centres the glyphs vertically on y instead of on the
            // baseline.
            canvas.drawText(mItems.get(idx), cx, y - (fm.ascent + fm.descent) / 2, p);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the gesture gets default handling and nothing scrolls.
        if (mItems.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any fling or settle at once, where it currently stands.
                mScroller.forceFinished(true);
                mSettling = false;
                mLastY = event.getY();
                if (getParent() != null) {
                    // Stops parent scroll containers from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                mLastY = event.getY();
                // A finger moving down (dy > 0) lowers the offset, which brings earlier items to
                // the middle.
                scrollByPixels(-dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second, capped at mMaxFling.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
                float vy = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(vy) > mMinFling) {
                    // A looped wheel gets bounds at half the int range; a non-looped wheel is
                    // bounded by the offsets of its first and last item.
                    int minY = mLoop ? Integer.MIN_VALUE / 2 : 0;
                    int maxY = mLoop ? Integer.MAX_VALUE / 2 : (int) ((mItems.size() - 1) * mItemHeight);
                    // The velocity is negated for the same reason as the drag, and the offset is
                    // truncated to whole pixels.
                    mScroller.fling(0, (int) mOffset, 0, (int) -vy, 0, 0, minY, maxY);
                    mSettling = false;
                    postInvalidateOnAnimation();
                } else {
                    settle();
                }
                // Only a slow ACTION_UP counts as a click; a cancel never does.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(vy) <= mMinFling) {
                    performClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void scrollByPixels(float d) {
        mOffset += d;
        if (!mLoop) {
            float max = (mItems.size() - 1) * mItemHeight;
            // Keeps a non-looped wheel from being dragged past either end.
            mOffset = Math.max(0, Math.min(max, mOffset));
        }
        mSelected = indexForOffset(mOffset);
        invalidate();
    }

    /** Scrolls to the nearest item line; the listener is told when that scroll ends. */
    private void settle() {
        // Snaps to the nearest whole row. For example, with offset 130 and rows of 80:
        // round(1.625) = 2, so the target is 160 and dy is 30.
        int target = (int) (Math.round(mOffset / mItemHeight) * mItemHeight);
        int dy = target - (int) mOffset;
        mSettling = true;
        // An offset that is already aligned finishes at once, so the listener is still called.
        if (dy == 0) {
            finishSettle();
            return;
        }
        // Starts a 200 ms animation; computeScroll moves the offset along it.
        mScroller.startScroll(0, (int) mOffset, 0, dy, 200);
        postInvalidateOnAnimation();
    }

    private void finishSettle() {
        mSettling = false;
        mSelected = indexForOffset(mOffset);
        // Rewriting the offset does not change which row is shown, because drawing also wraps
        // modulo the count.
        if (mLoop) {
            // keep the offset small so it never overflows after many turns
            mOffset = mSelected * mItemHeight;
        }
        invalidate();
        if (mListener != null) {
            // Called after every settle, even when the selection is the same as before.
            mListener.onItemSelect(mSelected);
        }
    }

    @Override
    public void computeScroll() {
        // Returns true while the scroller has a step to apply, including the final step that
        // finishes it.
        if (mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrY();
            mSelected = indexForOffset(mOffset);
            invalidate();
            if (mScroller.isFinished()) {
                // A finished settle ends in finishSettle; a finished fling starts a settle to the
                // nearest row.
                if (mSettling) {
                    finishSettle();
                } else {
                    settle();
                }
            } else {
                // Asks for the next frame so the scroll keeps moving.
                postInvalidateOnAnimation();
            }
        }
    }
}
