/*
 * Draws two concentric semicircular gauges: a thick outer track and a thick inner track in the
 * progressBg colour, with a thin white arc between them. White sweeps of endA degrees on the outer
 * track and endB degrees on the inner one show the values, and each track end is labelled 0 or
 * 200. BaseView's setDelayEnd drives both setters step by step, and each call redraws.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.hr_bpo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.quavovik.zhukeyunfuPaichusuo.R;

public class BPView extends BaseView {
    private Context context;
    private Paint painta;
    private Paint paintb;
    private Paint paintc;
    private RectF rectFa;
    private RectF rectFb;
    private RectF rectFc;

    private float inset;
    private float baseDimen;
    private float width;
    private float arcSpan;
    private int pointWidth;
    private float labelSpan;
    private float labelInset;
    private float endInset;
    private float endSpan;
    private float endA=0;
    private float endB=0;

    public BPView(Context context) {
        super(context);
        init(context);
    }

    public BPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        this.context=context;

        baseDimen = context.getResources().getDimension(R.dimen.dimens10);
        inset = baseDimen * 2.5f;
        labelInset = inset + baseDimen * 2f;
        // Each ring steps in by 2 × dimens10, so with dimens10 = 10 px the insets are 25, 45 and
        // 65.
        endInset = labelInset + baseDimen * 2f;

        //Base的画笔
        painta = new Paint();
        painta.setAntiAlias(true);
        painta.setStrokeCap(Paint.Cap.ROUND);
        painta.setStyle(Paint.Style.STROKE);
        painta.setStrokeWidth(baseDimen);

        paintb = new Paint();
        paintb.setAntiAlias(true);
        paintb.setStrokeCap(Paint.Cap.ROUND);
        paintb.setStyle(Paint.Style.STROKE);
        paintb.setStrokeWidth(baseDimen /10);
        paintb.setColor(Color.WHITE);

        paintc = new Paint();
        paintc.setAntiAlias(true);
        paintc.setStyle(Paint.Style.FILL);
        paintc.setColor(Color.WHITE);
        paintc.setTextSize(baseDimen);
        paintc.setTextAlign(Paint.Align.CENTER);




    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();

        // painta is reset to the track colour on every draw because the sweeps below leave it
        // white. The three track arcs must be drawn before that change.
        painta.setColor(context.getResources().getColor(R.color.progressBg));

        arcSpan = width - inset * 2f;
        labelSpan = width - labelInset * 2f;
        endSpan = width - endInset * 2f;

        rectFa = new RectF(inset, painta.getStrokeWidth()/2, width - inset, arcSpan + painta.getStrokeWidth()/2);
        rectFb = new RectF(labelInset, (arcSpan / 2f - labelSpan / 2f) + painta.getStrokeWidth()/2, width - labelInset, labelSpan + labelInset - inset + painta.getStrokeWidth()/2);
        // Every box is a square centred on the same point, shifted down by half the thick stroke
        // so the outer stroke stays inside the view. With width 300 and dimens10 10, rectFa is
        // 25..275 × 5..255 and rectFc is 65..235 × 45..215.
        rectFc = new RectF(endInset, (arcSpan / 2f - endSpan / 2f) + painta.getStrokeWidth()/2, width - endInset, endSpan + endInset - inset + painta.getStrokeWidth()/2);



        canvas.drawArc(rectFa, 180, 180, false, painta);
        canvas.drawArc(rectFb, 180, 180, false, paintb);
        canvas.drawArc(rectFc, 180, 180, false, painta);


        painta.setColor(Color.WHITE);
        canvas.drawArc(rectFa, 180, endA, false, painta);
        canvas.drawArc(rectFc, 180, endB, false, painta);


        // Labels are centred on the ends of the outer and inner arcs, with baselines 2 × dimens10
        // below half of arcSpan.
        canvas.drawText("0", inset, arcSpan / 2 + baseDimen * 2, paintc);
        canvas.drawText("200", width - inset, arcSpan / 2 + baseDimen * 2, paintc);
        canvas.drawText("0", endInset, arcSpan / 2 + baseDimen * 2, paintc);
        canvas.drawText("200", width - endInset, arcSpan / 2 + baseDimen * 2, paintc);



    }

    @Override
    public void setEndA(float endA) {
        this.endA = endA;
        invalidate();
    }

    @Override
    public void setEndB(float endB) {
        this.endB = endB;
        invalidate();
    }


}
