/*
 * Binds the views of a RecordFragment layout into the fragment's fields and routes three of them
 * to its onClick method, and reset clears those fields again. inject looks up each id through the
 * finder, which fails with the given description if a view is missing. It then casts the view to
 * the field's type and stores it. inject must run before the fields are used, and reset
 * afterwards.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.SemicircleView;

public class RecordFragment$$ViewInjector {
  /**
   * source is whatever the finder searches, usually the fragment's root view. The order of lookups
   * does not matter, because each view is found by its own id.
   */
  public static void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.fragment.RecordFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_point, "field 'll_point'");
    target.ll_point = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_speed, "field 'tv_speed'");
    target.tv_speed = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_pause, "field 'rl_pause'");
    target.rl_pause = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_pause, "field 'tv_pause'");
    target.tv_pause = (TextView) view;
    view = finder.findRequiredView(source, R.id.scv_pause_btn_pregress, "field 'scv_pause_btn_pregress'");
    target.scv_pause_btn_pregress = (SemicircleView) view;
    // Each clickable view gets its own anonymous listener forwarding to target.onClick, so that
    // one method must tell tv_map_display, tv_complete and tv_continue apart by view id.
    view = finder.findRequiredView(source, R.id.tv_map_display, "field 'tv_map_display' and method 'onClick'");
    target.tv_map_display = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        )
        {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'tv_complete' and method 'onClick'");
    target.tv_complete = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        )
        {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_continue, "field 'tv_continue' and method 'onClick'");
    target.tv_continue = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        )
        {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_unit, "field 'tv_unit'");
    target.tv_unit = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_record_gps, "field 'tv_record_gps'");
    target.tv_record_gps = (TextView) view;
  }

  /**
   * Nulls the same twelve fields that inject assigns. After this, any field access on the target
   * sees null until inject runs again.
   */
  public static void reset(com.quavovik.zhukeyunfuPaichusuo.ui.fragment.RecordFragment target) {
    target.ll_point = null;
    target.tv_distance = null;
    target.tv_time = null;
    target.tv_speed = null;
    target.rl_pause = null;
    target.tv_pause = null;
    target.scv_pause_btn_pregress = null;
    target.tv_map_display = null;
    target.tv_complete = null;
    target.tv_continue = null;
    target.tv_unit = null;
    target.tv_record_gps = null;
  }
}
