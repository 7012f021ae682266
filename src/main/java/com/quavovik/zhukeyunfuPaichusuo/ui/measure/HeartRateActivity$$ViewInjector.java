/*
 * Binds the activity's back and share views to its single onClick method; inject must run after
 * the layout is set, because each view is looked up by id and a missing one fails.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.measure;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;

// Generated code from Butter Knife. Do not modify!
public class HeartRateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HeartRateActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_image, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // The clicked view is forwarded unchanged, so onClick can tell both views apart by id.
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

  public static void reset(HeartRateActivity target) {
  }
}
