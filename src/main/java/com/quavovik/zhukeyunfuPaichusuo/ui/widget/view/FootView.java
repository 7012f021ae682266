/*
 * Draws a white ring with three centered lines of text: a label, today's step count and a calorie
 * figure. setdata starts a three-second animation from 0 to the given count. Each frame updates
 * step and redraws. setcaldate stores the calorie value, which appears on the next draw. onMeasure
 * caches the view size that onDraw centers everything on.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.quavovik.zhukeyunfuPaichusuo.R;

public class FootView extends View {
    private String TAG ="FootView";
    //进度条笔
    private Paint mCirclePaint;
    private Paint mVTextPaint2;
    private Paint mVTextPaint;
    private Paint mVTextPaint1;
    //整个View的宽高
    private int mViewWidth;
    private int mViewHeight;

    private ObjectAnimator mMAnimator;
    //显示的数值
    private int count = 12345;
    /**
     * The value drawn in the middle; while it is 0 a "- -" placeholder is shown instead.
     */
    private int step = 0;

    public FootView(Context context) {
        super(context);
        initpaint();
    }

    public FootView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initpaint();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        // Caches the measured size for onDraw, which derives every coordinate from these two
        // fields.
        getViewXY();
    }

    private void initpaint() {
        //外部圈圈的画笔
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        mCirclePaint.setStyle(Paint.Style.STROKE);
        // The ring's radius is inset by 8 dp, so this 6 dp stroke stays inside the view bounds.
        mCirclePaint.setStrokeWidth(dipToPx(6));

        mVTextPaint2 = new Paint();
        mVTextPaint2.setTextSize(dipToPx(14));
        mVTextPaint2.setColor(ContextCompat.getColor(getContext(), R.color.white));
        mVTextPaint2.setAntiAlias(true);
        // 从中间向两边绘制，不需要再次计算文字
        mVTextPaint2.setTextAlign(Paint.Align.CENTER);

        mVTextPaint = new Paint();
        mVTextPaint.setTextSize(dipToPx(25));

        mVTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        mVTextPaint.setAntiAlias(true);
        // 从中间向两边绘制，不需要再次计算文字
        mVTextPaint.setTextAlign(Paint.Align.CENTER);


        mVTextPaint1 = new Paint();
        mVTextPaint1.setTextSize(dipToPx(12));

        mVTextPaint1.setColor(ContextCompat.getColor(getContext(), R.color.white));
        mVTextPaint1.setAntiAlias(true);
        // 从中间向两边绘制，不需要再次计算文字
        mVTextPaint1.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius comes from the smaller side. A 300×400 view at density 2 gives 150 − 16 = 134
        // px.
        if(mViewWidth<mViewHeight){
            canvas.drawCircle(mViewWidth / 2, mViewHeight / 2, mViewWidth / 2-dipToPx(8), mCirclePaint);
        }else{
            canvas.drawCircle(mViewWidth / 2, mViewHeight / 2, mViewHeight / 2-dipToPx(8), mCirclePaint);
        }

        // Text y is the baseline. The label sits above center by the label paint's font height
        // plus 8 dp; the count's baseline is the center itself.
        canvas.drawText("今日步数", mViewWidth / 2, mViewHeight / 2 - getFontHeight(mVTextPaint2) - dipToPx(8), mVTextPaint2);
        if (step==0){
            canvas.drawText("- -", mViewWidth / 2, mViewHeight / 2, mVTextPaint);
        }else{
            canvas.drawText(step+"", mViewWidth / 2, mViewHeight / 2, mVTextPaint);
        }
        if (mCaldate==0){
            // The calorie line is placed below center by the label paint's font height plus 8 dp.
            // The nonzero branch uses 10 dp.
            canvas.drawText("消耗 - - 卡路里", mViewWidth / 2, mViewHeight / 2 + getFontHeight(mVTextPaint2) + dipToPx(8), mVTextPaint1);
        }else{
            canvas.drawText("消耗 "+mCaldate+" 卡路里", mViewWidth / 2, mViewHeight / 2 + getFontHeight(mVTextPaint2) + dipToPx(10), mVTextPaint1);
        }

    }

    private void getViewXY() {
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();

    }



    /**
     * dip to px
     *
     * @param dip dp 值
     * @return px值
     */
    private int dipToPx(float dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero. For example, 14 dp at density 1.5 is 21 + 0.5 = 21.5, which
        // truncates to 21.
        return (int) (dip * density + 0.5f * (dip >= 0 ? 1 : -1));
    }

    //取字符串的高度
    public float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // descent − top spans the tallest glyph extent to the lowest, and 2 px is added as
        // padding.
        return (float) (Math.ceil(fm.descent - fm.top) + 2);
    }

    private int mStepCount;
    //进度条初始化动画
    private void inittanimator(int count) {
        try {
            // Animates a float from 0 to count; the update listener, not the property, drives what
            // is shown.
            mMAnimator = ObjectAnimator.ofFloat(FootView.this, "", 0f, count);
            Log.d(TAG,"更新了数据");
            mMAnimator.setDuration(3000);   //数值越大动画时间越长
            mMAnimator.setRepeatCount(0);
            mMAnimator.start();
            mMAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float f = (float) animation.getAnimatedValue();
                    Log.d(TAG,"更新了数据"+f);
                    // Each frame truncates the animated value, for example 1234.7 becomes 1234,
                    // then requests a redraw.
                    step = (int) f;
                    invalidate();
                }
            });

        }catch (Exception e){
            // On an exception, step keeps its previous value.
            e.printStackTrace();
        }

    }

    public void setdata(int data){
        mStepCount = data;
        // Each call starts a new animator from 0, so the count restarts its climb every time.
        inittanimator(mStepCount);
    }
    private int mCaldate;
    public void setcaldate(int caldate){
      // No invalidate here, so the new figure appears only when the view next redraws, for example
      // on an animation frame.
      this.mCaldate = caldate;
    }
}
