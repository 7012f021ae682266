/*
 * Binds TireActivity's views for ButterKnife. inject looks up each required view by id in source,
 * casts it into the matching field of target, and sends clicks on the left image and the share
 * button to target.onClick. reset later clears the five fields.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.measure;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.CircleView;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.hr_bpo.TiredScrollView;

public class TireActivity$$ViewInjector {
  /**
   * Each string names the field or method that findRequiredView reports when the id is missing
   * from source. A view of the wrong class fails at the cast that follows it.
   */
  public static void inject(ButterKnife.Finder finder, final TireActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scroll, "field 'scrollViewTired'");
    target.scrollViewTired = (TiredScrollView) view;
    view = finder.findRequiredView(source, R.id.circle_tired_progress, "field 'circle_tired_progress'");
    target.circle_tired_progress = (CircleView) view;
    view = finder.findRequiredView(source, R.id.data, "field 'data'");
    target.data = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_a, "field 'time_a'");
    target.time_a = (TextView) view;
    view = finder.findRequiredView(source, R.id.button1, "field 'button1'");
    target.button1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.left_image, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {      
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.smart_bracelet_share, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {      
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set by inject stay attached to
   * their views.
   */
  public static void reset(TireActivity target) {
    target.scrollViewTired = null;
    target.circle_tired_progress = null;
    target.data = null;
    target.time_a = null;
    target.button1 = null;
  }
}
