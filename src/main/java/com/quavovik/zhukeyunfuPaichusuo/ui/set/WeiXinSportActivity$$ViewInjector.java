/*
 * Binds WeiXinSportActivity's four view fields to their views by resource id in source, and sets
 * them back to null in reset. inject needs the activity's layout already set. findRequiredView
 * fails with the quoted field name in its message when an id is missing, and each cast assumes the
 * view has the declared widget type.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;

public class WeiXinSportActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.set.WeiXinSportActivity target, Object source) {
        target.mCommonTopBar = (com.het.comres.widget.CommonTopBar) finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
        target.tv_creating_qrcode = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_creating_qrcode, "field 'tv_creating_qrcode'");
        target.iv_qrcode = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_qrcode, "field 'iv_qrcode'");
        target.tv_hint = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_hint, "field 'tv_hint'");
    }

    public static void reset(com.quavovik.zhukeyunfuPaichusuo.ui.set.WeiXinSportActivity target) {
        target.mCommonTopBar = null;
        target.tv_creating_qrcode = null;
        target.iv_qrcode = null;
        target.tv_hint = null;
    }
}
