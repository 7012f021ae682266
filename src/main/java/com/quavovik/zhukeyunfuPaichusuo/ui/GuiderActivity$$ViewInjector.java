/*
 * Binds GuiderActivity's view fields from a layout source and wires its two buttons, looking each
 * view up by id through ButterKnife's Finder. inject must run before the activity touches those
 * fields, and reset sets them back to null.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;

public class GuiderActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, whose last argument names the field for the failure
   * message. The casts require the layout's view types to match the declared field types.
   */
  public static void inject(ButterKnife.Finder finder, final GuiderActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guider_vp, "field 'guider_vp'");
    target.guider_vp = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, R.id.guider_tv_describe, "field 'guider_tv_describe'");
    target.guider_tv_describe = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.guider_buied, "field 'guider_buied' and method 'onClick'");
    target.guider_buied = (android.widget.TextView) view;
    // Both click listeners forward to the single target.onClick, which tells the enter and buy
    // buttons apart by view id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.guider_tv_enter, "field 'guider_tv_enter' and method 'onClick'");
    target.guider_tv_enter = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.guider_ll_point, "field 'guider_ll_point'");
    target.guider_ll_point = (android.widget.LinearLayout) view;
  }

  public static void reset(GuiderActivity target) {
    target.guider_vp = null;
    target.guider_tv_describe = null;
    target.guider_buied = null;
    target.guider_tv_enter = null;
    target.guider_ll_point = null;
  }
}
