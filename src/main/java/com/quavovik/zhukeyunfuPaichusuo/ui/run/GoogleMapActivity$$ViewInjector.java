/*
 * Binds GoogleMapActivity's views from a layout that has already been set. inject looks up sixteen
 * ids through ButterKnife's Finder, casts each view to its field type and assigns it, then makes
 * the switch_map and location views forward clicks to target.onClick. reset puts null back into
 * the same sixteen fields but leaves the two click listeners attached. Because findRequiredView is
 * used for every id, a layout without one of these ids fails during inject instead of leaving a
 * null field.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.run;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.GpsRssiView;
import com.het.comres.widget.CommonTopBar;

public class GoogleMapActivity$$ViewInjector {
    /**
     * Each lookup is followed by a cast to the field's declared type, so an id that points to a
     * view of a different class fails right here.
     */
    public static void inject(ButterKnife.Finder finder, final GoogleMapActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_map_top, "field 'rl_map_top'");
        target.rl_map_top = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.tv_distance2, "field 'tv_distance2'");
        target.tv_distance2 = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_time2, "field 'tv_time2'");
        target.tv_time2 = (TextView) view;
        view = finder.findRequiredView(source, R.id.show_run, "field 'show_run'");
        target.show_run = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
        target.mCommonTopBar = (CommonTopBar) view;
        view = finder.findRequiredView(source, R.id.ll_sport_info, "field 'll_sport_info'");
        target.ll_sport_info = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.rl_time_info, "field 'rl_time_info'");
        target.rl_time_info = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.tv_time_info, "field 'tv_time_info'");
        target.tv_time_info = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_distance3, "field 'tv_distance3'");
        target.tv_distance3 = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_time3, "field 'tv_time3'");
        target.tv_time3 = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_speed3, "field 'tv_speed3'");
        target.tv_speed3 = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_expend, "field 'tv_expend'");
        target.tv_expend = (TextView) view;
        // The rl_map id is stored in the field named shareview, not in a field named after the id.
        view = finder.findRequiredView(source, R.id.rl_map, "field 'shareview'");
        target.shareview = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.cv_rssi, "field 'cv_rssi'");
        target.cv_rssi = (GpsRssiView) view;
        view = finder.findRequiredView(source, R.id.tv_km, "field 'tv_km'");
        target.tv_km = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_km2, "field 'tv_km2'");
        target.tv_km2 = (TextView) view;
        // Both click ids use the same kind of listener and call the single onClick, which tells
        // them apart by the clicked view's id.
        view = finder.findRequiredView(source, R.id.switch_map, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(
                                p0
                        );
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.location, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(
                                p0
                        );
                    }
                }
        );
    }

    /**
     * Only the view fields are cleared; the views still hold their click listeners, which keep a
     * reference to the target.
     */
    public static void reset(GoogleMapActivity target) {
        target.rl_map_top = null;
        target.tv_distance2 = null;
        target.tv_time2 = null;
        target.show_run = null;
        target.mCommonTopBar = null;
        target.ll_sport_info = null;
        target.rl_time_info = null;
        target.tv_time_info = null;
        target.tv_distance3 = null;
        target.tv_time3 = null;
        target.tv_speed3 = null;
        target.tv_expend = null;
        target.shareview = null;
        target.cv_rssi = null;
        target.tv_km = null;
        target.tv_km2 = null;
    }
}
