/*
 * Finds the album screen's views by resource id and stores eight of them in
 * CameraLibraryActivity's fields. Listeners on five views all forward to the activity's onClick,
 * which branches on the view id. reset nulls the same eight fields.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.camera;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;

public class CameraLibraryActivity$$ViewInjector {
  /**
   * findRequiredView fails with the quoted description when an id is missing from source, so every
   * id here must exist in the layout. target is final because the listener classes capture it.
   */
  public static void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.camera.CameraLibraryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_navi, "field 'rl_navi'");
    target.rl_navi = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_select, "field 'rl_select'");
    target.rl_select = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_select, "field 'tv_select' and method 'onClick'");
    target.tv_select = (android.widget.TextView) view;
    // Every listener calls the same onClick with the clicked view, so a view added here also needs
    // a case for its id in that switch.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The count label and the grid are stored without a listener; the grid's item clicks are set
    // up in the activity itself.
    target.tv_selected_count = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_selected_count, "field 'tv_selected_count'");
    view = finder.findRequiredView(source, R.id.tv_select_all, "field 'tv_select_all' and method 'onClick'");
    target.tv_select_all = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mAlbumView = (com.linj.album.view.AlbumGridView) finder.findRequiredView(source, R.id.albumview, "field 'mAlbumView'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onClick'");
    target.tv_delete = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Cancel and back are clickable but never stored, so reset has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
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
  /**
   * Runs when the activity calls ButterKnife.reset in onDestroy. The listeners set above are left
   * on their views.
   */
  public static void reset(com.quavovik.zhukeyunfuPaichusuo.ui.camera.CameraLibraryActivity target) {
    target.rl_navi = null;
    target.rl_select = null;
    target.tv_select = null;
    target.tv_selected_count = null;
    target.tv_select_all = null;
    target.mAlbumView = null;
    target.ll_bottom = null;
    target.tv_delete = null;
  }
}
