/*
 * Binds the seven view fields of StepMonthFragment. inject looks up each view by resource id in
 * the source and casts it into the matching package-visible field. reset sets the same seven
 * fields back to null. The fragment reaches these through ButterKnife.inject in onViewCreated and
 * ButterKnife.reset in onDestroyView, so the fields hold views only between those two calls.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment.step;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.TimelineView;
import com.github.mikephil.charting.charts.BarChart;

public class StepMonthFragment$$ViewInjector {
    /**
     * findRequiredView fails instead of returning null when an id is absent from the layout, and
     * the quoted text names the field in that failure message.
     */
    public static void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.fragment.step.StepMonthFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.chart, "field 'mChart'");
        target.mChart = (BarChart) view;
        view = finder.findRequiredView(source, R.id.timeline, "field 'time_line_view'");
        target.time_line_view = (TimelineView) view;
        view = finder.findRequiredView(source, R.id.tv_health_detail, "field 'mHealthDeatail'");
        target.mHealthDeatail = (TextView) view;

        view = finder.findRequiredView(source, R.id.walk_count, "field 'walk_count'");
        target.walk_count = (TextView) view;
        view = finder.findRequiredView(source, R.id.mileage_value, "field 'mileage_value'");
        target.mileage_value = (TextView) view;
        view = finder.findRequiredView(source, R.id.cal_value, "field 'cal_value'");
        target.cal_value = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_distanceUnit, "field 'tv_distanceUnit'");
        target.tv_distanceUnit = (TextView) view;
    }

    /**
     * Any field that inject sets needs a matching null here, so the fragment drops every reference
     * to the old view tree.
     */
    public static void reset(com.quavovik.zhukeyunfuPaichusuo.ui.fragment.step.StepMonthFragment target) {
        target.mChart = null;
        target.time_line_view = null;
        target.mHealthDeatail = null;

        target.walk_count = null;
        target.mileage_value = null;
        target.cal_value = null;
        target.tv_distanceUnit = null;
    }
}
