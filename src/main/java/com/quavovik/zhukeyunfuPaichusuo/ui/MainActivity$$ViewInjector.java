package com.quavovik.zhukeyunfuPaichusuo.ui;

import android.support.v4.app.FragmentTabHost;
import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$$ViewInjector {
    /**
     * If the layout lacks android.R.id.tabhost, findRequiredView fails and names the field
     * mTabhost.
     */
    public static void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, android.R.id.tabhost, "field 'mTabhost'");
        target.mTabhost = (FragmentTabHost) view;
    }

    public static void reset(com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity target) {
        // Drops the view reference.
        target.mTabhost = null;
    }
}
