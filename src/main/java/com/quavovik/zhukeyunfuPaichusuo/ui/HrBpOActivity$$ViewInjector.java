/*
 * Wires two click targets of HrBpOActivity, the left image and the share button, so that each
 * click is forwarded to the activity's single onClick, where the view id picks the action; reset
 * has nothing to release.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;

public class HrBpOActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HrBpOActivity target, Object source) {
    View view;
    // The quoted string only describes this binding in the error raised when the id is absent from
    // the layout.
    view = finder.findRequiredView(source, R.id.left_image, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.smart_bracelet_share, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(HrBpOActivity target) {
  }
}
