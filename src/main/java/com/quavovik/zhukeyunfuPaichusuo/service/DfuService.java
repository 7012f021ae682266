package com.quavovik.zhukeyunfuPaichusuo.service;

import android.app.Activity;

import com.quavovik.zhukeyunfuPaichusuo.ui.set.CheckUpdateActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Runs the Nordic DFU firmware update started by CheckUpdateActivity; tapping its progress
 * notification opens that screen again.
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return CheckUpdateActivity.class;
    }
}
