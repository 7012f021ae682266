/*
 * Wires click listeners onto the left_image and smart_bracelet_share views of a BloodOxActivity,
 * forwarding each click to the activity's onClick(View) so one method handles both, while reset
 * clears nothing.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.measure;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;

public class BloodOxActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BloodOxActivity target, Object source) {
    View view;
    // The description string is what ButterKnife reports if this required view is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.left_image, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.smart_bracelet_share, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(BloodOxActivity target) {
  }
}
