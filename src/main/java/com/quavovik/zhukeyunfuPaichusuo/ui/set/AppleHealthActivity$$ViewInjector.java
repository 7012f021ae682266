/*
 * Binds the top bar of AppleHealthActivity from a source view tree on inject and clears that
 * single field on reset. A missing view fails in findRequiredView.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.het.comres.widget.CommonTopBar;

public class AppleHealthActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AppleHealthActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = (CommonTopBar) view;
  }

  public static void reset(AppleHealthActivity target) {
    target.mCommonTopBar = null;
  }
}
