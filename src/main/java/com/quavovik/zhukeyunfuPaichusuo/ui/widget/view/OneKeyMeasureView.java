/*
 * Positions the first two children by hand: child 0 is centred in this layout as a square sized by
 * its measured width, and child 1 is centred on that square's top edge. onSizeChanged stores the
 * centre point before onLayout reads it, since Android calls it during layout when the size
 * changes. At least two children are required, because onLayout uses children 0 and 1 without
 * checks.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class OneKeyMeasureView extends FrameLayout {
    private PointF mCenterPoint = new PointF();
    private float RADUIS = 100;

    public OneKeyMeasureView(Context context) {
        this(context, null);
    }

    public OneKeyMeasureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneKeyMeasureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Half the measured size is the centre both children are positioned around.
        super.onSizeChanged(w, h, oldw, oldh);
        int childCount = getChildCount();
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        //viewgroup的正中间点
        mCenterPoint.set(measuredWidth * 0.5f, measuredHeight * 0.5f);


    }

    private int measureBgWidth;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout lays out all children first; the layout calls below then override only
        // children 0 and 1, so any further child keeps FrameLayout's position.
        super.onLayout(changed, left, top, right, bottom);
        //处理背景
        View measureBg = getChildAt(0);
        //1. 测量View的大小，
        int measureBgHeight = measureBg.getMeasuredHeight();
        measureBgWidth = measureBg.getMeasuredWidth();
        //2.  尽量 measureBgHeight / 2 =  measureBgWidth /2
        //3. 将背景View放在中心点
        RectF measureBgRect = new RectF(mCenterPoint.x - measureBgWidth * 0.5f, mCenterPoint.y - measureBgWidth * 0.5f,
                mCenterPoint.x + measureBgWidth * 0.5f, mCenterPoint.y + measureBgWidth * 0.5f);
        // Both axes use the measured width, so the background is square and its measured height is
        // ignored: width 400 with centre (300, 400) gives (100, 200, 500, 600).
        measureBg.layout((int) measureBgRect.left, (int) measureBgRect.top, (int) measureBgRect.right, (int) measureBgRect.bottom);

        //处理点
        View measurePoint = getChildAt(1);
        //1. 测量
        int measurePointHeight = measurePoint.getMeasuredHeight();
        int measurePointWidth = measurePoint.getMeasuredWidth();
        //2. 将点放在背景的正上方
        PointF measurePointCenterPoint = new PointF();
        // Horizontally the point shares the layout's centre, so it sits above the background's
        // middle.
        measurePointCenterPoint.x = this.mCenterPoint.x;
        // The point's centre uses half the background's width, so it sits on the square's top
        // edge whatever the background's height.
        measurePointCenterPoint.y = mCenterPoint.y - measureBgWidth * 0.5f;
        //3. 找到rect的位置，然后进行layout布局的操作
        RectF childViewRect = new RectF(measurePointCenterPoint.x - measurePointWidth * 0.5f,
                measurePointCenterPoint.y - measurePointHeight * 0.5f,

                measurePointCenterPoint.x + measurePointWidth * 0.5f,
                measurePointCenterPoint.y + measurePointHeight * 0.5f);

        // For example, a 40x40 point over a 400-wide background with centre y 400 lands at (280,
        // 180, 320, 220).
        measurePoint.layout((int) childViewRect.left, (int) childViewRect.top, (int) childViewRect.right, (int) childViewRect.bottom);

    }



}
