/*
 * Binds the day-sleep fragment's view fields to its inflated layout and clears them again. inject
 * looks up the timeline, the horizontal bar chart and the eight text views by id and casts each
 * into the matching field of the target. reset sets those same ten fields back to null. The
 * fragment calls inject after its view is created and reset when the view is destroyed, so view
 * fields are only non-null between those two calls.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment.sleep;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.TimelineView;
import com.github.mikephil.charting.charts.HorizontalBarChart;

public class SleepDayFragment$$ViewInjector {
  /**
   * Each lookup must succeed, and the quoted field name is passed as the description of what is
   * being bound; lookups run in the fragment's field order.
   */
  public static void inject(ButterKnife.Finder finder, final SleepDayFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.timeline, "field 'time_line_view'");
    target.time_line_view = (TimelineView) view;
    view = finder.findRequiredView(source, R.id.chart1, "field 'mChart'");
    target.mChart = (HorizontalBarChart) view;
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
    view = finder.findRequiredView(source, R.id.tv_time_duration, "field 'tv_time_duration'");
    target.tv_time_duration = (TextView) view;
  }

  /**
   * Nulls every field that inject set, so the fragment holds no view references once its view is
   * gone.
   */
  public static void reset(SleepDayFragment target) {
    target.time_line_view = null;
    target.mChart = null;
    target.tv_wakeup_times = null;
    target.tv_shallow_sleep_minute = null;
    target.tv_shallow_sleep_hour = null;
    target.tv_deep_sleep_minute = null;
    target.tv_deep_sleep_hour = null;
    target.sleep_total_minute = null;
    target.tv_sleep_total_hour = null;
    target.tv_time_duration = null;
  }
}
