/*
 * Binds the thirteen views of OldSleepDayFragment's day layout to its fields, and clears them
 * again. inject looks up each id in source through the ButterKnife Finder and casts the result to
 * the field's type. reset nulls the same thirteen fields. The fragment reaches these methods
 * through ButterKnife.inject in onViewCreated and ButterKnife.reset in onDestroyView, so the
 * fields are non-null only between those two calls.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment.sleep.oldSleep;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.TimelineView;
import com.github.mikephil.charting.charts.BarChart;

public class OldSleepDayFragment$$ViewInjector {
  /**
   * Every lookup is required: if an id is absent from source, the Finder throws, and the quoted
   * field text names the field in that error. A view of another type fails its cast with
   * ClassCastException. Most ids carry a _two suffix, so source must be the day layout and not the
   * month one.
   */
  public static void inject(ButterKnife.Finder finder, final OldSleepDayFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.timeline_two, "field 'time_line_view'");
    target.time_line_view = (TimelineView) view;
    view = finder.findRequiredView(source, R.id.bar_chat, "field 'mChart'");
    target.mChart = (BarChart) view;
    view = finder.findRequiredView(source, R.id.tv_wakeup_times_two, "field 'tv_wakeup_times'");
    target.tv_wakeup_times = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_shallow_sleep_minute_two, "field 'tv_shallow_sleep_minute'");
    target.tv_shallow_sleep_minute = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_shallow_sleep_hour_two, "field 'tv_shallow_sleep_hour'");
    target.tv_shallow_sleep_hour = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_deep_sleep_minute_two, "field 'tv_deep_sleep_minute'");
    target.tv_deep_sleep_minute = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_deep_sleep_hour_two, "field 'tv_deep_sleep_hour'");
    target.tv_deep_sleep_hour = (TextView) view;
    view = finder.findRequiredView(source, R.id.sleep_total_minute_two, "field 'sleep_total_minute'");
    target.sleep_total_minute = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_sleep_total_hour_two, "field 'tv_sleep_total_hour'");
    target.tv_sleep_total_hour = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_xinglai_hour_two, "field 'tv_wake_up_hour'");
    target.tv_wake_up_hour = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_xinglai_minute_two, "field 'tv_wake_up_minutes'");
    target.tv_wake_up_minutes = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_zuowangrushui_textview_two, "field 'tv_yesterday_sleep'");
    target.tv_yesterday_sleep = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_zuowangrushui_minute_two, "field 'getTv_yesterday_minutes'");
    target.getTv_yesterday_minutes = (TextView) view;
  }

  /**
   * Nulls exactly the fields inject set, so the fragment holds no view references after its view
   * is destroyed. Code that runs later, such as updateUI, sees null.
   */
  public static void reset(OldSleepDayFragment target) {
    target.time_line_view = null;
    target.mChart = null;
    target.tv_wakeup_times = null;
    target.tv_shallow_sleep_minute = null;
    target.tv_shallow_sleep_hour = null;
    target.tv_deep_sleep_minute = null;
    target.tv_deep_sleep_hour = null;
    target.sleep_total_minute = null;
    target.tv_sleep_total_hour = null;
    target.tv_wake_up_hour = null;
    target.tv_wake_up_minutes = null;
    target.tv_yesterday_sleep = null;
    target.getTv_yesterday_minutes = null;
  }
}
