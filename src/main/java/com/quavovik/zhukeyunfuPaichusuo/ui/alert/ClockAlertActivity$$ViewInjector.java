/*
 * Attaches views from the clock list layout to ClockAlertActivity: inject looks each id up through
 * the ButterKnife finder, casts it to the field's type and assigns it, and sends clicks on the
 * add-clock icon to the activity's onClick; reset nulls the three view fields.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.alert;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.het.comres.widget.CommonTopBar;

public class ClockAlertActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ClockAlertActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = (CommonTopBar) view;
    view = finder.findRequiredView(source, R.id.lv_clock, "field 'lv_clock'");
    target.lv_clock = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_add_clock, "field 'tv_add_clock'");
    target.tv_add_clock = (TextView) view;
    // The add icon is bound only for its click listener, so reset has no field to clear for it.
    view = finder.findRequiredView(source, R.id.iv_add_clock, "method 'onClick'");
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

  public static void reset(ClockAlertActivity target) {
    target.mCommonTopBar = null;
    target.lv_clock = null;
    target.tv_add_clock = null;
  }
}
