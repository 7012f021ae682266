/*
 * Binds the eight views of the device-list screen from its layout into the activity's fields, and
 * clears them again.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.het.comres.widget.CommonTopBar;

public class DeviceListActivity$$ViewInjector {
    /**
     * Each id is looked up in source and cast to the field's type; a missing required view fails
     * with the quoted field description. ButterKnife.inject runs this from the activity's
     * onCreate.
     */
    public static void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.device.DeviceListActivity target, Object source) {
        View view = finder.findRequiredView(source, R.id.ll_linkinga, "field 'll_linkinga'");
        target.ll_linkinga = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_linkingb, "field 'll_linkingb'");
        target.ll_linkingb = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.devicelist_iv_band, "field 'devicelist_iv_band'");
        target.devicelist_iv_band = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_device_hint, "field 'mTv_device_hint'");
        target.mTv_device_hint = (TextView) view;
        view = finder.findRequiredView(source, R.id.lv_devices, "field 'mLv_devices'");
        target.mLv_devices = (ListView) view;
        view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
        target.mCommonTopBar = (CommonTopBar) view;
        view = finder.findRequiredView(source, R.id.tv_nofind_device, "field 'tv_nofind_device'");
        target.tv_nofind_device = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_search, "field 'tv_search'");
        target.tv_search = (TextView) view;
    }

    /**
     * Nulls every bound field, so the activity holds no view references once ButterKnife.reset has
     * run in onDestroy.
     */
    public static void reset(com.quavovik.zhukeyunfuPaichusuo.ui.device.DeviceListActivity target) {
        target.ll_linkinga = null;
        target.ll_linkingb = null;
        target.devicelist_iv_band = null;
        target.mTv_device_hint = null;
        target.mLv_devices = null;
        target.mCommonTopBar = null;
        target.tv_nofind_device = null;
        target.tv_search = null;
    }
}
