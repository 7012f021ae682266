/*
 * Binds the eight views that CustomActivity uses and routes their clicks to the activity. inject
 * looks each view up by id in the source, casts it into the matching field of the target, and
 * attaches a listener that forwards the tapped View to target.onClick. It must run after the
 * layout is in place and before the activity reads those fields. reset nulls the same eight fields
 * so the target no longer holds the views. Every listener calls the same onClick, so the activity
 * tells the views apart by their id.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.alert;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;

public class CustomActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout without one of these ids makes ButterKnife fail with an
   * error that quotes the description string, instead of leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.alert.CustomActivity target, Object source) {
    View view;
    // The view variable is reused for every lookup; each block assigns the field and hooks the
    // listener before the next lookup overwrites it.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    // The cast must match the real view type in the layout, or a ClassCastException is thrown
    // here.
    target.iv_back = (android.widget.ImageView) view;
    // The back arrow and all seven day rows share one handler, and onClick switches on the view
    // id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The seven day rows are all ItemRelativeLayout, and each is bound the same way as the back
    // arrow.
    view = finder.findRequiredView(source, R.id.ir_sunday, "field 'ir_sunday' and method 'onClick'");
    target.ir_sunday = (com.quavovik.zhukeyunfuPaichusuo.ui.widget.ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_monday, "field 'ir_monday' and method 'onClick'");
    target.ir_monday = (com.quavovik.zhukeyunfuPaichusuo.ui.widget.ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_tuesday, "field 'ir_tuesday' and method 'onClick'");
    target.ir_tuesday = (com.quavovik.zhukeyunfuPaichusuo.ui.widget.ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_wednesday, "field 'ir_wednesday' and method 'onClick'");
    target.ir_wednesday = (com.quavovik.zhukeyunfuPaichusuo.ui.widget.ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_thursday, "field 'ir_thursday' and method 'onClick'");
    target.ir_thursday = (com.quavovik.zhukeyunfuPaichusuo.ui.widget.ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_friday, "field 'ir_friday' and method 'onClick'");
    target.ir_friday = (com.quavovik.zhukeyunfuPaichusuo.ui.widget.ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_saturday, "field 'ir_saturday' and method 'onClick'");
    target.ir_saturday = (com.quavovik.zhukeyunfuPaichusuo.ui.widget.ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears exactly the fields that inject set. The click listeners stay attached to the views
   * themselves.
   */
  public static void reset(com.quavovik.zhukeyunfuPaichusuo.ui.alert.CustomActivity target) {
    target.iv_back = null;
    target.ir_sunday = null;
    target.ir_monday = null;
    target.ir_tuesday = null;
    target.ir_wednesday = null;
    target.ir_thursday = null;
    target.ir_friday = null;
    target.ir_saturday = null;
  }
}
