/*
 * Lays out and animates a prize wheel. The RotatePan child is drawn inside a square rim. rotate
 * picks a sector and animates the pan's rotation with a ValueAnimator to several turns past the
 * sector's angle. On a normal end, the listener gets the prize index. A self-reposting runnable
 * blinks the rim's bulbs, faster while spinning. onDraw paints the rim and bulbs below the
 * children, and dispatchDraw paints the pointer above them. Attach and detach start and stop the
 * blinking, and detach also cancels a running spin.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.choujiang;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import java.util.Random;

/**
 * The lucky wheel: a red rim with a ring of bulbs, the RotatePan inside it and a pointer at the
 * top. Children from XML (for example the start button) lie on top of the pan. rotate() spins the
 * pan for several turns and stops with the chosen sector under the pointer, then tells the
 * AnimationEndListener which prize (index of R.array.names) was won.
 */
public class LuckPanLayout extends FrameLayout {

    public interface AnimationEndListener {
        void endAnimation(int position);
    }

    private static final int BULBS = 18;
    private static final long SPIN_DURATION = 4000;
    private static final long IDLE_BLINK = 500;

    private final RotatePan mRotatePan;
    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBulbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final android.graphics.Path mPointer = new android.graphics.Path();
    private final Random mRandom = new Random();
    private final float mDensity;

    private AnimationEndListener mListener;
    private ValueAnimator mAnimator;
    private boolean mBlinkOn;
    private long mBlinkInterval = IDLE_BLINK;
    /**
     * Re-posts itself, so one chain toggles the bulbs every mBlinkInterval ms until its callbacks
     * are removed.
     */
    private final Runnable mBlink = new Runnable() {
        @Override
        public void run() {
            mBlinkOn = !mBlinkOn;
            invalidate();
            postDelayed(this, mBlinkInterval);
        }
    };

    public LuckPanLayout(Context context) {
        this(context, null);
    }

    public LuckPanLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckPanLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw by default; without this the rim and bulbs would not appear.
        setWillNotDraw(false);
        mDensity = getResources().getDisplayMetrics().density;
        mRimPaint.setColor(Color.parseColor("#E53935"));
        mPointerPaint.setColor(Color.parseColor("#B71C1C"));
        mRotatePan = new RotatePan(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Index 0 puts the pan below any children inflated from XML, so a start button stays
        // clickable on top.
        addView(mRotatePan, 0, lp);
    }

    public RotatePan getRotatePan() {
        return mRotatePan;
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        mListener = listener;
    }

    public boolean isRotating() {
        return mAnimator != null && mAnimator.isRunning();
    }

    /**
     * Spins to prize pos, or to a random one when pos is -1 (or out of range). While spinning the
     * bulbs blink every delayTime ms. A call during a spin is ignored.
     */
    public void rotate(int pos, int delayTime) {
        int count = mRotatePan.getCount();
        if (count == 0 || isRotating()) {
            return;
        }
        // With 8 prizes, pos 3 is kept, while -1 or 8 gives a random index from 0 to 7.
        final int position = (pos < 0 || pos >= count) ? mRandom.nextInt(count) : pos;
        float current = mRotatePan.getRotation();
        // Drops the part of a turn already made. Example: current 30 gives base 0. A negative
        // remainder gives a base a little above current, but the spin still moves forward.
        float base = current - (current % 360f);
        // Always at least 1800 degrees forward. Example: 8 prizes, position 2, angleForPosition
        // 247.5, current 30 gives target 2407.5, about 6.6 turns.
        float target = base + 360f * 6 + mRotatePan.angleForPosition(position);
        // A delayTime of 0 or less falls back to 100 ms blinks during the spin.
        mBlinkInterval = delayTime > 0 ? delayTime : 100;
        mAnimator = ValueAnimator.ofFloat(current, target);
        mAnimator.setDuration(SPIN_DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator(2f));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRotatePan.setRotation((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // An Animator also calls onAnimationEnd after cancel, so this flag keeps a cancelled
            // spin, such as one stopped on detach, from reporting a prize.
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Brings the rotation back under 360 (2407.5 becomes 247.5), so the next spin
                // starts from a small angle with the same sector under the pointer.
                mRotatePan.setRotation(mRotatePan.getRotation() % 360f);
                // Returns the bulbs to the slow idle blink.
                mBlinkInterval = IDLE_BLINK;
                if (mListener != null && !mCancelled) {
                    mListener.endAnimation(position);
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int size;
        // Keeps the wheel square: a free height takes the width, a free width takes the height,
        // otherwise the smaller side.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = w;
        } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = h;
        } else {
            size = Math.min(w, h);
        }
        int exact = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(exact, exact);
        // the pan sits inside the rim
        int inner = (int) (size - 2 * rimWidth());
        // Measures the pan again after super, which gave it the full size. Example: size 300 px at
        // density 2 gives inner 300 - 64 = 236.
        mRotatePan.measure(MeasureSpec.makeMeasureSpec(inner, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(inner, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout places the pan at the top-left with the smaller size, so it is centred again
        // here, leaving a rim-wide margin on every side.
        super.onLayout(changed, left, top, right, bottom);
        int w = right - left;
        int h = bottom - top;
        int pw = mRotatePan.getMeasuredWidth();
        int ph = mRotatePan.getMeasuredHeight();
        int l = (w - pw) / 2;
        int t = (h - ph) / 2;
        mRotatePan.layout(l, t, l + pw, t + ph);
    }

    private float rimWidth() {
        return 16 * mDensity;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a repeated attach from starting a second blink chain.
        removeCallbacks(mBlink);
        post(mBlink);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mBlink);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, r, mRimPaint);
        float bulbR = 3.5f * mDensity;
        float ringR = r - rimWidth() / 2f;
        for (int i = 0; i < BULBS; i++) {
            double a = Math.toRadians(i * 360.0 / BULBS);
            // Even bulbs are lit while mBlinkOn is true and odd ones while it is false, so each
            // toggle swaps them.
            boolean lit = (i % 2 == 0) == mBlinkOn;
            mBulbPaint.setColor(lit ? Color.parseColor("#FFF59D") : Color.WHITE);
            // Angle 0 is at the top and angles grow clockwise, the same direction as the pan's
            // sectors.
            canvas.drawCircle(cx + (float) (ringR * Math.sin(a)), cy - (float) (ringR * Math.cos(a)), bulbR, mBulbPaint);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the pointer lies over the pan. Its 20 dp wide base is 4 dp
        // inside the rim, and its tip is 24 dp lower, pointing at the pan.
        super.dispatchDraw(canvas);
        // pointer at the top, above the pan
        float cx = getWidth() / 2f;
        float top = rimWidth() - 4 * mDensity;
        mPointer.reset();
        mPointer.moveTo(cx - 10 * mDensity, top);
        mPointer.lineTo(cx + 10 * mDensity, top);
        mPointer.lineTo(cx, top + 24 * mDensity);
        mPointer.close();
        canvas.drawPath(mPointer, mPointerPaint);
    }
}
