/* Stand-in for jauker BadgeView (not served): a small red rounded label placed over a target view. */
package com.jauker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setPadding(dp(5), dp(1), dp(5), dp(1));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(dp(9));
        setBackgroundDrawable(bg);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.TOP));
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private FrameLayout.LayoutParams frameParams() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            return (FrameLayout.LayoutParams) lp;
        }
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
        setLayoutParams(flp);
        return flp;
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams lp = frameParams();
        lp.gravity = gravity;
        setLayoutParams(lp);
    }

    /** Margins in dp. */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams lp = frameParams();
        lp.leftMargin = dp(left);
        lp.topMargin = dp(top);
        lp.rightMargin = dp(right);
        lp.bottomMargin = dp(bottom);
        setLayoutParams(lp);
    }

    /**
     * Puts the badge over the target: inside it when it is a FrameLayout, in a frame laid exactly over it when its parent
     * is a RelativeLayout, otherwise by wrapping the target in a new FrameLayout in its place.
     */
    public void setTargetView(View target) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        FrameLayout.LayoutParams badgeLp = frameParams();
        if (target instanceof FrameLayout) {
            ((FrameLayout) target).addView(this, badgeLp);
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) {
            return;
        }
        FrameLayout frame = new FrameLayout(getContext());
        if (parent instanceof RelativeLayout) {
            if (target.getId() == View.NO_ID) {
                target.setId(View.generateViewId());
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, 0);
            lp.addRule(RelativeLayout.ALIGN_LEFT, target.getId());
            lp.addRule(RelativeLayout.ALIGN_TOP, target.getId());
            lp.addRule(RelativeLayout.ALIGN_RIGHT, target.getId());
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, target.getId());
            frame.setClipChildren(false);
            parent.setClipChildren(false);
            parent.addView(frame, lp);
            frame.addView(this, badgeLp);
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetLp = target.getLayoutParams();
        parent.removeView(target);
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(this, badgeLp);
        parent.addView(frame, index, targetLp);
    }
}
