/*
 * Connects the sleep screen's layout to SleepActivity. inject looks up each view by resource id in
 * source and stores the title bar, title text, back button, share button and content container in
 * the activity's fields. It also gives the back, share, day, week and month views a listener that
 * hands the clicked view to target.onClick. reset clears the same five fields, so those fields
 * hold views only between a call to inject and a later call to reset.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;

public class SleepActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SleepActivity target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails when the id is absent, and the quoted text names the
    // field or method in that failure message.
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
    // Kept as a plain View because it is the container the activity replaces fragments into and
    // passes to the share call.
    view = finder.findRequiredView(source, R.id.sleep_content, "field 'mRootView'");
    target.mRootView = view;
    // The day, week and month tabs get only a listener and no field, because the activity looks
    // them up again for its own selection array.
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

  public static void reset(SleepActivity target) {
    target.commonTopBar = null;
    target.mTitle = null;
    target.mBack = null;
    target.mShare = null;
    target.mRootView = null;
  }
}
