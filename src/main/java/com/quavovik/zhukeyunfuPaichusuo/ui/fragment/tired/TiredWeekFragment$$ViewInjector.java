package com.quavovik.zhukeyunfuPaichusuo.ui.fragment.tired;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.TimelineView;
import com.github.mikephil.charting.charts.BarChart;

/**
 * ButterKnife view injector for {@link TiredWeekFragment}.
 */
public class TiredWeekFragment$$ViewInjector {
    /**
     * Annotation processor-generated method that implements the view injection.
     *
     * @param finder generated accessor for View instances by resource ID.
     * @param target host class where views should be injected.
     * @param source object the views are looked up in.
     */
    public static void inject(ButterKnife.Finder finder, TiredWeekFragment target, Object source) {
        // findRequiredView fails when the layout lacks this id; the string names the field in that
        // error.
        View mChart = finder.findRequiredView(source, R.id.chart, "field 'mChart'");
        // The cast throws if the view with this id is not a BarChart, so the layout and field
        // types must match.
        target.mChart = (BarChart) mChart;
        View time_line_view = finder.findRequiredView(source, R.id.timeline, "field 'time_line_view'");
        target.time_line_view = (TimelineView) time_line_view;
        View tv_average_tired = finder.findRequiredView(source, R.id.tv_average_tired, "field 'tv_average_tired'");
        target.tv_average_tired = (TextView) tv_average_tired;
        View tv_highest_tired = finder.findRequiredView(source, R.id.tv_highest_tired, "field 'tv_highest_tired'");
        target.tv_highest_tired = (TextView) tv_highest_tired;
        View tv_lowest_tired = finder.findRequiredView(source, R.id.tv_lowest_tired, "field 'tv_lowest_tired'");
        target.tv_lowest_tired = (TextView) tv_lowest_tired;
        View heart_rate_state = finder.findRequiredView(source, R.id.heart_rate_state, "field 'heart_rate_state'");
        target.heart_rate_state = (TextView) heart_rate_state;
        View tv_health_detail = finder.findRequiredView(source, R.id.tv_health_detail, "field 'tv_health_detail'");
        target.tv_health_detail = (TextView) tv_health_detail;
    }

    /**
     * Annotation processor-generated method that implements the view resetting.
     *
     * @param target host class where views should be reset.
     */
    public static void reset(TiredWeekFragment target) {
        // Clears all seven injected fields together. Checking mChart alone therefore tells whether
        // the other views are still bound.
        target.mChart = null;
        target.time_line_view = null;
        target.tv_average_tired = null;
        target.tv_highest_tired = null;
        target.tv_lowest_tired = null;
        target.heart_rate_state = null;
        target.tv_health_detail = null;
    }
}
