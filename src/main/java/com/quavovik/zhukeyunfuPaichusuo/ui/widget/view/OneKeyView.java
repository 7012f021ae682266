/*
 * mAnimator is the single source of the state: non-null means measuring. onDraw and isRotating
 * both test it. While running, the animator writes mAngle and asks for a redraw, and onDraw turns
 * that angle into the arc's position on the ring.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The ring of the one-key measure screen. Idle it is a plain ring; while measuring (startRotate until
 * stopRotate) a bright arc runs around it.
 */
public class OneKeyView extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private ValueAnimator mAnimator;
    private float mAngle;

    public OneKeyView(Context context) {
        this(context, null);
    }

    public OneKeyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The ring and the arc share a 6dp stroke, so the arc lies exactly over the ring.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(stroke);
        mRingPaint.setColor(Color.argb(90, 255, 255, 255));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(Color.WHITE);
    }

    /** Starts the running arc (measuring). */
    public void startRotate() {
        // A second start while the arc is running is ignored, so only one animator drives mAngle.
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        // Sweeps 0 to 360 degrees every 1.5 seconds, repeating until cancelled. The linear
        // interpolator keeps the speed even.
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(1500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    /** Stops the arc; the plain ring stays. */
    public void stopRotate() {
        if (mAnimator != null) {
            // cancel stops further updates. Clearing the field to null then marks the view idle
            // for onDraw and isRotating.
            mAnimator.cancel();
            mAnimator = null;
        }
        // Redraws so the arc disappears at once.
        invalidate();
    }

    public boolean isRotating() {
        return mAnimator != null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach keeps an endless animator from running for a view that is no longer
        // shown.
        stopRotate();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke so the ring is not clipped at the view's edges.
        float half = mRingPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + half;
        float top = (getHeight() - size) / 2f + half;
        // The ring fills the centred square. In a 200×100 view with a 12px stroke, size is 100 and
        // the oval spans 56..144 by 6..94.
        mOval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(mOval, mRingPaint);
        if (mAnimator != null) {
            // A quarter-circle arc. Its start of mAngle - 90 puts it at 12 o'clock, sweeping to 3
            // o'clock, when mAngle is 0.
            canvas.drawArc(mOval, mAngle - 90, 90, false, mArcPaint);
        }
    }
}
