/*
 * Draws the wheel's disc from the string array loaded once in the constructor. There is one equal
 * sector per name, filled in two alternating colours and outlined in white, with the name written
 * along an inner arc. getCount, getSweep and angleForPosition give LuckPanLayout the sector
 * geometry it needs to aim a spin, while the turning itself is the view's rotation set from
 * outside.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.choujiang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.quavovik.zhukeyunfuPaichusuo.R;

/**
 * The turning disc of the lucky wheel: one sector per prize of R.array.names, clockwise from the
 * top, with the prize text along the rim. Sector i is under the pointer (at the top) when the view
 * is rotated by angleForPosition(i) (mod 360).
 */
public class RotatePan extends View {

    private String[] mNames;
    private final Paint mSectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final Path mTextPath = new Path();
    private final int[] mColors = {Color.parseColor("#FFD54F"), Color.parseColor("#FF8A65")};

    public RotatePan(Context context) {
        this(context, null);
    }

    public RotatePan(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNames = getResources().getStringArray(R.array.names);
        mTextPaint.setColor(Color.parseColor("#7A2E0E"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        mTextPaint.setFakeBoldText(true);
        mRimPaint.setStyle(Paint.Style.STROKE);
        mRimPaint.setColor(Color.WHITE);
        mRimPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public int getCount() {
        return mNames.length;
    }

    public float getSweep() {
        // With no names one full circle is returned, avoiding division by zero.
        return mNames.length == 0 ? 360f : 360f / mNames.length;
    }

    /** The rotation (0..360) that puts the middle of sector position under the top pointer. */
    public float angleForPosition(int position) {
        // The middle of sector i lies (i + 0.5) sweeps clockwise from the top. Turning the view
        // clockwise by the rest of the circle brings it up. Example: 6 names, sweep 60: position 0
        // gives 330, position 5 gives 30.
        float a = 360f - (position + 0.5f) * getSweep();
        // A negative remainder is shifted up, so the result always lies in [0, 360).
        return ((a % 360f) + 360f) % 360f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = mNames.length;
        if (n == 0) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Keeps the stroked outline inside the view.
        float r = size / 2f - mRimPaint.getStrokeWidth();
        mRect.set(cx - r, cy - r, cx + r, cy + r);
        float sweep = getSweep();
        for (int i = 0; i < n; i++) {
            // drawArc counts from three o'clock, so -90 starts sector 0 at the top.
            float start = -90f + i * sweep;
            mSectorPaint.setColor(mColors[i % 2]);
            canvas.drawArc(mRect, start, sweep, true, mSectorPaint);
            // useCenter true also strokes the two radii, giving white lines between sectors.
            canvas.drawArc(mRect, start, sweep, true, mRimPaint);
            float textR = r * 0.72f;
            RectF textRect = new RectF(cx - textR, cy - textR, cx + textR, cy + textR);
            mTextPath.reset();
            mTextPath.addArc(textRect, start, sweep);
            // The centred paint puts the name in the middle of the arc. The offset of half a text
            // size moves it toward the centre.
            canvas.drawTextOnPath(mNames[i], mTextPath, 0, mTextPaint.getTextSize() / 2, mTextPaint);
        }
    }
}
