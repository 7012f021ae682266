/*
 * Binds the seven view fields of GoogleMapShowActivity to views looked up by id in the given
 * source, and clears them again. inject has to run before the activity reads any of those fields.
 * reset sets each field back to null so the activity stops holding the views.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.run;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.het.comres.widget.CommonTopBar;

public class GoogleMapShowActivity$$ViewInjector
{
  /**
   * Each lookup passes a description naming the field, which ButterKnife uses in its error when
   * the id is not found in source.
   */
  public static void inject(ButterKnife.Finder finder, GoogleMapShowActivity target, Object source)
  {
    target.tv_time_info = ((TextView)finder.findRequiredView(source, R.id.tv_time_info, "field 'tv_time_info'"));
    target.ll_sport_info = ((LinearLayout)finder.findRequiredView(source, R.id.ll_sport_info, "field 'll_sport_info'"));
    target.tv_distance3 = ((TextView)finder.findRequiredView(source, R.id.tv_distance3, "field 'tv_distance3'"));
    target.tv_time3 = ((TextView)finder.findRequiredView(source, R.id.tv_time3, "field 'tv_time3'"));
    target.tv_speed3 = ((TextView)finder.findRequiredView(source, R.id.tv_speed3, "field 'tv_speed3'"));
    target.tv_expend = ((TextView)finder.findRequiredView(source, R.id.tv_expend, "field 'tv_expend'"));
    target.mCommonTopBar = ((CommonTopBar)finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'"));
  }

  /**
   * Clears exactly the fields that inject assigned.
   */
  public static void reset(GoogleMapShowActivity target)
  {
    target.tv_time_info = null;
    target.ll_sport_info = null;
    target.tv_distance3 = null;
    target.tv_time3 = null;
    target.tv_speed3 = null;
    target.tv_expend = null;
    target.mCommonTopBar = null;
  }
}
