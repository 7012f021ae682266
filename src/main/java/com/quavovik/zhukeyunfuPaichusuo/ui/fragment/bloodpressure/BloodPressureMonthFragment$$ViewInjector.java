/*
 * Binds the seven views of the blood pressure month screen to fields of
 * BloodPressureMonthFragment, and later clears them. inject resolves each view by resource id
 * through the ButterKnife finder and casts it to its field's type. reset nulls the same fields, so
 * no views stay referenced after the fragment's view is destroyed. The quoted names appear only in
 * the finder's message for a missing view.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment.bloodpressure;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.TimelineView;
import com.github.mikephil.charting.charts.BarChart;

public class BloodPressureMonthFragment$$ViewInjector  {
    /**
     * findRequiredView throws when an id is missing, so a completed inject leaves all seven fields
     * non-null. A view of the wrong class fails at its cast.
     */
    public static void inject(ButterKnife.Finder finder, final BloodPressureMonthFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.chart, "field 'mChart'");
        target.mChart = (BarChart) view;
        view = finder.findRequiredView(source, R.id.timeline, "field 'time_line_view'");
        target.time_line_view = (TimelineView) view;
        view = finder.findRequiredView(source, R.id.tv_average_blood_pressure, "field 'tv_average_blood_pressure'");
        target.tv_average_blood_pressure = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_highest_blood_pressure, "field 'tv_highest_blood_pressure'");
        target.tv_highest_blood_pressure = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_lowest_blood_pressure, "field 'tv_lowest_blood_pressure'");
        target.tv_lowest_blood_pressure = (TextView) view;
        view = finder.findRequiredView(source, R.id.blood_pressure_state, "field 'blood_pressure_state'");
        target.blood_pressure_state = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_health_detail, "field 'tv_health_detail'");
        target.tv_health_detail = (TextView) view;
    }

    /**
     * Has to mirror inject field for field. Otherwise a detached view stays reachable from the
     * fragment.
     */
    public static void reset(BloodPressureMonthFragment target) {
        target.mChart = null;
        target.time_line_view = null;
        target.tv_average_blood_pressure = null;
        target.tv_highest_blood_pressure = null;
        target.tv_lowest_blood_pressure = null;
        target.blood_pressure_state = null;
        target.tv_health_detail = null;
    }
}
