/*
 * Horizontal scroll container that, once created, scrolls its content to the right by one screen
 * width.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

public class DatePickScrollView extends HorizontalScrollView{

    public DatePickScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取设备屏幕宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int ScreenWidth = outMetrics.widthPixels;

        // Posting defers the scroll to the view's message queue, so it runs after the view is
        // attached rather than while the content is still empty. HorizontalScrollView clamps the
        // offset to the scrollable range.
        post(new Runnable() {
            @Override
            public void run() {
                Log.d("TAG","runnable");
                scrollBy(ScreenWidth,0);
            }
        });
    }



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d("TAG","onAttachedToWindow");

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        Log.d("TAG","onFinishInflate");

    }
}
