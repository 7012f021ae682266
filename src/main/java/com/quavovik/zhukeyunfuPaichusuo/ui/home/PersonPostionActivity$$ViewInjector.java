/*
 * Binds the activity's top bar and auto-position layout by resource id into its fields;
 * findRequiredView fails when either view is missing. reset clears both fields.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.het.comres.widget.CommonTopBar;

public class PersonPostionActivity$$ViewInjector
{
  public PersonPostionActivity$$ViewInjector()
  {
  }

  /**
   * The string argument names the target field, for the error raised when a view is not found.
   */
  public static void inject(ButterKnife.Finder finder, PersonPostionActivity target, Object source)
  {
    target.mCommonTopBar = ((CommonTopBar)finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'"));
    target.mAutoPosition = ((LinearLayout)finder.findRequiredView(source, R.id.autoposition, "field 'mAutoPosition'"));
  }

  public static void reset(PersonPostionActivity target)
  {
    target.mCommonTopBar = null;
    target.mAutoPosition = null;
  }
}
