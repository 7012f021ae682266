/*
 * Draws both segments itself and keeps its choice in the View's selected state, so onDraw and
 * onTouchEvent read the same flag. Colours and labels come from XML attributes in the constructor,
 * with defaults when they are absent. A tap redraws first and then calls the listener.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.quavovik.zhukeyunfuPaichusuo.R;

/**
 * Two-segment toggle (for example "英制 | 公制"). The View's selected state is the left segment:
 * isSelected() true means left. A tap on a segment selects it and tells the listener; setSelected
 * from code only redraws.
 */
public class SegmentButton extends View {

    public interface OnSelectedChangeListener {
        void onSelectedChange(boolean isLeftSelected);
    }

    private String mLeftText;
    private String mRightText;
    private int mActiveColor;
    private OnSelectedChangeListener mListener;
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Screen density, used to turn dp sizes (stroke, corner radius, default size) into pixels.
     */
    private final float mDensity;

    public SegmentButton(Context context) {
        this(context, null);
    }

    public SegmentButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        // Default accent colour. The sbActiveColor attribute replaces it when set.
        mActiveColor = Color.parseColor("#2A9BF0");
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentButton);
            mLeftText = a.getString(R.styleable.SegmentButton_sbLeftText);
            mRightText = a.getString(R.styleable.SegmentButton_sbRightText);
            mActiveColor = a.getColor(R.styleable.SegmentButton_sbActiveColor, mActiveColor);
            a.recycle();
        }
        // Labels not given in XML fall back to the two string resources.
        if (mLeftText == null) {
            mLeftText = context.getString(R.string.segment_imperial);
        }
        if (mRightText == null) {
            mRightText = context.getString(R.string.segment_metric);
        }
        mStrokePaint.setStyle(Paint.Style.STROKE);
        // A 1dp outline. Its pixel width is the density itself.
        mStrokePaint.setStrokeWidth(mDensity);
        mStrokePaint.setColor(mActiveColor);
        mFillPaint.setColor(mActiveColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Label size is fixed at 13sp and follows the user's font scale.
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
        setClickable(true);
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to 120×30dp, and resolveSize keeps an exact or smaller size from the parent. At
        // density 2, with no limit, the view is 240×60px.
        int w = resolveSize((int) (120 * mDensity), widthMeasureSpec);
        int h = resolveSize((int) (30 * mDensity), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke so the outline is drawn fully inside the view's edges.
        float half = mDensity / 2;
        float w = getWidth();
        float h = getHeight();
        float r = 4 * mDensity;
        boolean left = isSelected();
        canvas.save();
        // Clips to the selected half and then fills the whole rounded rectangle. The fill keeps
        // the outer rounded corners and ends in a straight edge at the middle.
        canvas.clipRect(left ? 0 : w / 2, 0, left ? w / 2 : w, h);
        mRect.set(half, half, w - half, h - half);
        canvas.drawRoundRect(mRect, r, r, mFillPaint);
        canvas.restore();
        // The outline and the middle divider are drawn after restore, so they cover both halves.
        canvas.drawRoundRect(mRect, r, r, mStrokePaint);
        canvas.drawLine(w / 2, 0, w / 2, h, mStrokePaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Centres the text vertically. With ascent -12, descent 3 and h 60, the baseline is 30 -
        // (-9)/2 = 34.5.
        float baseline = h / 2 - (fm.ascent + fm.descent) / 2;
        // The selected segment's text is white on the fill. The other segment's text is in the
        // accent colour on the bare background.
        mTextPaint.setColor(left ? Color.WHITE : mActiveColor);
        canvas.drawText(mLeftText, w / 4, baseline, mTextPaint);
        mTextPaint.setColor(left ? mActiveColor : Color.WHITE);
        canvas.drawText(mRightText, w * 3 / 4, baseline, mTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only the lift decides the side: an x left of the midpoint means the left segment.
            boolean left = event.getX() < getWidth() / 2f;
            // Tapping the segment that is already selected does not call the listener, but it
            // still performs a click.
            if (left != isSelected()) {
                setSelected(left);
                if (mListener != null) {
                    mListener.onSelectedChange(left);
                }
            }
            performClick();
        }
        // Consumes every event while enabled, including ACTION_DOWN, so the matching ACTION_UP
        // reaches this view. A disabled view returns false and ignores taps.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
