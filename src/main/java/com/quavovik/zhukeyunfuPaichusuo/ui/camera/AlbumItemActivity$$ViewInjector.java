/*
 * Binds AlbumItemActivity's photo viewer views to its fields, wires four clickable views to its
 * onClick handler, and lets reset null those fields again. inject resolves every id in source,
 * casts each view to its field type, and attaches listeners that forward the view to
 * target.onClick, which switches on the id.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.camera;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.linj.album.view.AlbumViewPager;

public class AlbumItemActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.camera.AlbumItemActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is missing and names the field in its message. Injection
    // stops at the first missing id, leaving the remaining fields unset.
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = (View) view;
    view = finder.findRequiredView(source, R.id.albumviewpager, "field 'mViewPager'");
    target.mViewPager = (AlbumViewPager) view;
    view = finder.findRequiredView(source, R.id.photo_count, "field 'mCountView'");
    target.mCountView = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_topbar, "field 'rl_topbar'");
    target.rl_topbar = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onClick'");
    target.tv_delete = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_share, "field 'tv_share' and method 'onClick'");
    target.tv_share = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // iv_back and btn_take_photo get only a click listener and no field, so the activity has to
    // look them up itself, as onSingleTap does with findViewById.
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
    view = finder.findRequiredView(source, R.id.btn_take_photo, "method 'onClick'");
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
   * Nulls only the seven fields; iv_back and btn_take_photo have none to clear, and every listener
   * remains on its view.
   */
  public static void reset(com.quavovik.zhukeyunfuPaichusuo.ui.camera.AlbumItemActivity target) {
    target.root = null;
    target.mViewPager = null;
    target.mCountView = null;
    target.rl_topbar = null;
    target.ll_bottom = null;
    target.tv_delete = null;
    target.tv_share = null;
  }
}
