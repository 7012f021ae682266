/*
 * Draws two concentric half-ring gauges across the top of a circle sized from the view's width.
 * Each gauge has a 180-degree track in progressBg with a white arc whose sweep, in degrees, comes
 * from setFirstProgress or setSecondProgress. A thin white half ring runs between the two, and
 * each setter redraws.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quavovik.zhukeyunfuPaichusuo.R;

public class BPProgressView extends View {
    private Paint paint;
    private RectF rectF;
    /**
     * Stroke width in pixels; the outer arc's 9-pixel inset is half of it, so that stroke stays
     * inside the view.
     */
    private int pw=18;
    private float height;
    private float wight;
    private int r;


    private float firstProgress=45;

    public BPProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init();
    }
    public BPProgressView(Context context) {
        this(context, null);
    }
    public BPProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private TypedArray typedArray;
    private void init(){
        paint=new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(pw);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setFirstProgress(float progress) {
        this.firstProgress=progress;
        invalidate();
    }

    private float secondProgress=145;

    public void setSecondProgress(float end) {
        this.secondProgress=end;
        invalidate();
    }

    private Context context;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(context.getResources().getColor(R.color.progressBg));
        // With a measured width of 218, r is (218 - 18) / 2 = 100, so the bounds run from 9 to 209
        // and the 18-pixel stroke spans 0 to 218.
        rectF=new RectF(9,9,r*2+9,r*2+9);
        // Angles run clockwise from three o'clock, so starting at 180 and sweeping 180 covers the
        // upper half from left to right; a progress of 90 reaches the top.
        canvas.drawArc(rectF,180,180,false,paint);

        paint.setColor(Color.WHITE);
        canvas.drawArc(rectF,180,firstProgress,false,paint);

        // The paint is still white from the previous arc; only the stroke narrows for this divider
        // ring.
        paint.setStrokeWidth(2);
        rectF=new RectF(55,55,wight-55,wight-55);
        canvas.drawArc(rectF,180,180,false,paint);


        rectF=new RectF(100,100,wight-100,wight-100);
        paint.setStrokeWidth(pw);
        paint.setColor(context.getResources().getColor(R.color.progressBg));
        canvas.drawArc(rectF,180, 180,false,paint);

        paint.setColor(Color.WHITE);
        canvas.drawArc(rectF,180,secondProgress,false,paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        wight= getMeasuredWidth();
        int w= (int) ((wight-pw)/2);
        int i = (int) (height-pw/2);
        r=w;
    }
}
