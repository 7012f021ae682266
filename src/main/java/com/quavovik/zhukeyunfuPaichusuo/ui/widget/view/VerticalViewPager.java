/*
 * Turns ViewPager's horizontal paging into vertical paging. The page transformer cancels each
 * page's horizontal offset and shifts the page by its height instead. Touch coordinates are
 * rescaled and swapped, so a vertical drag reaches ViewPager as a horizontal one. setViewList
 * installs a fresh adapter over the held views, and page selections are passed to the listener set
 * by setOnVerticalPageChangeListener.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager whose pages follow each other top to bottom: a ViewPager whose pages are moved into a
 * column and whose touch events have their x and y swapped, so an upward swipe shows the next page.
 * The pages are the views handed to setViewList.
 */
public class VerticalViewPager extends ViewPager {

    public interface OnVerticalPageChangeListener {
        void onVerticalPageSelected(int position);
    }

    private final List<View> mViews = new ArrayList<>();
    private OnVerticalPageChangeListener mListener;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Pages more than one page away from the current one are hidden.
                if (position < -1 || position > 1) {
                    page.setAlpha(0f);
                } else {
                    page.setAlpha(1f);
                    // Undo the horizontal slide and slide the page vertically instead.
                    page.setTranslationX(page.getWidth() * -position);
                    // At position 0.5 the X offset cancels ViewPager's slide of half a width, and
                    // this line shifts the page down by half its height.
                    page.setTranslationY(position * page.getHeight());
                }
            }
        });
        // This turns off the overscroll glow, which ViewPager draws at its horizontal edges.
        setOverScrollMode(OVER_SCROLL_NEVER);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mListener != null) {
                    mListener.onVerticalPageSelected(position);
                }
            }
        });
    }

    public void setViewList(List<View> views) {
        // The adapter reads mViews directly, so each call replaces the pages and installs a new
        // adapter.
        mViews.clear();
        if (views != null) {
            mViews.addAll(views);
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is its own key object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setOnVerticalPageChangeListener(OnVerticalPageChangeListener listener) {
        mListener = listener;
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Before layout the size is zero, so the event passes through unchanged instead of
        // dividing by zero.
        if (width > 0 && height > 0) {
            // Each axis is mapped by its fraction of the view: in a 1080x1920 view, a touch at
            // (270, 1440) becomes (810, 480).
            float newX = (ev.getY() / height) * width;
            float newY = (ev.getX() / width) * height;
            ev.setLocation(newX, newY);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping a second time restores the original coordinates, because the mapping is its own
        // inverse, so children still get the real position.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
