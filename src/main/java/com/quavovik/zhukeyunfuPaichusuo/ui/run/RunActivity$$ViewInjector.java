/*
 * Binds the run screen's views to the fields of a RunActivity and wires its two clickable views to
 * that activity's onClick. inject looks up each view by id, casts it to the field's type and
 * stores it; reset clears those fields afterwards.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.run;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.GpsRssiView;
import com.het.comres.widget.CommonTopBar;

public class RunActivity$$ViewInjector {
  @SuppressWarnings("unchecked")
  public static void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.run.RunActivity target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is missing from the source, so a
    // layout without one of these ids stops injection at that view.
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'commonTopBar'");
    target.commonTopBar = (CommonTopBar) view;
    view = finder.findRequiredView(source, R.id.tv_length, "field 'tv_length'");
    target.tv_length = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
    target.tv_count = (TextView) view;
    view = finder.findRequiredView(source, R.id.cv_rssi, "field 'cv_rssi'");
    target.cv_rssi = (GpsRssiView) view;
    view = finder.findRequiredView(source, R.id.tv_gps0, "field 'tv_gps0'");
    target.tv_gps0 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_km, "field 'tv_km'");
    target.tv_km = (TextView) view;
    // Both tv_start and ll_count forward to the same target.onClick, which tells them apart by
    // view id.
    view = finder.findRequiredView(source, R.id.tv_start, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_count, "method 'onClick'");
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
   * Only the view fields are nulled; the click listeners set in inject stay attached to their
   * views.
   */
  public static void reset(com.quavovik.zhukeyunfuPaichusuo.ui.run.RunActivity target) {
    target.commonTopBar = null;
    target.tv_length = null;
    target.tv_count = null;
    target.cv_rssi = null;
    target.tv_gps0 = null;
    target.tv_km = null;
  }
}
