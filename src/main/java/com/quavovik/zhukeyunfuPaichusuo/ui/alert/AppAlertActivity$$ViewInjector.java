/*
 * Connects AppAlertActivity to its layout. inject looks up the top bar and eight switch rows by
 * resource id and stores each in the activity's matching field. It also attaches a listener to
 * every row that passes the tapped view to the activity's single onClick. reset nulls the same
 * nine fields. inject must run before the activity reads any of these fields, since initView and
 * initTitleBar use them directly.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.alert;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.ItemRelativeLayout;
import com.het.comres.widget.CommonTopBar;

public class AppAlertActivity$$ViewInjector {
    /**
     * The finder searches source for each id, and target receives the found views. target is final
     * so each anonymous listener below can capture it.
     */
    public static void inject(ButterKnife.Finder finder, final AppAlertActivity target, Object source) {
        View view;
        // findRequiredView throws an error naming the quoted field when the id is absent from
        // source, so a layout missing one of these ids stops injection at that point instead of
        // leaving that field null.
        view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
        // The cast assumes the view under this id is a CommonTopBar; a different widget type under
        // the same id throws ClassCastException here.
        target.mCommonTopBar = (CommonTopBar) view;
        view = finder.findRequiredView(source, R.id.ir_weixin_noti, "field 'ir_weixin_noti' and method 'onClick'");
        target.ir_weixin_noti = (ItemRelativeLayout) view;
        // All eight rows get the same forwarding listener. The activity's onClick tells rows apart
        // only by v.getId(), so the view's id decides which switch toggles.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(
                                v);
                    }
                });
        view = finder.findRequiredView(source, R.id.ir_qq_noti, "field 'ir_qq_noti' and method 'onClick'");
        target.ir_qq_noti = (ItemRelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(
                                v);
                    }
                });
        view = finder.findRequiredView(source, R.id.ir_weibo_noti, "field 'ir_weibo_noti' and method 'onClick'");
        target.ir_weibo_noti = (ItemRelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(
                                v);
                    }
                });
        view = finder.findRequiredView(source, R.id.ir_facebook_noti, "field 'ir_facebook_noti' and method 'onClick'");
        target.ir_facebook_noti = (ItemRelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(
                                v);
                    }
                });
        view = finder.findRequiredView(source, R.id.ir_twitter_noti, "field 'ir_twitter_noti' and method 'onClick'");
        target.ir_twitter_noti = (ItemRelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(
                                v);
                    }
                });
        view = finder.findRequiredView(source, R.id.ir_whatsapp_noti, "field 'ir_whatsapp_noti' and method 'onClick'");
        target.ir_whatsapp_noti = (ItemRelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(
                                v);
                    }
                });
        view = finder.findRequiredView(source, R.id.ir_line, "field 'ir_line' and method 'onClick'");
        target.ir_line = (ItemRelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(
                                v);
                    }
                });
        view = finder.findRequiredView(source, R.id.ir_kakaotalk, "field 'ir_kakaotalk' and method 'onClick'");
        target.ir_kakaotalk = (ItemRelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(
                                v);
                    }
                });
    }

    /**
     * Clears the nine references set by inject. Click listeners attached in inject stay on the
     * views themselves.
     */
    public static void reset(AppAlertActivity target) {
        target.mCommonTopBar = null;
        target.ir_weixin_noti = null;
        target.ir_qq_noti = null;
        target.ir_weibo_noti = null;
        target.ir_facebook_noti = null;
        target.ir_twitter_noti = null;
        target.ir_whatsapp_noti = null;
        target.ir_line = null;
        target.ir_kakaotalk = null;
    }
}
