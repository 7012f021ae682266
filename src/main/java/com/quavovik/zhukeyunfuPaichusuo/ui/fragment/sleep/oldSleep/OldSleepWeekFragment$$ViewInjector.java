/*
 * Binds the sleep week screen's views to the fragment's fields, and clears them again. inject
 * looks up each required view by its id in the given source and casts it to the field's type.
 * reset sets those same fields back to null, so both methods must list the same fields whenever a
 * binding is added or removed.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment.sleep.oldSleep;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.TimelineView;
import com.github.mikephil.charting.charts.BarChart;

public class OldSleepWeekFragment$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field description when the id is absent from the
   * layout, and a view of another class fails at the cast. The inflated layout must therefore hold
   * every id listed here, each with a matching widget type.
   */
  public static void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.fragment.sleep.oldSleep.OldSleepWeekFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chart, "field 'mChart'");
    target.mChart = (BarChart) view;
    view = finder.findRequiredView(source, R.id.timeline, "field 'time_line_view'");
    target.time_line_view = (TimelineView) view;
    view = finder.findRequiredView(source, R.id.tv_wakeup_times, "field 'tv_wakeup_times'");
    target.tv_wakeup_times = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_shallow_sleep_minute, "field 'tv_shallow_sleep_minute'");
    target.tv_shallow_sleep_minute = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_shallow_sleep_hour, "field 'tv_shallow_sleep_hour'");
    target.tv_shallow_sleep_hour = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_deep_sleep_minute, "field 'tv_deep_sleep_minute'");
    target.tv_deep_sleep_minute = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_deep_sleep_hour, "field 'tv_deep_sleep_hour'");
    target.tv_deep_sleep_hour = (TextView) view;
    view = finder.findRequiredView(source, R.id.sleep_total_minute, "field 'sleep_total_minute'");
    target.sleep_total_minute = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_sleep_total_hour, "field 'tv_sleep_total_hour'");
    target.tv_sleep_total_hour = (TextView) view;
  }

  /**
   * Nulling the fields drops the references to the destroyed view hierarchy. Code that can still
   * run afterwards has to check for null, as the fragment's updateUI does with its chart.
   */
  public static void reset(com.quavovik.zhukeyunfuPaichusuo.ui.fragment.sleep.oldSleep.OldSleepWeekFragment target) {
    target.mChart = null;
    target.time_line_view = null;
    target.tv_wakeup_times = null;
    target.tv_shallow_sleep_minute = null;
    target.tv_shallow_sleep_hour = null;
    target.tv_deep_sleep_minute = null;
    target.tv_deep_sleep_hour = null;
    target.sleep_total_minute = null;
    target.tv_sleep_total_hour = null;
  }
}
