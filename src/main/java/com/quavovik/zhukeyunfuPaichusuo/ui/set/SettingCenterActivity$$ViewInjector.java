/*
 * Binds SettingCenterActivity's top bar, password item and logout text from a view source through
 * ButterKnife's Finder, and routes clicks on the latter two to the activity's shared onClick;
 * reset nulls the same three fields.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.het.comres.view.layout.ItemLinearLayout;
import com.het.comres.widget.CommonTopBar;

public class SettingCenterActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.set.SettingCenterActivity target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the id is missing from the
        // source, so layout and field names must stay in step.
        view = finder.findRequiredView(source, R.id.common_top_bar, "field 'commonTopBar'");
        target.commonTopBar = (CommonTopBar) view;
        view = finder.findRequiredView(source, R.id.change_password, "field 'change_password' and method 'onClick'");
        target.change_password = (ItemLinearLayout) view;
        // Both listeners forward to the same target.onClick, which tells the two views apart by
        // id.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View view
                    ) {
                        target.onClick(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_logoout, "field 'tv_logoout' and method 'onClick'");
        target.tv_logoout = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View view
                    ) {
                        target.onClick(view);
                    }
                });
    }

    /**
     * Clears exactly the fields that inject sets, so the activity stops holding these views.
     */
    public static void reset(com.quavovik.zhukeyunfuPaichusuo.ui.set.SettingCenterActivity target) {
        target.commonTopBar = null;
        target.change_password = null;
        target.tv_logoout = null;
    }
}
