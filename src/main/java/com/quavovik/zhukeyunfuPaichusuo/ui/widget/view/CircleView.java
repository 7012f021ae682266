/*
 * Draws a circular progress ring: a full ring in the background colour, then an arc in the
 * progress colour, sized by the percent from setPercent, from twelve o'clock clockwise.
 * setPaintColor stores the colours and a width without redrawing, so they take effect on the next
 * draw.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quavovik.zhukeyunfuPaichusuo.utils.ScreenUtils;

public class CircleView extends View {

    private static final String TAG = "CircleView";

    private Paint mPaint;
    private int mPercent;
    private Context mContext;

    private int bgColor;
    private int pregressColor;
    private int width;

    public CircleView(Context context) {
        this(context, null);

    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {

        mPaint = new Paint();
    }

    public void setPercent(int percent) {
        mPercent = percent;
        invalidate();
    }

    /**
     * pwidth is the ring thickness before ScreenUtils.dip2px is applied to it in onDraw.
     */
    public void setPaintColor(int pbgColor, int ppregressColor, int pwidth) {
        bgColor = pbgColor;
        pregressColor = ppregressColor;
        width = pwidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centre = getWidth() / 2; // 获取圆心的x坐标
        int roundWidth = ScreenUtils.dip2px(mContext, width);
        // The radius is pulled in by half the stroke so the ring's outer edge meets the view edge:
        // width 200 with a 20-pixel stroke gives centre 100 and radius 90.
        int radius = centre - roundWidth / 2; // 圆环的半径
        int jinyinVal = mPercent;
        mPaint.setColor(bgColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(roundWidth);
        mPaint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, radius, mPaint); // 画出圆环

        RectF rectF = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

        mPaint.setColor(pregressColor);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(roundWidth);
        // Each percent is 3.6 degrees, truncated to an int: 25 gives 90 and 33 gives 118. Starting
        // at 270 puts the arc's start at the top.
        canvas.drawArc(rectF, 270, (int) (jinyinVal * 3.6), false, mPaint); // 根据进度画圆弧

    }
}
