/*
 * Binds the views of the inflated health layout to the fields of HealthFragment and clears them
 * again. inject looks up each required view ID through the ButterKnife Finder in the given source,
 * casts it to the field's declared type and stores it on the target. It then attaches a click
 * listener that forwards to the fragment's onClick. reset nulls the same fields, so the fragment
 * calls inject once its view exists and reset when it is torn down.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.home.HomeBloodOxygenView;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.home.HomeBloodPressureView;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.home.HomeHeartRateView;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.home.HomeSleepView;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.home.HomeStepCountView;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.home.HomeTiredView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.het.comres.widget.CommonTopBar;

public class HealthFragment$$ViewInjector {
  /**
   * findRequiredView fails when an ID is absent from source, and the quoted text names the field
   * or method that needed it. Each cast assumes the layout declares that ID with a compatible view
   * class.
   */
  public static void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.fragment.HealthFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = (CommonTopBar) view;
    view = finder.findRequiredView(source, R.id.home_step_count_view, "field 'home_step_count_view'");
    target.home_step_count_view = (HomeStepCountView) view;
    view = finder.findRequiredView(source, R.id.home_sleep_view, "field 'home_sleep_view'");
    target.home_sleep_view = (HomeSleepView) view;
    view = finder.findRequiredView(source, R.id.home_heart_rate_view, "field 'home_heart_rate_view'");
    target.home_heart_rate_view = (HomeHeartRateView) view;
    view = finder.findRequiredView(source, R.id.home_blood_pressure_view, "field 'home_blood_pressure_view'");
    target.home_blood_pressure_view = (HomeBloodPressureView) view;
    view = finder.findRequiredView(source, R.id.home_blood_oxygen_view, "field 'home_blood_oxygen_view'");
    target.home_blood_oxygen_view = (HomeBloodOxygenView) view;
    view = finder.findRequiredView(source, R.id.home_tired_view, "field 'home_tired_view'");
    target.home_tired_view = (HomeTiredView) view;
    view = finder.findRequiredView(source, R.id.ptrs, "field 'ptrs'");
    target.ptrs = (PullToRefreshScrollView) view;
    view = finder.findRequiredView(source, R.id.pull_to_refresh_image, "field 'mPullToRefreshImage'");
    target.mPullToRefreshImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.fl_r, "field 'fl_r'");
    target.fl_r = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
    // Only the left_click view gets a listener. It is not kept in a field, so reset has nothing of
    // it to clear.
    view = finder.findRequiredView(source, R.id.left_click, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls every field that inject set, in the same order, so the fragment no longer holds views
   * after its layout goes away. The click listener stays attached to its view.
   */
  public static void reset(com.quavovik.zhukeyunfuPaichusuo.ui.fragment.HealthFragment target) {
    target.mCommonTopBar = null;
    target.home_step_count_view = null;
    target.home_sleep_view = null;
    target.home_heart_rate_view = null;
    target.home_blood_pressure_view = null;
    target.home_blood_oxygen_view = null;
    target.home_tired_view = null;
    target.ptrs = null;
    target.mPullToRefreshImage = null;
    target.fl_r = null;
    target.view = null;
  }
}
