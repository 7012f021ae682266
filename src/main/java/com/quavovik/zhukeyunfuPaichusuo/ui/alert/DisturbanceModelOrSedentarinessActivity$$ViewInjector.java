/*
 * Binds the alert screen's views and click handlers to its fields through ButterKnife's Finder,
 * and can later clear those fields. inject looks up each view by resource id in the given source,
 * casts it to the field's type and assigns it on the target. Three of the views also get a
 * listener that forwards the click to target.onClick. reset nulls the same twelve fields inject
 * sets, so the two field lists must be kept in step.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.alert;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;

public class DisturbanceModelOrSedentarinessActivity$$ViewInjector {
  /**
   * Each lookup passes a description naming the field, and the method where there is one, which
   * Finder uses to report an id missing from the source. Each cast fails with ClassCastException
   * if the view under that id has a different class from the field.
   */
  public static void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.alert.DisturbanceModelOrSedentarinessActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = (com.het.comres.widget.CommonTopBar) view;
    view = finder.findRequiredView(source, R.id.ir_noti_on, "field 'ir_noti_on' and method 'onClick'");
    target.ir_noti_on = (com.quavovik.zhukeyunfuPaichusuo.ui.widget.ItemRelativeLayout) view;
    // The listener captures the final target and passes the clicked view on, so target.onClick
    // tells the three clickable rows apart by the view's id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_start, "field 'tv_Start'");
    target.tv_Start = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time_start, "field 'tv_Time_Start'");
    target.tv_Time_Start = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_end, "field 'tv_End'");
    target.tv_End = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time_end, "field 'tv_Time_End'");
    target.tv_Time_End = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.time_h, "field 'loopView_hour'");
    target.loopView_hour = (com.quavovik.zhukeyunfuPaichusuo.pickerview.LoopView) view;
    view = finder.findRequiredView(source, R.id.time_m, "field 'loopView_min'");
    target.loopView_min = (com.quavovik.zhukeyunfuPaichusuo.pickerview.LoopView) view;
    view = finder.findRequiredView(source, R.id.rt_start, "field 'rt_Start' and method 'onClick'");
    target.rt_Start = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rt_end, "field 'rt_End' and method 'onClick'");
    target.rt_End = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rt_time, "field 'rt_Time'");
    target.rt_Time = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.introduction, "field 'introduction'");
    target.introduction = (android.widget.TextView) view;
  }

  /**
   * Drops the target's references to every view that inject assigned. The click listeners set on
   * those views are not removed here.
   */
  public static void reset(com.quavovik.zhukeyunfuPaichusuo.ui.alert.DisturbanceModelOrSedentarinessActivity target) {
    target.mCommonTopBar = null;
    target.ir_noti_on = null;
    target.tv_Start = null;
    target.tv_Time_Start = null;
    target.tv_End = null;
    target.tv_Time_End = null;
    target.loopView_hour = null;
    target.loopView_min = null;
    target.rt_Start = null;
    target.rt_End = null;
    target.rt_Time = null;
    target.introduction = null;
  }
}
