/*
 * Draws a scrolling wheel of strings whose whole position is one float, offset, in pixels: item i
 * sits at i × itemHeight, and the item nearest offset is the selection. Touch moves change offset
 * directly. On release the view picks a target index from the tap position or the fling velocity
 * and animates offset there with a ValueAnimator. The animator's end callback snaps to the exact
 * index and calls the listener. setList, setNotLoop and setCurrentItem rewrite offset so it rests
 * on a valid item.
 */
package com.quavovik.zhukeyunfuPaichusuo.pickerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel. It shows the list with the selected item in the middle between two
 * lines, scrolls with a drag or a fling, settles on the nearest item and tells the LoopListener.
 * By default the list wraps around; setNotLoop() makes it stop at both ends.
 */
public class LoopView extends View {

    /**
     * Seven rows fill the measured height. onDraw also paints one row past each edge so text
     * slides in instead of appearing suddenly.
     */
    private static final int VISIBLE_ITEMS = 7;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private List<String> items = new ArrayList<>();
    private boolean loop = true;
    private LoopListener listener;

    /** Scroll position in pixels: selected index = round(offset / itemHeight). */
    private float offset;
    /**
     * Set to 36 dp in pixels by the constructor. offset, touch deltas and the measured height all
     * scale with it.
     */
    private float itemHeight;
    private float lastY;
    private float downY;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and multiplied by the screen density. For example, at density 2.0
        // rows are 72 px tall and the center text is 40 px.
        float density = context.getResources().getDisplayMetrics().density;
        centerPaint.setTextSize(20 * density);
        centerPaint.setColor(0xFF313131);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(16 * density);
        outerPaint.setColor(0xFFAFAFAF);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
        itemHeight = 36 * density;
    }

    public void setList(List<String> list) {
        // A null list becomes an empty one, so later isEmpty checks never meet null. The list is
        // kept by reference, so later changes to it show on the next draw.
        items = list == null ? new ArrayList<String>() : list;
        // Re-snaps offset to a valid index for the new size. For example, offset at index 8 with a
        // new 5-item list wraps to index 3 when looping, or clamps to 4 when not.
        offset = clampIndex(Math.round(offset / itemHeight)) * itemHeight;
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
        // With looping off, an offset outside 0..size-1 rows is pulled back, for example index -1
        // becomes 0.
        offset = clampIndex(Math.round(offset / itemHeight)) * itemHeight;
        invalidate();
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the item without telling the listener (the caller already knows it).
     */
    public void setCurrentItem(int position) {
        // Cancelling first stops the running animation's update callback from overwriting the new
        // offset. Its cancelled flag also keeps its end callback from calling the listener.
        if (animator != null) {
            animator.cancel();
        }
        offset = clampIndex(position) * itemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        // Rounds offset to the nearest row, so halfway between rows 2 and 3 (offset 2.5 ×
        // itemHeight) gives 3.
        return items.isEmpty() ? -1 : clampIndex(Math.round(offset / itemHeight));
    }

    /**
     * Maps any index to a valid one: modulo the size when looping, bounded to 0..size-1 otherwise.
     * An empty list gives 0.
     */
    private int clampIndex(int index) {
        if (items.isEmpty()) {
            return 0;
        }
        if (loop) {
            return normalize(index);
        }
        return Math.max(0, Math.min(items.size() - 1, index));
    }

    private int normalize(int index) {
        int n = items.size();
        if (n == 0) {
            return 0;
        }
        // Java's % keeps the sign of the dividend. Adding n and taking % again turns -1 with n = 5
        // into 4 rather than -1.
        return ((index % n) + n) % n;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for seven rows of height; resolveSize lets an exact or smaller parent limit win.
        // The width takes what the parent offers.
        int wanted = (int) (itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines bound the middle slot, half a row above and half a row below the center.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (items.isEmpty()) {
            return;
        }
        // floor rather than an int cast keeps negative offsets rounding down: -0.5 rows gives -1,
        // not 0.
        int first = (int) Math.floor(offset / itemHeight);
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = first - half; i <= first + half; i++) {
            if (!loop && (i < 0 || i >= items.size())) {
                continue;
            }
            // Screen y of row i. The row whose index × itemHeight equals offset lands exactly on
            // centerY.
            float y = centerY + (i * itemHeight - offset);
            float distance = Math.abs(y - centerY);
            if (distance > getHeight() / 2f + itemHeight) {
                continue;
            }
            // Rows within half a row of the center get the larger, darker paint.
            Paint paint = distance < itemHeight / 2 ? centerPaint : outerPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // normalize turns indices below 0 or past the end into real items when looping;
            // without looping those were skipped above. Subtracting the average of ascent and
            // descent centres the text vertically on y.
            canvas.drawText(items.get(normalize(i)), centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                lastY = downY = event.getY();
                // Keeps a scrolling parent from taking over the gesture once a press starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up lowers y and raises offset, which brings later items toward
                // the center.
                offset += lastY - event.getY();
                lastY = event.getY();
                if (!loop && !items.isEmpty()) {
                    // Without looping, overscroll is limited to one row past each end: offset
                    // stays between -itemHeight and size × itemHeight.
                    offset = Math.max(-itemHeight, Math.min((items.size()) * itemHeight, offset));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                // The tracker is recycled and cleared here so the next ACTION_DOWN obtains a fresh
                // one.
                velocityTracker.recycle();
                velocityTracker = null;
                int target;
                // A release within a quarter row of the press point counts as a tap. ACTION_CANCEL
                // is never treated as a tap.
                if (Math.abs(event.getY() - downY) < itemHeight / 4 && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // a tap moves the tapped row into the middle
                    target = Math.round((offset + event.getY() - getHeight() / 2f) / itemHeight);
                } else {
                    // A fling projects offset by 0.2 s of velocity, with opposite sign because a
                    // finger moving down lowers offset. For example, 1000 px/s shifts the target
                    // 200 px toward lower indices before rounding.
                    target = Math.round((offset - velocity * 0.2f) / itemHeight);
                }
                // When looping, the raw target is kept so the animation runs to the row actually
                // reached. onAnimationEnd normalizes it afterwards.
                if (!loop) {
                    target = clampIndex(target);
                }
                smoothScrollTo(target);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void smoothScrollTo(final int target) {
        // Starting from the current offset lets a drag flow into the animation without a jump. The
        // field now refers to this new animator.
        animator = ValueAnimator.ofFloat(offset, target * itemHeight);
        animator.setDuration(250);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // One flag per animation. cancel() calls onAnimationCancel before onAnimationEnd, so
            // the flag lets the end callback tell a cancel from a finish.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                // After wrapping, offset may lie far outside 0..size-1 rows, for example target 12
                // with 5 items. Resetting it to index × itemHeight (2 × itemHeight) brings it back
                // into range.
                int index = clampIndex(target);
                offset = index * itemHeight;
                invalidate();
                // Only a completed animation reaches the listener, and only when there are items
                // to select.
                if (listener != null && !items.isEmpty()) {
                    listener.onItemSelect(index);
                }
            }
        });
        animator.start();
    }
}
