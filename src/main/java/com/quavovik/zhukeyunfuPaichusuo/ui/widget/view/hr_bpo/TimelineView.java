package com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.hr_bpo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * The timeline at the left of a measurement history row: a vertical line through the row with a dot.
 * The first (newest) row shows an icon instead of the dot, set with setImage, and the line starts below it.
 */
public class TimelineView extends View {

    private Drawable mImage;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.rgb(204, 204, 204));
        mPaint.setStrokeWidth(dp(1.5f));
    }

    /** Shows the drawable at the head of the line. */
    public void setImage(int drawableRes) {
        mImage = ContextCompat.getDrawable(getContext(), drawableRes);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) dp(30), widthMeasureSpec), resolveSize((int) dp(60), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (mImage != null) {
            int size = (int) Math.min(getWidth(), dp(24));
            int left = (int) (cx - size / 2f);
            int top = (int) (cy - size / 2f);
            canvas.drawLine(cx, top + size, cx, getHeight(), mPaint);
            mImage.setBounds(left, top, left + size, top + size);
            mImage.draw(canvas);
        } else {
            canvas.drawLine(cx, 0, cx, getHeight(), mPaint);
            canvas.drawCircle(cx, cy, dp(4), mPaint);
        }
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }
}
