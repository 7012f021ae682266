/*
 * Draws a fixed-size gauge on a red background: a thin outer ring and a thick inner ring, each
 * made of two arcs in different colours. The arcs' sweeps grow together with the value from
 * setProgress. A fixed reading, an underline and a time label go in the middle. All positions are
 * in pixels and do not follow the view's size.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BloodPressureViewTwo extends View {
    Paint paint;
    Paint paint1;
    Paint paint2;
    Paint paint3;
    Paint paint4;
    Paint paint5;
    Paint paint6;
    RectF area;
    RectF area1;
    RectF area2;
    RectF area3;

    LinearGradient shader;

    public BloodPressureViewTwo(Context context) {
        super(context);
        init();
    }

    public BloodPressureViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BloodPressureViewTwo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Percent of a full ring: each half sweeps value * 180 / 100 degrees in integer arithmetic, so
     * 100 closes both rings, 50 gives 90 degrees each and 33 gives 59.
     */
    int value=100;
    public void setProgress(int value) {
        this.value=value;
        invalidate();
    }

    public void init() {
        paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        paint1 = new Paint();
        paint1.setStrokeWidth(2);
        paint1.setColor(0xff9f0808);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setAntiAlias(true);

        paint2 = new Paint();
        paint2.setStrokeWidth(8);
        paint2.setColor(0xffff635f);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setAntiAlias(true);

        paint3 = new Paint();
        paint3.setStrokeWidth(8);
        paint3.setColor(0xff9f0808);
        paint3.setStyle(Paint.Style.STROKE);
        paint3.setAntiAlias(true);

        paint4 = new Paint();
        paint4.setTextSize(25);
        paint4.setColor(0xffffffff);

        paint5 = new Paint();
        paint5.setTextSize(25);
        paint5.setColor(0xffffaec9);

        paint6 = new Paint();
        paint6.setTextSize(15);
        paint6.setColor(0xffffffff);


        // Outer bounds span 20 to 200 and inner bounds 40 to 180, so both rings are centred on
        // (110, 110) and sit 20 pixels apart.
        area = new RectF(20, 20, 200, 200);
        area1 = new RectF(20, 20, 200, 200);
        area2 = new RectF(40, 40, 180, 180);
        area3 = new RectF(40, 40, 180, 180);
        paint.setShader(shader);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xff0000ff);
        int w = this.getWidth();
        int h = this.getHeight();

        canvas.drawColor(0xffaf1818);

        // One arc starts at the bottom (90) and sweeps clockwise up the left side, the other
        // starts at the top (270) and sweeps down the right, so the halves meet when value reaches
        // 100.
        canvas.drawArc(area, 90, (value * 180 / 100), false, paint1);//外弧形
        canvas.drawArc(area1, 270, (value * 180 / 100), false, paint);//外弧形

        canvas.drawArc(area2, 90, (value * 180 / 100), false, paint2);//内弧形
        canvas.drawArc(area3, 270, (value * 180 / 100), false, paint3);//内弧形

        // The reading and the time are fixed strings and do not change with setProgress.
        canvas.drawText("122/71", 70, 110, paint4);//测量数值
        canvas.drawLine(68, 120, 150, 120, paint5);//下划线

        canvas.drawText("今天  15:00", 70, 140, paint6);//测量时间

    }
}
