/*
 * Binds the day heart-rate fragment's chart, timeline and five text views from its layout into the
 * fragment's package-private fields, and clears them again. ButterKnife.inject in the fragment's
 * onViewCreated reaches inject, and ButterKnife.reset in onDestroyView reaches reset, so the
 * fields hold views only between those two calls.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment.heartrate;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.TimelineView;
import com.github.mikephil.charting.charts.BarChart;

public class HeartRateDayFragment$$ViewInjector {
    /**
     * Each lookup uses findRequiredView, so a layout missing any of the seven ids fails here
     * instead of leaving a null field. The quoted text names the field in that failure, and the
     * found view is cast to the field's type.
     */
    public static void inject(ButterKnife.Finder finder, HeartRateDayFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.chart, "field 'mChart'");
        target.mChart = (BarChart) view;
        view = finder.findRequiredView(source, R.id.timeline, "field 'time_line_view'");
        target.time_line_view = (TimelineView) view;
        view = finder.findRequiredView(source, R.id.average_heart_rate_value, "field 'tv_average_heart_rate_value'");
        target.tv_average_heart_rate_value = (TextView) view;
        view = finder.findRequiredView(source, R.id.highest_heart_rate_value, "field 'tv_highest_heart_rate_value'");
        target.tv_highest_heart_rate_value = (TextView) view;
        view = finder.findRequiredView(source, R.id.lowest_heart_rate_value, "field 'tv_lowest_heart_rate_value'");
        target.tv_lowest_heart_rate_value = (TextView) view;
        view = finder.findRequiredView(source, R.id.heart_rate_state, "field 'heart_rate_state'");
        target.heart_rate_state = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_health_detail, "field 'tv_health_detail'");
        target.tv_health_detail = (TextView) view;
    }

    /**
     * Nulling every field lets the fragment's mChart null check tell that its view is gone.
     */
    public static void reset(HeartRateDayFragment target) {
        target.mChart = null;
        target.time_line_view = null;
        target.tv_average_heart_rate_value = null;
        target.tv_highest_heart_rate_value = null;
        target.tv_lowest_heart_rate_value = null;
        target.heart_rate_state = null;
        target.tv_health_detail = null;
    }
}
