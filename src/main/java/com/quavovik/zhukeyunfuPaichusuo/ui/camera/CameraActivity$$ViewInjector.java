/*
 * Looks up the camera screen's views by resource id and stores five of them in the activity's
 * fields. Clicks from five views are sent to the activity's single onClick, which tells them apart
 * by view id. reset nulls the stored fields so the activity holds no views after it ends.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.camera;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;

public class CameraActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with the quoted description when the id is missing from
   * source, so the layout must contain every id used here. target is final because each anonymous
   * listener captures it.
   */
  public static void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.camera.CameraActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = (com.linj.camera.view.CameraContainer) view;
    view = finder.findRequiredView(source, R.id.flashBtn, "field 'flashBtn' and method 'onClick'");
    target.flashBtn = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_thumbnail, "field 'mThumbView' and method 'onClick'");
    target.mThumbView = (com.linj.album.view.FilterImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // This view is stored in a field but, unlike the views around it, gets no click listener.
    target.camera_library = (android.widget.ImageView) finder.findRequiredView(source, R.id.camera_library, "field 'camera_library'");
    view = finder.findRequiredView(source, R.id.btn_takephoto, "field 'btn_takephoto' and method 'onClick'");
    target.btn_takephoto = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The flip and back views get listeners only and are never kept in a field, so reset has
    // nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.camera_flip, "method 'onClick'");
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
  public static void reset(com.quavovik.zhukeyunfuPaichusuo.ui.camera.CameraActivity target) {
    target.mContainer = null;
    target.flashBtn = null;
    target.mThumbView = null;
    target.camera_library = null;
    target.btn_takephoto = null;
  }
}
