/*
 * Draws an animated circular progress badge. setdata starts a one-second animation from 0 to the
 * given percent, and each frame stores the value in animatedValue and requests a redraw. onDraw
 * turns that value into a deepBlue pie wedge, covers it with a slightly smaller red disc so only a
 * thin rim shows, then writes the whole percent and a label on top. onMeasure records the measured
 * size first, and all drawing is based on width alone.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.quavovik.zhukeyunfuPaichusuo.R;

public class CycleView extends View {
    private String TAG = "CycleView";
    private Paint mCyclePaint;
    //绘制文字画笔
    private Paint mTextPaint;
    /**
     * Bounding box of the wedge, created once and reset in every onDraw so drawing allocates no
     * rectangle.
     */
    private RectF mOval;
    //已投的百分比，绘制时换算为弧的角度
    private float animatedValue;
    //View宽高
    private int mViewWidth;
    private int mViewHeight;
    private Paint mRedPaint;

    public CycleView(Context context) {
        super(context);
        initTextPaint();
        initreact();
    }

    public CycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTextPaint();
        initreact();
    }


    /**
     * 画矩形
     */
    private void initreact() {
        mOval = new RectF(0, 0, 0, 0);
    }

    /**
     * 初始化画笔
     */
    private void initTextPaint() {
//画笔
        mRedPaint = new Paint();
        // 获得一个Paint对象
        mRedPaint.setAntiAlias(true);
        mRedPaint.setColor(Color.WHITE);
        mRedPaint.setColor(ContextCompat.getColor(getContext(), R.color.red));
        mRedPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        //绘制文字
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        mTextPaint.setTextSize(dipToPx(13));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        //背景弧线
        mCyclePaint = new Paint();
        mCyclePaint.setAntiAlias(true);
        mCyclePaint.setColor(ContextCompat.getColor(getContext(), R.color.deepBlue));
        // 设置画笔的线条粗细
        mCyclePaint.setStrokeWidth(dipToPx(2));
        mCyclePaint.setTextAlign(Paint.Align.CENTER);
        mCyclePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measure(widthMeasureSpec), measure(heightMeasureSpec));
        // Must follow setMeasuredDimension so getMeasuredWidth returns the size just set rather
        // than the previous pass.
        getViewXY();
    }

    /**
     * 测量长度
     */
    private int measure(int measureSpec) {
        Log.d(TAG, "执行了么");
        // In UNSPECIFIED mode neither branch runs, so the size stays 0.
        int result = 0;
        // 获取测量模式
        int specMode = MeasureSpec.getMode(measureSpec);
        // 获取测量长度
        int specSize = MeasureSpec.getSize(measureSpec);
        // 如果测量模式是具体数值
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) { // 如果测量模式是最大值模式
            Log.d(TAG, "绘制" + mViewWidth);
            // In AT_MOST mode this takes the largest size the parent allows.
            result = specSize;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画圆环确定大小
        mOval.set(dipToPx(1), dipToPx(1), mViewWidth - dipToPx(1), mViewWidth - dipToPx(1));
        // With useCenter true this fills a pie slice clockwise from the 3 o'clock direction; for
        // example, animatedValue 25 gives a sweep of 25 * 360 / 100 = 90 degrees.
        canvas.drawArc(mOval, 0, animatedValue * 360 / 100, true, mCyclePaint);
        // The disc radius is 3dp smaller than half the width, while the oval is inset only 1dp, so
        // about 2dp of the wedge stays visible as the ring.
        canvas.drawCircle( mViewWidth/2,mViewWidth/2, (mViewWidth/2-dipToPx(3)),  mRedPaint);
        // The cast truncates, so 42.7 is shown as "42%"; the text baseline sits at the view
        // centre.
        canvas.drawText((int) animatedValue + "%", mViewWidth / 2, mViewWidth / 2, mTextPaint);
        // The label's baseline is placed four fifths of a font height below the percent's
        // baseline.
        canvas.drawText("已投", mViewWidth / 2,  mViewWidth / 2 + getFontHeight(mTextPaint)/5*4, mTextPaint);
    }

    /**
     * 获取View宽高
     */
    private void getViewXY() {
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();
    }

    /**
     * dp转px
     */
    private int dipToPx(float dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 13dp at density 1.5 gives 19.5 + 0.5 = 20px.
        return (int) (dip * density + 0.5f * (dip >= 0 ? 1 : -1));
    }

    /**
     * 计算文字高度
     */
    public float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Height from top to descent, rounded up, plus 2px of padding.
        return (float) Math.ceil(fm.descent - fm.top) + 2;
    }

    /**
     * 平滑滚动动画
     */
    private void initAnimator(int progress) {
        // Every call starts again from 0, not from the currently shown value.
        ValueAnimator mValueAnimator = ValueAnimator.ofFloat(0, progress);
        mValueAnimator.setDuration(1000);
        mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Runs once per animation frame, and invalidate schedules onDraw with the new
                // value.
                animatedValue = (float) animation.getAnimatedValue();
                invalidate();// 通知View重绘
            }
        });
        mValueAnimator.start();
    }

    public void setdata(int progress) {
        initAnimator(progress);
    }
}
