package com.quavovik.zhukeyunfuPaichusuo.ui.device;

/**
 * The pairing screen started by MineFragment, GuiderActivity and ConnectManagerActivity: the
 * existing DeviceListActivity (ButterKnife finds its injector through the superclass).
 */
public class DeviceScanActivity extends DeviceListActivity {
}
