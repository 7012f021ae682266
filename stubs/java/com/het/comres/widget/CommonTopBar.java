/* Stand-in for HET common resources (not served): CommonTopBar, a title bar with a back arrow (and red dot) on the left, a centred title and a text or image option on the right. */
package com.het.comres.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CommonTopBar extends RelativeLayout {

    private static final int DEFAULT_BG = 0xFF1565C0;

    private ImageView mLeftImage;
    private View mRedDot;
    private TextView mTitle;
    public TextView mRightText;
    private ImageView mRightImage;
    private FrameLayout mLeftFrame;

    public CommonTopBar(Context context) {
        this(context, null);
    }

    public CommonTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        if (getBackground() == null) {
            setBackgroundColor(DEFAULT_BG);
        }
        setMinimumHeight(dp(48));

        mLeftFrame = new FrameLayout(context);
        LayoutParams leftLp = new LayoutParams(dp(48), dp(48));
        leftLp.addRule(ALIGN_PARENT_LEFT);
        leftLp.addRule(CENTER_VERTICAL);
        addView(mLeftFrame, leftLp);
        mLeftImage = new ImageView(context);
        mLeftImage.setScaleType(ImageView.ScaleType.CENTER);
        mLeftImage.setImageDrawable(new BackArrowDrawable(dp(10), dp(2)));
        mLeftFrame.addView(mLeftImage, new FrameLayout.LayoutParams(dp(48), dp(48)));
        mRedDot = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        mRedDot.setBackgroundDrawable(dot);
        FrameLayout.LayoutParams dotLp = new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.RIGHT);
        dotLp.topMargin = dp(10);
        dotLp.rightMargin = dp(10);
        mLeftFrame.addView(mRedDot, dotLp);
        mRedDot.setVisibility(GONE);
        mLeftFrame.setVisibility(INVISIBLE);

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setSingleLine(true);
        mTitle.setGravity(Gravity.CENTER);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.addRule(CENTER_IN_PARENT);
        addView(mTitle, titleLp);

        mRightText = new TextView(context);
        mRightText.setTextColor(Color.WHITE);
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRightText.setGravity(Gravity.CENTER);
        mRightText.setPadding(dp(12), 0, dp(12), 0);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        rightLp.addRule(CENTER_VERTICAL);
        addView(mRightText, rightLp);
        mRightText.setVisibility(GONE);

        mRightImage = new ImageView(context);
        mRightImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mRightImage.setPadding(dp(12), dp(12), dp(12), dp(12));
        LayoutParams rightImgLp = new LayoutParams(dp(48), dp(48));
        rightImgLp.addRule(ALIGN_PARENT_RIGHT);
        rightImgLp.addRule(CENTER_VERTICAL);
        addView(mRightImage, rightImgLp);
        mRightImage.setVisibility(GONE);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    /** Shows the back arrow; a tap finishes the hosting Activity. */
    public void setUpNavigateMode() {
        mLeftFrame.setVisibility(VISIBLE);
        mLeftFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    /** Shows the given icon on the left with its own click handler. */
    public void setUpNavigate(int drawableRes, OnClickListener listener) {
        mLeftImage.setImageResource(drawableRes);
        mLeftFrame.setVisibility(VISIBLE);
        mLeftFrame.setOnClickListener(listener);
    }

    /** Shows the back arrow with the device list's own handler. */
    public void setUpNavigateForDeviceListActivity(OnClickListener listener) {
        mLeftFrame.setVisibility(VISIBLE);
        mLeftFrame.setOnClickListener(listener);
    }

    /** Replaces the handler of the left control. */
    public void setLeftClick(OnClickListener listener) {
        mLeftFrame.setVisibility(VISIBLE);
        mLeftFrame.setOnClickListener(listener);
    }

    public void setLeftRedDot(boolean show) {
        mRedDot.setVisibility(show ? VISIBLE : GONE);
    }

    public void setUpTextOption(String text, OnClickListener listener) {
        mRightImage.setVisibility(GONE);
        mRightText.setText(text);
        mRightText.setVisibility(VISIBLE);
        mRightText.setOnClickListener(listener);
    }

    public void setRightTextVisible(boolean visible) {
        mRightText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setUpImgOption(int drawableRes, OnClickListener listener) {
        mRightText.setVisibility(GONE);
        mRightImage.setImageResource(drawableRes);
        mRightImage.setVisibility(VISIBLE);
        mRightImage.setOnClickListener(listener);
    }

    /** Right image showing pressedRes while pressed and normalRes otherwise; a tap goes to the first listener. */
    public void setUpImgOption(int pressedRes, OnClickListener listener, int normalRes, OnClickListener normalListener) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(pressedRes));
        states.addState(new int[]{}, getResources().getDrawable(normalRes));
        mRightText.setVisibility(GONE);
        mRightImage.setImageDrawable(states);
        mRightImage.setVisibility(VISIBLE);
        mRightImage.setOnClickListener(listener != null ? listener : normalListener);
    }

    /** Sets an ARGB background colour. */
    public void setBackground(int color) {
        setBackgroundColor(color);
    }

    /** A white "<" arrow. */
    private static class BackArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        BackArrowDrawable(int size, int stroke) {
            this.size = size;
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            Path path = new Path();
            path.moveTo(size * 0.75f, 0);
            path.lineTo(size * 0.2f, size);
            path.lineTo(size * 0.75f, size * 2);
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
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
