/*
 * Draws a semicircular gauge: a thin white outer arc, a thick inner track in the progressBg
 * colour, and a white sweep of endA degrees over that track. The labels 80% and 100% sit at the
 * two ends of the track. BaseView's setDelayEnd calls setEndA step by step, and each call redraws
 * the view.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.hr_bpo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.quavovik.zhukeyunfuPaichusuo.R;

public class BOView extends BaseView {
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

    public BOView(Context context) {
        super(context);
        init(context);
    }

    public BOView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        this.context=context;

        // All sizes come from one dimension. With dimens10 = 10 px, inset is 25 and labelInset is
        // 45, so the inner track sits 20 px inside the outer arc.
        baseDimen = context.getResources().getDimension(R.dimen.dimens10);
        inset = baseDimen * 2.5f;
        labelInset = inset + baseDimen * 2f;

        painta = new Paint();
        painta.setAntiAlias(true);
        painta.setStrokeCap(Paint.Cap.ROUND);
        painta.setStyle(Paint.Style.STROKE);
        painta.setStrokeWidth(baseDimen /10);
        painta.setColor(Color.WHITE);

        paintb = new Paint();
        paintb.setAntiAlias(true);
        paintb.setStrokeCap(Paint.Cap.ROUND);
        paintb.setStyle(Paint.Style.STROKE);
        paintb.setStrokeWidth(baseDimen);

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

        // paintb is set back to the track colour on every draw because the progress sweep below
        // leaves it white.
        paintb.setColor(context.getResources().getColor(R.color.progressBg));

        arcSpan = width - inset * 2f;
        labelSpan = width - labelInset * 2f;

        rectFa = new RectF(inset, painta.getStrokeWidth()/2, width - inset, arcSpan + painta.getStrokeWidth()/2);
        // The top works out to labelInset − inset plus half the thin stroke, so both boxes are
        // squares with one centre. With width 300 and dimens10 10, rectFa spans 25..275 ×
        // 0.5..250.5 and rectFb spans 45..255 × 20.5..230.5.
        rectFb = new RectF(labelInset, (arcSpan / 2f - labelSpan / 2f) + painta.getStrokeWidth()/2, width - labelInset, labelSpan + labelInset - inset + painta.getStrokeWidth()/2);



        // Start 180 with sweep 180 draws the upper half, from the left end clockwise over the top
        // to the right end. The progress sweep grows the same way.
        canvas.drawArc(rectFa, 180, 180, false, painta);
        canvas.drawArc(rectFb, 180, 180, false, paintb);


        paintb.setColor(Color.WHITE);
        canvas.drawArc(rectFb, 180, endA, false, paintb);



        canvas.drawText("80%", labelInset, arcSpan / 2 + baseDimen * 2, paintc);
        canvas.drawText("100%", width - labelInset, arcSpan / 2 + baseDimen * 2, paintc);



    }

    @Override
    public void setEndA(float endA) {
        this.endA = endA;
        invalidate();
    }

    /**
     * Only endA is drawn by this view; a value passed here has no effect.
     */
    @Override
    public void setEndB(float endB) {

    }

}
