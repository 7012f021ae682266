package com.quavovik.zhukeyunfuPaichusuo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keep-alive service started by MainActivity: it does no work and asks the system to restart it
 * when killed, so the app's process (band connection, notification forwarding) stays around.
 */
public class RogueBackGroundService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
