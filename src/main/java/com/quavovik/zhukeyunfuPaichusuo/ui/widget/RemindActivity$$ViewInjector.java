/*
 * Binds RemindActivity's two TextView fields to the views with the remind_know and remind_no ids
 * in the given source. reset clears them again.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;

public class RemindActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.widget.RemindActivity target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is not found.
    view = finder.findRequiredView(source, R.id.remind_know, "field 'remind_know'");
    target.remind_know = (TextView) view;
    view = finder.findRequiredView(source, R.id.remind_no, "field 'remind_no'");
    target.remind_no = (TextView) view;
  }

  public static void reset(com.quavovik.zhukeyunfuPaichusuo.ui.widget.RemindActivity target) {
    target.remind_know = null;
    target.remind_no = null;
  }
}
