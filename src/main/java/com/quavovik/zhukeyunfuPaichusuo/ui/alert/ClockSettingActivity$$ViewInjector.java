/*
 * Attaches views from the clock setting layout to ClockSettingActivity fields: the title bar, the
 * hour and minute pickers and the four repeat option rows. Each option row is both assigned to its
 * field and given a click listener that forwards to the activity's single onClick, which tells the
 * rows apart by view id; reset nulls all seven fields.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.alert;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.pickerview.LoopView;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.ItemRelativeLayout;
import com.het.comres.widget.CommonTopBar;

public class ClockSettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ClockSettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = (CommonTopBar) view;
    view = finder.findRequiredView(source, R.id.hours, "field 'loopView_hour'");
    target.loopView_hour = (LoopView) view;
    view = finder.findRequiredView(source, R.id.mins, "field 'loopView_min'");
    target.loopView_min = (LoopView) view;
    // findRequiredView fails loudly when an id is not in the inflated layout, so an id renamed in
    // the layout must be renamed here too.
    view = finder.findRequiredView(source, R.id.ir_only_one_noti, "field 'ir_only_one_noti' and method 'onClick'");
    target.ir_only_one_noti = (ItemRelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_every, "field 'ir_every' and method 'onClick'");
    target.ir_every = (ItemRelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_monday_to_friday, "field 'ir_monday_to_friday' and method 'onClick'");
    target.ir_monday_to_friday = (ItemRelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The custom row uses id il_custom while its field is ir_custom; the activity's onClick
    // switches on R.id.il_custom, so both names must stay paired.
    view = finder.findRequiredView(source, R.id.il_custom, "field 'ir_custom' and method 'onClick'");
    target.ir_custom = (ItemRelativeLayout) view;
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
   * Only field references are cleared; the click listeners set in inject stay attached to the
   * views.
   */
  public static void reset(ClockSettingActivity target) {
    target.mCommonTopBar = null;
    target.loopView_hour = null;
    target.loopView_min = null;
    target.ir_only_one_noti = null;
    target.ir_every = null;
    target.ir_monday_to_friday = null;
    target.ir_custom = null;
  }
}
