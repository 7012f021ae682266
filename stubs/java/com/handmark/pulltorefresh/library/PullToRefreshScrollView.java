/* Stand-in for Android-PullToRefresh, HET fork (not served): pull-to-refresh around a com.het ListenerScrollView. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.het.comres.view.ListenerScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ListenerScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListenerScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ListenerScrollView scrollView = new ListenerScrollView(context);
        scrollView.setFillViewport(true);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }
}
