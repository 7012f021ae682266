/*
 * Binds the views of AboutActivity's layout into its fields and routes clicks on the two item rows
 * to the activity's onClick. inject fills the fields from a source view tree, and reset clears
 * them again.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.het.comres.view.layout.ItemLinearLayout;
import com.het.comres.widget.CommonTopBar;

public class AboutActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a missing id fails inside the finder rather than
   * leaving a null field. The quoted text names the field for that failure message.
   */
  public static void inject(ButterKnife.Finder finder, final AboutActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = (CommonTopBar) view;
    view = finder.findRequiredView(source, R.id.tv_versionName, "field 'mTv_versionName'");
    target.mTv_versionName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_updatetime, "field 'mTv_updatetime'");
    target.mTv_updatetime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_installtime, "field 'mTv_installtime'");
    target.mTv_installtime = (TextView) view;
    // The version-detection row is both stored and wired to onClick, which switches on the view id
    // to tell it apart from the help row.
    view = finder.findRequiredView(source, R.id.item_version_detection, "field 'item_version' and method 'onClick'");
    target.item_version = (ItemLinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_version_help, "field 'itemVersionHelp' and method 'onClick'");
    target.itemVersionHelp = (ItemLinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(AboutActivity target) {
    target.mCommonTopBar = null;
    target.mTv_versionName = null;
    target.mTv_updatetime = null;
    target.mTv_installtime = null;
    target.item_version = null;
    target.itemVersionHelp = null;
  }
}
