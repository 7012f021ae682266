/*
 * Reads the default display's width or height in pixels through the WindowManager obtained from
 * the given context. Each call queries the display again, and nothing is cached between calls.
 */
package com.quavovik.zhukeyunfuPaichusuo.utils;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class WindowUtils {
    /**
     *
     * 功能：获取当前屏幕的宽度
     * 用法：int width=screenWidth(context);
     * */
    public static int screenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth(); // 宽度(PX)
        display.getHeight();
        return  width;
    }

    /**
     * 功能：获取当前屏幕的高度
     * 用法：int height=screenHeight(context);
     * */
    public static int screenHeight(Context context){
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getWidth();
        int height = display.getHeight(); // 高度(PX)
        return  height;
    }

}
