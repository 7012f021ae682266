/*
 * Wraps a list of swipe rows so that, while a row is open, this layout takes every touch away from
 * its children. The first touch starts closing the open row, and a tap that lands on that row's
 * delete view clicks it. The Callback reports whether a row is open, closes it and returns the
 * open row. onInterceptTouchEvent asks it whether to take events, and onTouchEvent passes them to
 * a GestureDetector whose listener calls back into it.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget.swipe;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.quavovik.zhukeyunfuPaichusuo.R;

public class SwipeContainerLinearLayout extends LinearLayout {

    /**
     * Stays null until setCallback is called; with no callback nothing is intercepted and the
     * gesture handlers do nothing.
     */
    private Callback mCallback;
    private GestureDetector mGestureDetector;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public SwipeContainerLinearLayout(Context context) {
        this(context, null);
    }

    public SwipeContainerLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeContainerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mGestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Runs on the first event of each gesture that reaches this layout, so any touch
                // while a row is open starts closing it. Returning false has no effect here,
                // because onTouchEvent consumes the event either way.
                if (mCallback != null) {
                    mCallback.closeSwipeLayout();
                }
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Raw coordinates are screen-based; they are compared with the delete view's
                // global visible bounds, not with coordinates local to this layout.
                int x = (int) e.getRawX();
                int y = (int) e.getRawY();
                if (mCallback != null) {
                    View swipeLayout = mCallback.getCurrentOpenedSwipeLayout();
                    if (swipeLayout != null) {
                        // Looks up the delete view by id inside the row the callback reports as
                        // open; only a tap inside its visible area clicks it.
                        View deleteView = swipeLayout.findViewById(R.id.tv_delete);
                        Rect rect = new Rect();
                        deleteView.getGlobalVisibleRect(rect);
                        if (rect.contains(x, y)) {
                            deleteView.performClick();
                        }
                    }
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // && binds tighter than ||, so this reads as (callback set and a row open) or the default
        // decision.
        return mCallback != null && mCallback.swipeLayoutIsOpen() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        // Returns true for every event so the rest of the gesture keeps arriving here and the
        // detector sees it from down to up.
        return true;
    }

    public interface Callback {
        public boolean swipeLayoutIsOpen();
        public void closeSwipeLayout();
        public View getCurrentOpenedSwipeLayout();
    }
}
