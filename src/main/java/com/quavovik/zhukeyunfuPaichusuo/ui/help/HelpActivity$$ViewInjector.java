/*
 * Binds HelpActivity's title bar: inject looks up the common_top_bar view in the given source and
 * stores it in mCommonTop, failing if it is absent, and reset clears it again.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.help;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.het.comres.widget.CommonTopBar;

public class HelpActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.help.HelpActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTop'");
    target.mCommonTop = (CommonTopBar) view;
  }

  public static void reset(com.quavovik.zhukeyunfuPaichusuo.ui.help.HelpActivity target) {
    target.mCommonTop = null;
  }
}
