/* Stand-in for HET common resources (not served): ItemLinearLayout, a settings row. Child 0 is a RelativeLayout holding
 * [0] left icon, [1] right icon (an arrow unless itemRightIcon is given), [2] title and [3] value text.
 * XML attributes (declare-styleable ItemLinearLayout): itemTitle, itemValue, itemLeftIcon, itemRightIcon, itemShowDivider. */
package com.het.comres.view.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;

public class ItemLinearLayout extends LinearLayout {

    private final int ID_LEFT = View.generateViewId();
    private final int ID_RIGHT = View.generateViewId();

    private RelativeLayout mRow;
    private ImageView mIViewLeft;
    private ImageView mIViewRight;
    private TextView mTitle;
    private TextView mValue;
    private View mDivider;

    public ItemLinearLayout(Context context) {
        this(context, null);
    }

    public ItemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        init(context, attrs);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void init(Context context, AttributeSet attrs) {
        CharSequence title = null;
        CharSequence value = null;
        int leftIcon = 0;
        int rightIcon = 0;
        boolean showDivider = true;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemLinearLayout);
            title = a.getText(R.styleable.ItemLinearLayout_itemTitle);
            value = a.getText(R.styleable.ItemLinearLayout_itemValue);
            leftIcon = a.getResourceId(R.styleable.ItemLinearLayout_itemLeftIcon, 0);
            rightIcon = a.getResourceId(R.styleable.ItemLinearLayout_itemRightIcon, 0);
            showDivider = a.getBoolean(R.styleable.ItemLinearLayout_itemShowDivider, true);
            a.recycle();
        }
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        mRow = new RelativeLayout(context);
        mRow.setPadding(dp(16), 0, dp(12), 0);
        addView(mRow, new LayoutParams(LayoutParams.MATCH_PARENT, dp(50)));

        mIViewLeft = new ImageView(context);
        mIViewLeft.setId(ID_LEFT);
        RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(dp(24), dp(24));
        leftLp.addRule(RelativeLayout.CENTER_VERTICAL);
        leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftLp.rightMargin = dp(10);
        mRow.addView(mIViewLeft, leftLp);
        if (leftIcon != 0) {
            mIViewLeft.setImageResource(leftIcon);
        } else {
            mIViewLeft.setVisibility(GONE);
        }

        mIViewRight = new ImageView(context);
        mIViewRight.setId(ID_RIGHT);
        mIViewRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightLp.addRule(RelativeLayout.CENTER_VERTICAL);
        rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLp.leftMargin = dp(6);
        mRow.addView(mIViewRight, rightLp);
        if (rightIcon != 0) {
            mIViewRight.setImageResource(rightIcon);
        } else {
            mIViewRight.setImageDrawable(new ArrowDrawable(dp(6), dp(1.5f)));
        }

        mTitle = new TextView(context);
        mTitle.setTextColor(0xFF333333);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitle.setText(title);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.CENTER_VERTICAL);
        titleLp.addRule(RelativeLayout.RIGHT_OF, ID_LEFT);
        mRow.addView(mTitle, titleLp);

        mValue = new TextView(context);
        mValue.setTextColor(0xFF888888);
        mValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mValue.setText(value);
        RelativeLayout.LayoutParams valueLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        valueLp.addRule(RelativeLayout.CENTER_VERTICAL);
        valueLp.addRule(RelativeLayout.LEFT_OF, ID_RIGHT);
        mRow.addView(mValue, valueLp);

        mDivider = new View(context);
        mDivider.setBackgroundColor(0xFFE5E5E5);
        LayoutParams dividerLp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerLp.leftMargin = dp(16);
        addView(mDivider, dividerLp);
        mDivider.setVisibility(showDivider ? VISIBLE : INVISIBLE);
    }

    public ImageView getmIViewRight() {
        return mIViewRight;
    }

    /** Colours the title and value with the given colour resource. */
    public void setTextColor(int colorResId) {
        int color = getResources().getColor(colorResId);
        mTitle.setTextColor(color);
        mValue.setTextColor(color);
    }

    /** A grey ">" arrow. */
    private static class ArrowDrawable extends android.graphics.drawable.Drawable {
        private final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        private final int size;

        ArrowDrawable(int size, float stroke) {
            this.size = size;
            paint.setColor(0xFFAAAAAA);
            paint.setStyle(android.graphics.Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
        }

        @Override
        public void draw(android.graphics.Canvas canvas) {
            android.graphics.Path path = new android.graphics.Path();
            path.moveTo(size * 0.2f, size * 0.1f);
            path.lineTo(size * 0.9f, size);
            path.lineTo(size * 0.2f, size * 1.9f);
            canvas.drawPath(path, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size * 2;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(android.graphics.ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return android.graphics.PixelFormat.TRANSLUCENT;
        }
    }
}
