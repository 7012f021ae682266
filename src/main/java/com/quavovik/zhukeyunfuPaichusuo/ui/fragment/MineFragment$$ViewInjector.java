/*
 * Binds the views of MineFragment to its fields and wires their clicks, using ButterKnife's Finder
 * to look each id up in the given source. inject looks up fourteen views, casts each to its
 * field's type and stores it on the target. It gives nine of them a click listener that forwards
 * to the target's single onClick, including tv_setting_center, which has no field. reset undoes
 * only the field half: it nulls those fourteen fields and leaves the listeners on the views.
 * inject must run before the fragment reads any of these fields, and reset after it no longer
 * needs them.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;

public class MineFragment$$ViewInjector {
  /**
   * Each findRequiredView call rejects an id that is absent from source, and the quoted
   * description names the field or method that needed it. Each cast then fails with a
   * ClassCastException if the layout declares a different widget type. The whole inject call
   * therefore stops at the first mismatch, leaving any later fields unbound.
   */
  public static void inject(final ButterKnife.Finder finder, final MineFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_connect_state, "field 'tv_connect_state'");
    target.tv_connect_state = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mac, "field 'tv_mac'");
    target.tv_mac = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_battery_percent, "field 'tv_battery_percent'");
    target.tv_battery_percent = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.pb_battery_progress, "field 'pb_battery_progress'");
    target.pb_battery_progress = (android.widget.ProgressBar) view;
    // Every clickable view gets its own anonymous listener, but all of them pass the clicked view
    // to the same target.onClick, which tells them apart by v.getId().
    view = finder.findRequiredView(source, R.id.tv_qr_down, "field 'tv_qr_down' and method 'onClick'");
    target.tv_qr_down = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_myqr, "field 'tv_myqr' and method 'onClick'");
    target.tv_myqr = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_feedback, "field 'tv_feedback' and method 'onClick'");
    target.tv_feedback = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_sliding_setting, "field 'tv_sliding_setting' and method 'onClick'");
    target.tv_sliding_setting = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_sliding_about, "field 'tv_sliding_about' and method 'onClick'");
    target.tv_sliding_about = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_disconnect_band, "field 'tv_disconnect_band' and method 'onClick'");
    target.tv_disconnect_band = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_mine_name, "field 'fragment_mine_name'");
    target.fragment_mine_name = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_sliding_my_family, "field 'tv_sliding_my_family' and method 'onClick'");
    target.tv_sliding_my_family = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imagehead, "field 'imagehead'");
    // The layout must declare this view as the custom CircleImageView for the cast to succeed, not
    // as a plain ImageView.
    target.imagehead = (com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.CircleImageView) view;
    view = finder.findRequiredView(source, R.id.qiandao, "field 'qiandao' and method 'onClick'");
    target.qiandao = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // This view is bound only for its click, so no field is set here and reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.tv_setting_center, "method 'onClick'");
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
   * Nulls the fourteen injected fields so the target stops referencing views after teardown. The
   * click listeners set in inject remain attached to those views.
   */
  public static void reset(MineFragment target) {
    target.tv_connect_state = null;
    target.tv_mac = null;
    target.tv_battery_percent = null;
    target.pb_battery_progress = null;
    target.tv_qr_down = null;
    target.tv_myqr = null;
    target.tv_feedback = null;
    target.tv_sliding_setting = null;
    target.tv_sliding_about = null;
    target.tv_disconnect_band = null;
    target.fragment_mine_name = null;
    target.tv_sliding_my_family = null;
    target.imagehead = null;
    target.qiandao = null;
  }
}
