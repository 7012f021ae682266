/*
 * Binds the three views of the run history layout into the fields of a RunHistoryActivity and
 * clears them again. inject looks up each required view by its id through the finder, passing the
 * quoted field description for use when the view is absent, and casts it to the field's type.
 * reset sets the same three fields back to null.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.run;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.het.comres.widget.CommonTopBar;

public class RunHistoryActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.run.RunHistoryActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
        target.mCommonTopBar = (CommonTopBar) view;
        view = finder.findRequiredView(source, R.id.swipemenulistview, "field 'swipemenulistview'");
        target.swipemenulistview = (SwipeMenuListView) view;
        view = finder.findRequiredView(source, R.id.progress_bar_history, "field 'progress_bar_history'");
        target.progress_bar_history = (ProgressBar) view;
    }

    public static void reset(com.quavovik.zhukeyunfuPaichusuo.ui.run.RunHistoryActivity target) {
        target.mCommonTopBar = null;
        target.swipemenulistview = null;
        target.progress_bar_history = null;
    }
}
