/*
 * Binds the views of CheckUpdateActivity's layout to the activity's fields, and unbinds them
 * again. inject looks up each view by resource id in source through the ButterKnife finder, casts
 * it to the field's type and stores it on target. The bt_update button also gets a click listener
 * that forwards to target.onClick. reset nulls the same ten fields, so the views are usable only
 * between inject and reset.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.CircleView;
import com.het.comres.widget.CommonTopBar;

public class CheckUpdateActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CheckUpdateActivity target, Object source) {
        View view;
        // findRequiredView takes a description string that ButterKnife uses in its error when the
        // id is not in the layout, instead of returning null.
        view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
        target.mCommonTopBar = (CommonTopBar) view;
        view = finder.findRequiredView(source, R.id.tv_version_name, "field 'tv_version_name'");
        target.tv_version_name = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_current_version, "field 'mTv_current_version'");
        target.mTv_current_version = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_latest_version, "field 'mTv_latest_version'");
        target.mTv_latest_version = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_version_state, "field 'tv_version_state'");
        target.tv_version_state = (TextView) view;
        view = finder.findRequiredView(source, R.id.rl_latest_version, "field 'rl_latest_version'");
        target.rl_latest_version = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.bt_update, "field 'mtv_update' and method 'onClick'");
        target.mtv_update = (Button) view;
        // The clicked view is passed through, so the activity's onClick can switch on its id.
        view.setOnClickListener(
        new View.OnClickListener() {
          public void onClick(
            android.view.View p0
          ) {
            target.onClick(p0);
          }
        });
        target.tv_update_warn = (TextView) finder.findRequiredView(source, R.id.tv_update_warn, "field 'tv_update_warn'");
        view = finder.findRequiredView(source, R.id.view2, "field 'view2'");
        target.view2 = (View) view;
        target.pb_update = (CircleView) finder.findRequiredView(source, R.id.pb_update, "field 'pb_update'");
    }

    /**
     * Clears exactly the fields set in inject, dropping the activity's references to the old view
     * tree.
     */
    public static void reset(CheckUpdateActivity target) {
        target.mCommonTopBar = null;
        target.tv_version_name = null;
        target.mTv_current_version = null;
        target.mTv_latest_version = null;
        target.tv_version_state = null;
        target.rl_latest_version = null;
        target.mtv_update = null;
        target.tv_update_warn = null;
        target.view2 = null;
        target.pb_update = null;
    }
}
