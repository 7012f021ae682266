/*
 * Binds the personal target screen's top bar and step wheel. inject looks up each required view by
 * id in source and casts it into the matching target field, and reset sets both fields back to
 * null.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.pickerview.targetView.TargetView;
import com.het.comres.widget.CommonTopBar;

public class PersonalTargetActivity$$ViewInjector {
    /**
     * Each lookup passes a text naming the field, which ButterKnife puts in the error it raises
     * when the id is absent from the layout.
     */
    public static void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.user.PersonalTargetActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
        target.mCommonTopBar = (CommonTopBar) view;

        view = finder.findRequiredView(source, R.id.loopview, "field 'loopview'");
        target.loopview = (TargetView) view;
    }

    /**
     * Drops both view references so the activity no longer holds its views after teardown.
     */
    public static void reset(com.quavovik.zhukeyunfuPaichusuo.ui.user.PersonalTargetActivity target) {
        target.mCommonTopBar = null;
        target.loopview = null;
    }
}
