/*
 * Binds the step day screen's views to the fragment's fields and routes the record icon's clicks
 * to the fragment's onClick. inject looks up each required id and casts it to the field's type.
 * reset nulls the same fields, so the two lists must be kept in step.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment.step;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.TimelineView;
import com.github.mikephil.charting.charts.BarChart;

public class StepDayFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.fragment.step.StepDayFragment target, Object source) {
    View view;
    // Each lookup fails with its quoted description if the id is missing from the layout. A widget
    // of another class fails at the cast.
    view = finder.findRequiredView(source, R.id.chart, "field 'mChart'");
    target.mChart = (BarChart) view;
    view = finder.findRequiredView(source, R.id.walk_count, "field 'walk_count'");
    target.walk_count = (TextView) view;
    view = finder.findRequiredView(source, R.id.mileage_value, "field 'mileage_value'");
    target.mileage_value = (TextView) view;
    view = finder.findRequiredView(source, R.id.cal_value, "field 'cal_value'");
    target.cal_value = (TextView) view;
    view = finder.findRequiredView(source, R.id.pb_target_complete, "field 'pb_target_complete'");
    target.pb_target_complete = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.not_available_data, "field 'not_available_data'");
    target.not_available_data = (TextView) view;
    view = finder.findRequiredView(source, R.id.timeline, "field 'time_line_view'");
    target.time_line_view = (TimelineView) view;
    view = finder.findRequiredView(source, R.id.tv_distanceUnit, "field 'tv_distanceUnit'");
    target.tv_distanceUnit = (TextView) view;
    // The record icon is looked up only to attach a listener and is not stored in a field. That is
    // why reset has nothing to clear for it. The listener passes the clicked view straight to the
    // fragment.
    view = finder.findRequiredView(source, R.id.iv_record, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * The click listener stays on the icon view and goes away with that view; only the stored fields
   * are nulled here.
   */
  public static void reset(com.quavovik.zhukeyunfuPaichusuo.ui.fragment.step.StepDayFragment target) {
    target.mChart = null;
    target.walk_count = null;
    target.mileage_value = null;
    target.cal_value = null;
    target.pb_target_complete = null;
    target.not_available_data = null;
    target.time_line_view = null;
    target.tv_distanceUnit = null;
  }
}
