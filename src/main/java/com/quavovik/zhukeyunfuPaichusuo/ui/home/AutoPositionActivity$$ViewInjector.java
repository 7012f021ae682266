/*
 * Binds AutoPositionActivity's title bar: inject finds the common_top_bar view in source and
 * assigns it to mCommonTopBar, failing if it is missing; reset sets the field back to null.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.het.comres.widget.CommonTopBar;

public class AutoPositionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.home.AutoPositionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = (CommonTopBar) view;
  }

  public static void reset(com.quavovik.zhukeyunfuPaichusuo.ui.home.AutoPositionActivity target) {
    target.mCommonTopBar = null;
  }
}
