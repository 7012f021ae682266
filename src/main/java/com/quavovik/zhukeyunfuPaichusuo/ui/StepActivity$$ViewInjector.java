/*
 * Connects the step screen's layout to StepActivity. inject finds each view by id in source and
 * assigns the top bar, title, back button, share button and step_content container to the
 * activity's fields. It also attaches listeners to the back, share, day, week and month views that
 * pass the clicked view to target.onClick. reset nulls those five fields, so the fields are valid
 * only between inject and reset.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;

public class StepActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StepActivity target, Object source) {
    View view;
    // findRequiredView fails if the id is missing, and the quoted text identifies the field or
    // method in that error.
    view = finder.findRequiredView(source, R.id.smart_bracelet_topbar, "field 'commonTopBar'");
    target.commonTopBar = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.smart_bracelet_title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.left_image, "field 'mBack' and method 'onClick'");
    target.mBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.smart_bracelet_share, "field 'mShare' and method 'onClick'");
    target.mShare = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // step_content is the container the activity replaces fragments into, and it is also the view
    // the activity passes to the share call.
    view = finder.findRequiredView(source, R.id.step_content, "field 'mRootView'");
    target.mRootView = view;
    // The tabs get listeners only, and the activity finds them again with findViewById for its own
    // array.
    view = finder.findRequiredView(source, R.id.tv_day, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_week, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_month, "method 'onClick'");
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

  public static void reset(StepActivity target) {
    target.commonTopBar = null;
    target.mTitle = null;
    target.mBack = null;
    target.mShare = null;
    target.mRootView = null;
  }
}
