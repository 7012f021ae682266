/*
 * Animates a stream of spinning gold coins drawn on the canvas. addFlakes creates coins with
 * random size, place, speed and spin, or, before the view has a width, keeps the count until
 * onSizeChanged. Each onDraw moves every coin by the time since the previous frame, wraps coins
 * that fell past the bottom and asks for the next frame while coins exist and the view is
 * attached. mLastFrame carries the frame time between draws and is reset on detach.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.choujiang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Gold coins falling down the view, each with its own speed, size and spin. A coin that leaves
 * the bottom starts again at the top. The coins move while the view is attached.
 */
public class FlakeView extends View {

    private static class Flake {
        float x;
        float y;
        float radius;
        float speed;      // px per second
        float spin;       // degrees per second
        float angle;
    }

    private final List<Flake> mFlakes = new ArrayList<Flake>();
    private final Random mRandom = new Random();
    private final Paint mCoinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private long mLastFrame;
    /**
     * Coins requested while the width was still 0, added by onSizeChanged.
     */
    private int mPending;

    public FlakeView(Context context) {
        super(context);
        mDensity = getResources().getDisplayMetrics().density;
        mCoinPaint.setColor(Color.parseColor("#FFC107"));
        mEdgePaint.setColor(Color.parseColor("#FF8F00"));
        mEdgePaint.setStyle(Paint.Style.STROKE);
        mEdgePaint.setStrokeWidth(2 * mDensity);
        mMarkPaint.setColor(Color.parseColor("#FF8F00"));
        mMarkPaint.setTextAlign(Paint.Align.CENTER);
        mMarkPaint.setFakeBoldText(true);
    }

    /** Adds quantity coins at random places above the top edge. */
    public void addFlakes(int quantity) {
        if (getWidth() == 0) {
            // not laid out yet: add them once the size is known
            mPending += quantity;
            invalidate();
            return;
        }
        for (int i = 0; i < quantity; i++) {
            Flake f = new Flake();
            // Radius is 8 to 17 dp and speed 80 to 239 dp per second; at density 2 that is 16 to
            // 34 px and 160 to 478 px/s. Spin is -90 to 89 degrees per second, so coins turn
            // either way.
            f.radius = (8 + mRandom.nextInt(10)) * mDensity;
            f.x = mRandom.nextFloat() * getWidth();
            // Starts wholly above the top edge and up to half the height higher, so new coins
            // enter one after another.
            f.y = -f.radius - mRandom.nextFloat() * getHeight() / 2f;
            f.speed = (80 + mRandom.nextInt(160)) * mDensity;
            f.spin = mRandom.nextInt(180) - 90;
            f.angle = mRandom.nextInt(360);
            mFlakes.add(f);
        }
        invalidate();
    }

    public int getNumFlakes() {
        return mFlakes.size();
    }

    public void clearFlakes() {
        mFlakes.clear();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mPending > 0 && w > 0) {
            int n = mPending;
            mPending = 0;
            addFlakes(n);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mLastFrame = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = System.currentTimeMillis();
        // dt is 0 on the first frame and capped at 0.1 s, so after a long pause a coin moves at
        // most a tenth of its speed.
        float dt = mLastFrame == 0 ? 0f : Math.min(0.1f, (now - mLastFrame) / 1000f);
        mLastFrame = now;
        for (Flake f : mFlakes) {
            f.y += f.speed * dt;
            f.angle += f.spin * dt;
            // Once the coin's top is below the bottom edge, it restarts with its bottom edge on
            // the top edge at a new random x.
            if (f.y - f.radius > getHeight()) {
                f.y = -f.radius;
                f.x = mRandom.nextFloat() * getWidth();
            }
            canvas.save();
            canvas.translate(f.x, f.y);
            canvas.rotate(f.angle);
            // a coin turning round its axis: squeeze it horizontally
            canvas.scale((float) Math.abs(Math.cos(Math.toRadians(f.angle))) * 0.7f + 0.3f, 1f);
            canvas.drawCircle(0, 0, f.radius, mCoinPaint);
            canvas.drawCircle(0, 0, f.radius - mEdgePaint.getStrokeWidth(), mEdgePaint);
            mMarkPaint.setTextSize(f.radius);
            canvas.drawText("金", 0, f.radius / 3f, mMarkPaint);
            canvas.restore();
        }
        // Ends the frame loop when no coins are left or the view is detached; addFlakes
        // invalidates to start it again.
        if (!mFlakes.isEmpty() && isAttachedToWindow()) {
            postInvalidateOnAnimation();
        }
    }
}
