/*
 * Binds HealthWeeklyActivity's title bar, title text, back and share images, loading background
 * and list from a layout source through ButterKnife's Finder, and reset nulls them again. Only the
 * back and share images get click listeners. Both route to the one target.onClick, which switches
 * on view id.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;

public class HealthWeeklyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HealthWeeklyActivity target, Object source) {
    View view;
    // The field names differ from the ids they are looked up under, for example mBack comes from
    // left_image. The activity's onClick switch compares against these same ids, so renaming an id
    // means changing both places.
    view = finder.findRequiredView(source, R.id.smart_bracelet_topbar, "field 'mCommonTopBar'");
    target.mCommonTopBar = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.smart_bracelet_title, "field 'mTitle'");
    target.mTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.left_image, "field 'mBack' and method 'onClick'");
    target.mBack = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.smart_bracelet_share, "field 'mShare' and method 'onClick'");
    target.mShare = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_health_weekly_bg, "field 'healthWeeklyBg'");
    target.healthWeeklyBg = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.lv_health_weekly, "field 'lv_health_weekly'");
    target.lv_health_weekly = (android.widget.ListView) view;
  }

  public static void reset(HealthWeeklyActivity target) {
    target.mCommonTopBar = null;
    target.mTitle = null;
    target.mBack = null;
    target.mShare = null;
    target.healthWeeklyBg = null;
    target.lv_health_weekly = null;
  }
}
