/* Stand-in for SwipeMenuListView (not served): one button of a row's swipe menu (background, width in px, icon, title). */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Settings for one swipe-menu button. Here getIcon returns the resource id passed to setIcon,
 * whereas the library's getIcon returns a Drawable.
 */
public class SwipeMenuItem {
    private final Context context;
    private Drawable background;
    private int width;
    private int iconRes;
    private String title;
    private int titleColor = 0xFFFFFFFF;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setIcon(int resId) {
        iconRes = resId;
    }

    public int getIcon() {
        return iconRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    public int getTitleColor() {
        return titleColor;
    }
}
