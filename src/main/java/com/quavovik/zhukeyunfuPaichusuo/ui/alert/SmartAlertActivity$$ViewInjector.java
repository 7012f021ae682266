/*
 * Binds SmartAlertActivity's layout views to its fields and routes their clicks to its single
 * onClick handler, and reset clears those fields again. inject looks up each id in the given
 * source and casts the result to the field's declared widget type. For the seven setting rows, it
 * also attaches a listener that forwards the clicked view to target.onClick, which tells the rows
 * apart by id. reset is meant to follow inject and only nulls the fields.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.alert;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.ItemRelativeLayout;
import com.het.comres.view.layout.ItemLinearLayout;
import com.het.comres.widget.CommonTopBar;

public class SmartAlertActivity$$ViewInjector {
  /**
   * Each findRequiredView call throws an exception when the id is absent from source, using the
   * description string to name the field or method. A layout missing any of these eight ids
   * therefore stops injection at that point, and later fields stay unset.
   */
  public static void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.alert.SmartAlertActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    // The cast must match the widget class declared in the layout; a different class fails here
    // with a ClassCastException.
    target.mCommonTopBar = (CommonTopBar) view;
    view = finder.findRequiredView(source, R.id.ir_incall_noti, "field 'ir_incall_noti' and method 'onClick'");
    target.ir_incall_noti = (ItemRelativeLayout) view;
    // The anonymous listener captures the final target, so the activity stays reachable from this
    // view for as long as the listener is attached.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_sms_noti, "field 'ir_sms_noti' and method 'onClick'");
    target.ir_sms_noti = (ItemRelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.il_clock_alarm, "field 'il_clock_alarm' and method 'onClick'");
    target.il_clock_alarm = (ItemLinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.il_sedentariness_alarm, "field 'il_sedentariness_alarm' and method 'onClick'");
    target.il_sedentariness_alarm = (ItemLinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.il_app_alarm, "field 'il_app_alarm' and method 'onClick'");
    target.il_app_alarm = (ItemLinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.il_disturbance_model, "field 'il_disturbance_model' and method 'onClick'");
    target.il_disturbance_model = (ItemLinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_anti_lost, "field 'ir_anti_lost' and method 'onClick'");
    target.ir_anti_lost = (ItemRelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }
  /**
   * Nulls all eight fields that inject set; the click listeners set by inject stay on their views.
   */
  public static void reset(com.quavovik.zhukeyunfuPaichusuo.ui.alert.SmartAlertActivity target) {
    target.mCommonTopBar = null;
    target.ir_incall_noti = null;
    target.ir_sms_noti = null;
    target.il_clock_alarm = null;
    target.il_sedentariness_alarm = null;
    target.il_app_alarm = null;
    target.il_disturbance_model = null;
    target.ir_anti_lost = null;
  }
}
