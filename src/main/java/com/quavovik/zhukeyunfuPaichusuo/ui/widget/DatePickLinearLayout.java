/*
 * Horizontal strip of date items built from an adapter. On the first measure pass after an adapter
 * is set, it asks the adapter for each item view, gives the view 15dp margins, tags it with its
 * position and adds it. It then appends a blank spacer after the last item. Clicks on items reach
 * the registered listener as positions. The strip is built once.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * 说明:   显示时间的日期条
 */
public class DatePickLinearLayout extends LinearLayout implements View.OnClickListener {


    private boolean flag = true;//设置onMeasure只加载一次数据
    private onItemClickListener mListener;//item点击事件
    private int mScreenWidth;//屏幕宽度
    private DatePickLinearLayoutAdapter mAdapter;//适配器
    private int count;//adapter的条目数
    private Context mContext;//上下文
    private static final String TAG = "TAG";


    public interface onItemClickListener {
        void onItemClick(int childPosition);
    }

    /**
     * Must be called before the first measure pass for the items to appear. Once the strip is
     * built, a new adapter is stored but not shown.
     */
    public void setAdapter(DatePickLinearLayoutAdapter adapter) {
        this.mAdapter = adapter;

    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mListener = listener;
    }

    public DatePickLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        //获取设备屏幕宽度
        mContext = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
        Log.d(TAG, "mScreenWidth:" + mScreenWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.d(TAG, "onMeasure");

        if (flag && mAdapter != null) {
            count = mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                addChildView(i);
            }

            // Children are measured here so the last item's width is known before the spacer is
            // sized.
            measureChildren(widthMeasureSpec, heightMeasureSpec);

            //获取最后一个子view的宽度
            View childAt = this.getChildAt(this.getChildCount() - 1);
            // Null when the adapter has no items, which gives a width of 0 and a spacer of half
            // the screen.
            int width = childAt == null ? 0 : childAt.getMeasuredWidth();

            // The spacer lets the last item scroll to the screen's centre. With a 1080px screen
            // and a 200px last item it is 540 - 100 = 440px.
            int rightMarginViewWidth = mScreenWidth / 2 - width / 2;//右边边距

            Log.d(TAG, "rightMarginViewWidth:" + rightMarginViewWidth);

            //增加右边边距布局
            View rightMarginView = new View(mContext);

            LayoutParams lp = new LayoutParams(rightMarginViewWidth, LayoutParams.MATCH_PARENT);
            rightMarginView.setLayoutParams(lp);
            this.addView(rightMarginView);

            flag = false;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void addChildView(int childPosition) {
        Log.d(TAG, "addChildView:" + childPosition);
        View view = mAdapter.getView(childPosition);
        //设置布局属性
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        // The last item gets only a left margin, since the spacer follows it. At density 3 each
        // 15dp margin is 45px.
        if (count - 1 == childPosition) {
            lp.leftMargin = dip2px(mContext, 15);
        } else {
            lp.leftMargin = dip2px(mContext, 15);
            lp.rightMargin = dip2px(mContext, 15);
        }
        view.setLayoutParams(lp);
        // The tag stores the position as an Integer, which onClick unboxes.
        view.setTag(childPosition);
        view.setOnClickListener(this);
        //添加到父布局
        this.addView(view, childPosition);

    }


    /**
     * px转sp
     */

    private int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * sp转px
     */
    private int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * px转dp
     */
    private int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * dp转px
     */
    private int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel. For example, 15dp at density
        // 2.75 gives 41.25 + 0.5 = 41.75, which becomes 41.
        return (int) (dipValue * scale + 0.5f);
    }


    @Override
    public void onClick(View v) {
        // Only item views carry a tag and this listener; the spacer has neither.
        int position = (int) v.getTag();
        if (mListener != null) {
            mListener.onItemClick(position);
        }
    }


    /**
     * Supplies the item count and a view for each position. getView is called once per position,
     * in order, during the build.
     */
    public static abstract class DatePickLinearLayoutAdapter {

        public abstract int getCount();

        public abstract View getView(int position);


    }


}
