package com.quavovik.zhukeyunfuPaichusuo.ble_service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.quavovik.zhukeyunfuPaichusuo.service.BluetoothLeService;

/**
 * The band link as the pairing screen binds it. It is the same GATT client and the same link as
 * BluetoothLeService; its connection changes also arrive as the local broadcasts
 * co.megachps.chignonmonitor.ACTION_GATT_*.
 */
public class BleService extends BluetoothLeService {

    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Connects to the band at address; autoConnect is not used (the link is made directly).
     */
    public boolean connect(String address, boolean autoConnect) {
        return connect(address);
    }
}
