/* Stand-in for Android-PullToRefresh, HET fork (not served): a vertical container holding a pull header and a refreshable
 * view. Pulling down while the view is at its top shows the header; releasing past its height starts a refresh and calls
 * the OnRefreshListener; onRefreshComplete() hides the header again. Children given in XML go into the refreshable view. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Handles only pulls from the top: PULL_FROM_END gives no pull and BOTH acts as PULL_FROM_START,
 * unlike the library, which also pulls from the bottom. The header is shown by setting its layout
 * height directly, so it appears and hides at once where the library scrolls it smoothly.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final LinearLayout mHeader;
    private final TextView mHeaderLabel;
    private final ProgressBar mHeaderProgress;
    private final int mHeaderHeight;
    private final int mTouchSlop;

    private CharSequence mPullLabel = "下拉刷新";
    private CharSequence mReleaseLabel = "松开刷新";
    private CharSequence mRefreshingLabel = "正在刷新...";

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mInitialY;
    private float mInitialX;
    private boolean mInflated;

    private final ILoadingLayout mLoadingLayoutProxy = new ILoadingLayout() {
        @Override
        public void setPullLabel(CharSequence pullLabel) {
            mPullLabel = pullLabel;
            updateLabel(false);
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            mRefreshingLabel = refreshingLabel;
            updateLabel(false);
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            mReleaseLabel = releaseLabel;
        }
    };

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());

        mHeader = new LinearLayout(context);
        mHeader.setOrientation(HORIZONTAL);
        mHeader.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(GONE);
        mHeader.addView(mHeaderProgress);
        mHeaderLabel = new TextView(context);
        mHeaderLabel.setTextColor(Color.GRAY);
        mHeaderLabel.setPadding(mHeaderHeight / 6, 0, 0, 0);
        mHeader.addView(mHeaderLabel);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mInflated = true;
        updateLabel(false);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its very top, so a pull may start. */
    protected abstract boolean isReadyForPullStart();

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children of a refreshable view that is not a ViewGroup are added to this container
        // beside it; the library throws UnsupportedOperationException there.
        if (mInflated && mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return mLoadingLayoutProxy;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows the header in its refreshing state and calls the listener. */
    public final void setRefreshing() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        setHeaderHeight(mHeaderHeight);
        updateLabel(false);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    /**
     * Resets the header even when no refresh is running and without sliding it back, unlike the
     * library, which does nothing unless refreshing.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mBeingDragged = false;
        setHeaderHeight(0);
        updateLabel(false);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeader.setLayoutParams(lp);
    }

    private void updateLabel(boolean releaseToRefresh) {
        if (mRefreshing) {
            mHeaderLabel.setText(mRefreshingLabel);
            mHeaderProgress.setVisibility(VISIBLE);
        } else {
            mHeaderLabel.setText(releaseToRefresh ? mReleaseLabel : mPullLabel);
            mHeaderProgress.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullFromStart() || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mInitialX = event.getX();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                float dx = event.getX() - mInitialX;
                if (dy > mTouchSlop && dy > Math.abs(dx) && isReadyForPullStart()) {
                    mBeingDragged = true;
                }
                break;
            default:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullFromStart() || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mInitialX = event.getX();
                return isReadyForPullStart();
            case MotionEvent.ACTION_MOVE:
                if (mBeingDragged || (event.getY() - mInitialY > mTouchSlop && isReadyForPullStart())) {
                    mBeingDragged = true;
                    int pulled = (int) ((event.getY() - mInitialY) / 2);
                    setHeaderHeight(pulled);
                    updateLabel(pulled >= mHeaderHeight);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    if (mHeader.getLayoutParams().height >= mHeaderHeight) {
                        setRefreshing();
                    } else {
                        setHeaderHeight(0);
                        updateLabel(false);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
