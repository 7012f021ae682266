/*
 * Binds NoRenzhengActivity's top bar: inject looks up the required common_top_bar view through the
 * ButterKnife Finder and casts it into mCommonTopBar, and reset sets that field back to null.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import android.view.View;

import butterknife.ButterKnife;

public class NoRenzhengActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.set.NoRenzhengActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, com.quavovik.zhukeyunfuPaichusuo.R.id.common_top_bar, "field 'mCommonTopBar'");
        target.mCommonTopBar = (com.het.comres.widget.CommonTopBar) view;
    }

    public static void reset(com.quavovik.zhukeyunfuPaichusuo.ui.set.NoRenzhengActivity target) {
        target.mCommonTopBar = null;
    }

}
