/*
 * Draws a semicircular gauge: three arcs with a shared centre across the top half, a white
 * progress arc over the thick middle one, end labels "0" and "150", and tick marks along the inner
 * arc. setEndA() sets the sweep of the progress arc in degrees and redraws. All sizes come from
 * the dimens10 resource, so the gauge scales with it.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.hr_bpo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.quavovik.zhukeyunfuPaichusuo.R;

public class HRView extends BaseView {
    private Context context;
    private float ten, insetA, insetB, insetC, diameterA, diameterB, diameterC;
    private RectF rectFa, rectFb, rectFc;
    private Paint painta, paintb, paintc;
    private float width;
    private float end = 0;

    public HRView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Insets from each side are A = 2.5, B = 4.5 and C = 7.5 × ten; with ten = 10 px and a width
     * of 400, the arc diameters are 350, 310 and 250.
     */
    private void init() {
        ten = context.getResources().getDimension(R.dimen.dimens10);
        insetA = ten * 2.5f;
        insetB = insetA + ten * 2;
        insetC = insetB + ten * 3;

        painta = new Paint();
        painta.setAntiAlias(true);
        painta.setStrokeCap(Paint.Cap.ROUND);
        painta.setStyle(Paint.Style.STROKE);
        painta.setStrokeWidth(ten / 10);
        painta.setColor(Color.WHITE);

        paintb = new Paint();
        paintb.setAntiAlias(true);
        paintb.setStrokeCap(Paint.Cap.ROUND);
        paintb.setStyle(Paint.Style.STROKE);
        paintb.setStrokeWidth(ten);

        paintc = new Paint();
        paintc.setAntiAlias(true);
        paintc.setStyle(Paint.Style.FILL);
        paintc.setStrokeWidth(ten / 5);
        paintc.setColor(Color.WHITE);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        paintb.setColor(context.getResources().getColor(R.color.progressBg));
        diameterA = width - insetA * 2;
        diameterB = width - insetB * 2;
        diameterC = width - insetC * 2;


        rectFa = new RectF(insetA, painta.getStrokeWidth() / 2, width - insetA, diameterA + painta.getStrokeWidth() / 2);
        // The tops are offset by half the difference in diameters so all three arcs share arc A's
        // centre, and half the thin stroke is added so the top of the stroke stays inside the
        // view.
        rectFb = new RectF(insetB, diameterA / 2 - diameterB / 2 + painta.getStrokeWidth() / 2, width - insetB, diameterB + insetB - insetA + painta.getStrokeWidth() / 2);
        rectFc = new RectF(insetC, diameterA / 2 - diameterC / 2 + painta.getStrokeWidth() / 2, width - insetC, diameterC + insetC - insetA + painta.getStrokeWidth() / 2);


        canvas.drawArc(rectFa, 180, 180, false, painta);
        canvas.drawArc(rectFb, 180, 180, false, paintb);
        canvas.drawArc(rectFc, 180, 180, false, painta);

        //设置已走过的路程
        paintb.setColor(Color.WHITE);
        // Sweeps clockwise from the left end (180°) by `end` degrees, so end = 90 turns the left
        // half white up to the top.
        canvas.drawArc(rectFb, 180, end, false, paintb);

        paintc.setTextSize(ten);
        paintc.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("0", insetA, diameterA / 2 + ten * 1.5f, paintc);

        canvas.drawText("150", width - insetA, diameterA / 2 + ten * 1.5f, paintc);
        // 画刻度线
        canvas.save();
        // Draws 51 short ticks from the right end (0°) to the left end; a negative rotation turns
        // counter-clockwise, and 50 steps of 3.6° span 180°.
        for (int i = 0; i <= 50; i++) {
            canvas.drawLine(width - insetC + ten / 2, diameterA / 2, width - insetC + ten, diameterA / 2, paintc);
            canvas.rotate(-3.6f, width / 2, diameterA / 2);

        }
        canvas.restore();

        // Shifted by half a step so that 50 longer ticks fall between the short ones.
        canvas.rotate(-1.8f, width / 2, diameterA / 2);
        for (int i = 0; i < 50; i++) {
            canvas.drawLine(width - insetC + ten / 2, diameterA / 2, width - insetC + ten * 1.5f, diameterA / 2, paintc);
            canvas.rotate(-3.6f, width / 2, diameterA / 2);
        }

    }


    @Override
    public void setEndA(float endA) {
        this.end = endA;
        invalidate();
    }

    @Override
    public void setEndB(float endB) {

    }
}
