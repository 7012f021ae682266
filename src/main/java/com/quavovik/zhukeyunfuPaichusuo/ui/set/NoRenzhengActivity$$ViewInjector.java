package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import android.view.View;

import butterknife.ButterKnife;

public class NoRenzhengActivity$$ViewInjector implements ButterKnife.Injector<com.quavovik.zhukeyunfuPaichusuo.ui.set.NoRenzhengActivity> {

    @Override
    public void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.set.NoRenzhengActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, com.quavovik.zhukeyunfuPaichusuo.R.id.common_top_bar, "field 'mCommonTopBar'");
        target.mCommonTopBar = (com.het.comres.widget.CommonTopBar) view;
    }

    @Override
    public void reset(com.quavovik.zhukeyunfuPaichusuo.ui.set.NoRenzhengActivity target) {
        target.mCommonTopBar = null;
    }

}
