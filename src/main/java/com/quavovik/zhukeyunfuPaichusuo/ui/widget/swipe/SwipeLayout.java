/*
 * Horizontal swipe-to-reveal row: the first child is a main panel and the second a menu behind it,
 * and dragging slides the panel left by at most the menu's width. A ViewDragHelper keeps the
 * panel's left edge between minus that width and 0, then on release settles it fully open or
 * closed, with computeScroll advancing each frame. Every position change recomputes Close, Open or
 * Dragging and reports transitions to the listener. onFinishInflate and onSizeChanged must both
 * run before dragging works.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    private View mMainPanel;
    private View mRightMenu;
    private int mMaxDragRange;
    private int mWidth;
    private int mHeight;
    private ViewDragHelper.Callback mViewDragHelperCallback = new ViewDragHelper.Callback() {
        @Override
        public int getViewHorizontalDragRange(View child) {
            return mMaxDragRange;
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Any child can be captured, including the menu; a drag on the menu is turned into
            // panel movement below.
            return true;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return child == mMainPanel ? fixDragRange(left) : left;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // A dragged menu is laid back at the right edge, and the panel moves by the same dx
            // instead, clamped. With range 100 and the panel at -30, dx -50 gives -80, and dx -90
            // gives -120, clamped to -100.
            if (changedView == mRightMenu) {
                mRightMenu.layout(mWidth - mMaxDragRange, 0, mWidth, mHeight);
                int newLeft = mMainPanel.getLeft() + dx;
                newLeft = fixDragRange(newLeft);
                mMainPanel.offsetLeftAndRight(newLeft - mMainPanel.getLeft());
            }

            dispatchSwipeDragStatus();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int left = mMainPanel.getLeft();
            // A release with zero velocity opens only past halfway: with range 100, left -60 opens
            // and -40 closes. Any leftward velocity opens and any rightward velocity closes.
            if (xvel == 0 && left < -mMaxDragRange * 0.5f) {
                open();
            } else if (xvel < 0) {
                open();
            } else {
                close();
            }
        }
    };
    /**
     * Built during field initialisation, so the callback field must stay declared above this line.
     */
    private ViewDragHelper mViewDragHelper = ViewDragHelper.create(this, mViewDragHelperCallback);
    private GestureDetector mGestureDetector;
    private SwipeDragStatusListener mSwipeDragStatusListener;
    private SwipeDragStatus mSwipeDragStatus = SwipeDragStatus.Close;

    public SwipeDragStatus getCurrentSwipeDragStatus() {
        return mSwipeDragStatus;
    }

    /**
     * Only the exact endpoints count: 0 is Close, -range is Open, and everything between is
     * Dragging. With a range of 0 the first test wins, giving Close.
     */
    private SwipeDragStatus updateSwipeDragStatus() {
        int left = mMainPanel.getLeft();
        if (left == 0) return SwipeDragStatus.Close;
        else if (left == -mMaxDragRange) return SwipeDragStatus.Open;
        return SwipeDragStatus.Dragging;
    }

    /**
     * The start callbacks fire when the status goes from Close or Open into Dragging. onOpen and
     * onClose fire only on a change to that endpoint, so a jump straight from 0 to -range gives
     * onOpen without onStartOpen.
     */
    private void dispatchSwipeDragStatus() {
        SwipeDragStatus preSwipeDragStatus = mSwipeDragStatus;
        mSwipeDragStatus = updateSwipeDragStatus();
        if (mSwipeDragStatusListener != null) {
            if (mSwipeDragStatus == SwipeDragStatus.Dragging) {
                if (preSwipeDragStatus == SwipeDragStatus.Close) {
                    mSwipeDragStatusListener.onStartOpen(this);
                } else if (preSwipeDragStatus == SwipeDragStatus.Open) {
                    mSwipeDragStatusListener.onStartClose(this);
                }
            }

            if (preSwipeDragStatus != mSwipeDragStatus) {
                if (mSwipeDragStatus == SwipeDragStatus.Open) {
                    mSwipeDragStatusListener.onOpen(this);
                } else if (mSwipeDragStatus == SwipeDragStatus.Close) {
                    mSwipeDragStatusListener.onClose(this);
                }
            }
        }
    }

    public void setSwipeDragStatusListener(SwipeDragStatusListener swipeDragStatusListener) {
        mSwipeDragStatusListener = swipeDragStatusListener;
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A mostly horizontal scroll asks the parents not to intercept, so a scrolling
                // container above does not take the swipe away.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    requestDisallowInterceptTouchEvent(true);
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
    }

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void open() {
        if (mViewDragHelper.smoothSlideViewTo(mMainPanel, -mMaxDragRange, 0))
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
    }

    public void close() {
        if (mViewDragHelper.smoothSlideViewTo(mMainPanel, 0, 0))
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mViewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }
    }

    protected int fixDragRange(int left) {
        // Clamps to [-range, 0]: with range 100, -150 becomes -100, 20 becomes 0 and -40 is
        // unchanged.
        if (left < -mMaxDragRange) {
            left = -mMaxDragRange;
        } else if (left > 0) {
            left = 0;
        }
        return left;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mViewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // The detector runs before the drag helper. Exceptions from either are printed and
            // dropped, and true is returned so the gesture keeps arriving.
            mGestureDetector.onTouchEvent(event);
            mViewDragHelper.processTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mMainPanel = getChildAt(0);
        mRightMenu = getChildAt(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Moves the panel to the end of the child list so it draws over the menu; the fields
        // already hold their references, so the reordering does not swap them.
        mMainPanel.bringToFront();
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        mMaxDragRange = mRightMenu.getMeasuredWidth();
    }

    public enum SwipeDragStatus {
        Close, Open, Dragging,
    }

    public interface SwipeDragStatusListener {
        public void onStartOpen(SwipeLayout swipeLayout);
        public void onStartClose(SwipeLayout swipeLayout);
        public void onOpen(SwipeLayout swipeLayout);
        public void onClose(SwipeLayout swipeLayout);
    }
}
