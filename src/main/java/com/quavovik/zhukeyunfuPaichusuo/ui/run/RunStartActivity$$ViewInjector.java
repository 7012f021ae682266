/*
 * Binds the top bar and the countdown text view of the run start layout into a RunStartActivity's
 * fields. inject finds each required view by id through the finder, passing the quoted field name
 * for use when the view is absent, and casts it; reset nulls both fields.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.run;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.het.comres.widget.CommonTopBar;

public class RunStartActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.run.RunStartActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
        target.mCommonTopBar = (CommonTopBar) view;
        view = finder.findRequiredView(source, R.id.tv_countdown, "field 'tv_countdown'");
        target.tv_countdown = (TextView) view;
    }

    public static void reset(com.quavovik.zhukeyunfuPaichusuo.ui.run.RunStartActivity target) {
        target.mCommonTopBar = null;
        target.tv_countdown = null;
    }
}
