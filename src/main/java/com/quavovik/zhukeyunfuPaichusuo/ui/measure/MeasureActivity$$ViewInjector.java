/*
 * Wires MeasureActivity's view fields and click handling to the views found by resource id in the
 * given source. inject looks up each id with the Finder, casts the result to the field's type and
 * stores it in the target. For seven views it attaches a listener that forwards the click to
 * target.onClick. reset sets the stored fields back to null so the activity no longer holds those
 * views.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.measure;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.OneKeyView;
import com.het.comres.widget.CommonTopBar;

public class MeasureActivity$$ViewInjector {
    /**
     * Lookups run in a fixed order. The description string passed with each id names the field or
     * method being bound, and findRequiredView uses it in the error it reports when the id is
     * absent from source.
     */
    public static void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.measure.MeasureActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
        target.mCommonTopBar = (CommonTopBar) view;
        // This view is both stored in a field and used as a click source, so it gets a field
        // assignment and a listener.
        view = finder.findRequiredView(source, R.id.tv_one_key_measure, "field 'tv_one_key_measure' and method 'onClick'");
        target.tv_one_key_measure = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v) {
                        // Every listener calls the same target.onClick, which tells the clicked
                        // views apart by v.getId().
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.one_key_view, "field 'one_key_view'");
        target.one_key_view = (OneKeyView) view;
        view = finder.findRequiredView(source, R.id.tv_measure_time, "field 'tv_measure_time'");
        target.tv_measure_time = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_heart_rate, "field 'tv_heart_rate'");
        target.tv_heart_rate = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_blood_pressure, "field 'tv_blood_pressure'");
        target.tv_blood_pressure = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_blood_oxygen, "field 'tv_blood_oxygen'");
        target.tv_blood_oxygen = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_tired, "field 'tv_tired'");
        target.tv_tired = (TextView) view;
        // From here on, the views are bound only for clicks. They are not kept in fields, so reset
        // has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_heart_rate, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_blood_pressure, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_blood_oxygen, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_tired, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.right_img_two, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v) {
                        target.onClick(v);
                    }
                });
    }

    /**
     * Only the eight injected fields are nulled here. Listeners already set on the views are not
     * removed by this method.
     */
    public static void reset(com.quavovik.zhukeyunfuPaichusuo.ui.measure.MeasureActivity target) {
        target.mCommonTopBar = null;
        target.tv_one_key_measure = null;
        target.one_key_view = null;
        target.tv_measure_time = null;
        target.tv_heart_rate = null;
        target.tv_blood_pressure = null;
        target.tv_blood_oxygen = null;
        target.tv_tired = null;
    }
}
