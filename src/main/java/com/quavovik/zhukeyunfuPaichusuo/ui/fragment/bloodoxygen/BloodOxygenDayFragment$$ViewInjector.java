/*
 * Binds the seven views of the day blood-oxygen layout to the fragment's package-visible fields,
 * and later clears them. inject looks up each id in the given source and casts it to the field's
 * type. reset sets every one of those fields back to null, so the fragment's code can test mChart
 * for null once its view is gone.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment.bloodoxygen;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.TimelineView;
import com.github.mikephil.charting.charts.BarChart;

public class BloodOxygenDayFragment$$ViewInjector {
  /**
   * Each findRequiredView call fails with the quoted field description if its id is absent from
   * source, so a layout missing any of these ids stops injection at that view. A view of the wrong
   * type fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.fragment.bloodoxygen.BloodOxygenDayFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chart, "field 'mChart'");
    target.mChart = (BarChart) view;
    view = finder.findRequiredView(source, R.id.timeline, "field 'time_line_view'");
    target.time_line_view = (TimelineView) view;
    view = finder.findRequiredView(source, R.id.tv_average_blood_oxygen, "field 'tv_average_blood_oxygen'");
    target.tv_average_blood_oxygen = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_highest_blood_pressure, "field 'tv_highest_blood_pressure'");
    target.tv_highest_blood_pressure = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_lowest_blood_pressure, "field 'tv_lowest_blood_pressure'");
    target.tv_lowest_blood_pressure = (TextView) view;
    view = finder.findRequiredView(source, R.id.blood_pressure_state, "field 'blood_pressure_state'");
    target.blood_pressure_state = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_health_detail, "field 'mHealthDeatail'");
    target.mHealthDeatail = (TextView) view;
  }

  /**
   * Reached through ButterKnife.reset in onDestroyView; it drops the references so the destroyed
   * views are no longer held by the fragment.
   */
  public static void reset(com.quavovik.zhukeyunfuPaichusuo.ui.fragment.bloodoxygen.BloodOxygenDayFragment target) {
    target.mChart = null;
    target.time_line_view = null;
    target.tv_average_blood_oxygen = null;
    target.tv_highest_blood_pressure = null;
    target.tv_lowest_blood_pressure = null;
    target.blood_pressure_state = null;
    target.mHealthDeatail = null;
  }
}
