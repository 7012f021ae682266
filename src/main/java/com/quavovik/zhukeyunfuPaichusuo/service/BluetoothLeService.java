/*
 * Keeps one static BLE link and the queue and state that go with it. Every bound instance works on
 * it, and setUp, called from onCreate, registers the receivers that feed it. A connect goes
 * through onConnectionStateChange, onLinkUp and discoverServices, then enableNotification, then
 * the descriptor write, then onReady, which starts draining the write queue. Each GATT callback is
 * posted to the main-looper Handler, so the callbacks change queue and state on the main thread.
 * Frames from CommandManager arrive through the command receiver and are written one piece per
 * onCharacteristicWrite. Notifications are joined into frames by onNotified and dispatched by
 * handleFrame, which stores readings with LitePal, uploads them through NetHelper and posts
 * EventBus events.
 */
package com.quavovik.zhukeyunfuPaichusuo.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.chignon.BroadcastData;
import com.quavovik.zhukeyunfuPaichusuo.chignon.DataPacket;
import com.quavovik.zhukeyunfuPaichusuo.manager.CommandManager;
import com.quavovik.zhukeyunfuPaichusuo.manager.LocalDataSaver;
import com.quavovik.zhukeyunfuPaichusuo.model.BOModel;
import com.quavovik.zhukeyunfuPaichusuo.model.BPModel;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.model.HRModel;
import com.quavovik.zhukeyunfuPaichusuo.model.SleepModel;
import com.quavovik.zhukeyunfuPaichusuo.model.StepAndSleepModel;
import com.quavovik.zhukeyunfuPaichusuo.model.event.BaseEvent;
import com.quavovik.zhukeyunfuPaichusuo.model.event.UpdateEvent;
import com.quavovik.zhukeyunfuPaichusuo.model.packet.BatteryPacket;
import com.quavovik.zhukeyunfuPaichusuo.model.packet.VersionPacket;
import com.quavovik.zhukeyunfuPaichusuo.net.NetHelper;
import com.quavovik.zhukeyunfuPaichusuo.utils.DataHandlerUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import de.greenrobot.event.EventBus;

/**
 * GATT client of the band. There is one link per process: every bound instance (this service,
 * bound by MainActivity, and BleService, bound by the pairing screen) shares it, so a band paired
 * on the pairing screen stays connected for the rest of the app.
 * <p>
 * The band offers a UART-like service: the app writes command frames (from CommandManager, sent
 * in-process as the local broadcast ACTION_SEND_DATA_TO_BLE) to the write characteristic, in
 * pieces of at most 20 bytes, one write at a time; the band answers with notifications on the
 * notify characteristic. Each notified frame is "AB 00 len FF opcode ...", len being the frame
 * size minus 3. Replies understood here (byte index in the frame):
 * <ul>
 * <li>0x91 battery: [5] flag, [6] charging 0/1, [7] percent;</li>
 * <li>0x92 version: [5] status (0xC0 = new sleep format), [6] main, [7] sub version, [8] band type;</li>
 * <li>0x51 sync records ([5] kind): 0x08 today's steps/calories/sleep totals, 0x11 heart rate,
 * 0x12 blood oxygen, 0x14 blood pressure (each [6..10] yy-2000, MM, dd, HH, mm, then the values),
 * 0x20 steps of one hour ([6..10] time, [11..13] steps, [14..16] calories);</li>
 * <li>0x52 sleep record: [5] flag, [6..10] start yy-2000, MM, dd, HH, mm, [11] sleep id
 * (1 light, 2 deep), [12..13] minutes;</li>
 * <li>0x31 live reading: [5] measure type (9/10 heart rate, 17/18 blood oxygen, 33/34 blood
 * pressure), [6] value, [7] low pressure;</li>
 * <li>0x32 one-key result: [5] flag, [6] heart rate, [7] blood oxygen, [8]/[9] high/low
 * pressure, [10] fatigue type 1..4;</li>
 * <li>0x79 the band was shaken (camera shutter; only broadcast as data).</li>
 * </ul>
 */
public class BluetoothLeService extends Service {

    private static final String TAG = "BluetoothLeService";

    /**
     * These values are mirrored into mConnectionState of every bound instance by setState.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    /**
     * The broadcast method sends these actions only to this app's own package.
     */
    public final static String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public final static String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";
    /**
     * Sent, restricted to this package, each time a battery reply is parsed; the level itself is
     * in AppApplication.batteryPercent.
     */
    public final static String ACTION_BAND_BATTERY = "com.quavovik.zhukeyunfu.BAND_BATTERY";

    /** The same events for the pairing screen, sent through LocalBroadcastManager. */
    public final static String LOCAL_PREFIX = "co.megachps.chignonmonitor.";
    /**
     * Sent when the discovered device lacks the service or one of its two characteristics; the
     * link is then dropped.
     */
    public final static String DEVICE_DOES_NOT_SUPPORT_UART = LOCAL_PREFIX + "DEVICE_DOES_NOT_SUPPORT_UART";

    /** Command frames from CommandManager (local broadcast). */
    public final static String ACTION_SEND_DATA_TO_BLE = "ACTION_SEND_DATA_TO_BLE";
    public final static String EXTRA_SEND_DATA_TO_BLE = "EXTRA_SEND_DATA_TO_BLE";
    /** Sync records handed to LocalDataSaver (local broadcast, extra "command"). */
    public final static String ACTION_SYNC_RECORD = "com.quavovik.zhukeyunfu.SYNC_RECORD";

    /**
     * enableNotification requires both the write and the notify characteristic under this service.
     */
    public final static UUID SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public final static UUID WRITE_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public final static UUID NOTIFY_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * The standard Client Characteristic Configuration descriptor; writing
     * ENABLE_NOTIFICATION_VALUE to it turns notifications on at the device.
     */
    public final static UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * A frame is split into pieces of this size. For example, 45 bytes go out as 20, 20 and 5.
     */
    private static final int CHUNK = 20;

    // ---- the one link of the process ----
    private static Context sContext;
    /**
     * The main-looper handler that every GATT callback hops to.
     */
    private static Handler sHandler;
    /**
     * The current GATT object, or null when there is no link.
     */
    private static BluetoothGatt sGatt;
    /**
     * The address of the last connect. It lets a repeated connect be skipped, and it tags stored
     * sleep rows.
     */
    private static String sAddress;
    private static int sState = STATE_DISCONNECTED;
    /**
     * Set once notifications are enabled; queued pieces are not written before that.
     */
    private static boolean sReady;
    /**
     * True while one write is waiting for its onCharacteristicWrite, which keeps to one write at a
     * time.
     */
    private static boolean sWriting;
    private static final LinkedList<byte[]> sQueue = new LinkedList<>();
    /**
     * The start of a frame that was cut across notifications, kept until the next notification
     * arrives.
     */
    private static byte[] sPartial;
    /**
     * Lets setState update the mConnectionState field of every live instance.
     */
    private static final List<BluetoothLeService> sInstances = new ArrayList<>();

    /** 0 disconnected, 1 connecting, 2 connected (same for every bound instance). */
    public int mConnectionState = STATE_DISCONNECTED;

    /**
     * Set by initialize for each instance; connect needs it in order to get the remote device.
     */
    private BluetoothAdapter mBluetoothAdapter;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (sInstances) {
            // Registered so later state changes reach this instance too.
            sInstances.add(this);
        }
        // A new instance starts with the state of the link that already exists.
        mConnectionState = sState;
        // Called with the application context, so every instance after the first in the same
        // application returns at once.
        setUp(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        synchronized (sInstances) {
            // The instance stops receiving state updates; the shared link is not closed here.
            sInstances.remove(this);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started after a firmware update: the band restarts, so connect to it again.
        initialize();
        // The band address is saved under the account ID. A reconnect happens only when no link is
        // up or being made.
        String address = SPUtils.getString(this, AppApplication.baseInfo.ID, "");
        if (!"".equals(address) && sState == STATE_DISCONNECTED) {
            connect(address);
        }
        // The system does not restart the service on its own if it is killed.
        return START_NOT_STICKY;
    }

    private static BroadcastReceiver sCommandReceiver;
    private static BroadcastReceiver sDbChangedReceiver;
    private static LocalDataSaver sDataSaver;
    private static UnbindListener sUnbindListener;

    /**
     * Registers, once per application, the receivers of the command frames, of the sync records
     * (LocalDataSaver) and of its "db changed" notice, and the unbind-event subscriber.
     */
    private static synchronized void setUp(Context appContext) {
        // The same application means the receivers are already registered.
        if (sContext == appContext) {
            return;
        }
        if (sContext != null) {
            // a new Application (a new run in the same process): start from a clean link
            LocalBroadcastManager old = LocalBroadcastManager.getInstance(sContext);
            // Everything registered for the old context is removed before the new one is set up,
            // and then the link is closed.
            old.unregisterReceiver(sCommandReceiver);
            old.unregisterReceiver(sDataSaver);
            try {
                // Android throws IllegalArgumentException when the receiver was not registered on
                // this context; that is only logged.
                sContext.unregisterReceiver(sDbChangedReceiver);
            } catch (IllegalArgumentException e) {
                Log.d(TAG, e.toString());
            }
            EventBus.getDefault().unregister(sUnbindListener);
            closeLink();
            sAddress = null;
            sState = STATE_DISCONNECTED;
        }
        sContext = appContext;
        sHandler = new Handler(Looper.getMainLooper());
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(appContext);
        sCommandReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The frame is taken from the intent's extra; a null or empty frame is ignored by
                // write.
                write(intent.getByteArrayExtra(EXTRA_SEND_DATA_TO_BLE));
            }
        };
        lbm.registerReceiver(sCommandReceiver, new IntentFilter(ACTION_SEND_DATA_TO_BLE));
        // LocalDataSaver is the receiver that stores sync records sent with ACTION_SYNC_RECORD.
        sDataSaver = new LocalDataSaver();
        lbm.registerReceiver(sDataSaver, new IntentFilter(ACTION_SYNC_RECORD));
        sDbChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.DB_CHANGE));
            }
        };
        IntentFilter dbChanged = new IntentFilter(LocalDataSaver.ACTION_DATA_BASE_CHANGED);
        // From API 33 the receiver is registered as not exported, so only broadcasts from inside
        // the app reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(sDbChangedReceiver, dbChanged, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(sDbChangedReceiver, dbChanged);
        }
        sUnbindListener = new UnbindListener();
        EventBus.getDefault().register(sUnbindListener);
    }

    /** Drops the link when a screen unbinds the band. */
    public static class UnbindListener {
        /**
         * disconnect() leads to a STATE_DISCONNECTED callback, which then closes the link and
         * sends the events.
         */
        public void onEventMainThread(BaseEvent event) {
            if (event.getEventType() == BaseEvent.EventType.UNBIND_DEVICE && sGatt != null) {
                sGatt.disconnect();
            }
        }
    }

    /**
     * Returns false when the device has no Bluetooth manager or adapter.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            Log.e(TAG, "Unable to initialize BluetoothManager.");
            return false;
        }
        mBluetoothAdapter = manager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * Connects to the band at address. Returns true when the link is up or being made.
     */
    public boolean connect(String address) {
        // The adapter is fetched lazily, so connect works even if initialize was never called.
        if (mBluetoothAdapter == null && !initialize()) {
            return false;
        }
        // checkBluetoothAddress accepts only the "XX:XX:XX:XX:XX:XX" form with uppercase hex, so a
        // lowercase address is rejected here.
        if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            Log.w(TAG, "connect: bad address " + address);
            return false;
        }
        // A link to the same address that is connected or connecting is reused as it is.
        if (sGatt != null && address.equals(sAddress) && sState != STATE_DISCONNECTED) {
            return true;
        }
        // Any other link is closed first. closeLink sends no disconnect broadcast or events for
        // it.
        closeLink();
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        sAddress = address;
        // The state is set before connectGatt, so bound instances show connecting at once.
        setState(STATE_CONNECTING);
        try {
            // autoConnect is false, which makes a direct connection attempt; every link uses the
            // shared static callback.
            sGatt = device.connectGatt(sContext, false, sCallback);
        } catch (SecurityException e) {
            Log.e(TAG, "connect: " + e);
            setState(STATE_DISCONNECTED);
            return false;
        }
        return true;
    }

    /** Drops the link; the DISCONNECTED broadcast and events follow. */
    public void disconnect() {
        if (sGatt == null) {
            return;
        }
        // A connected link is dropped asynchronously, and the callback then closes it. Any other
        // link is closed and reported here, because no state callback comes after close().
        if (sState == STATE_CONNECTED) {
            sGatt.disconnect();
        } else {
            closeLink();
            onLinkDown();
        }
    }

    /**
     * Releases the GATT object and clears all write and reassembly state. It does not change
     * sState and sends no events.
     */
    private static void closeLink() {
        if (sGatt != null) {
            sGatt.close();
            sGatt = null;
        }
        sReady = false;
        sWriting = false;
        sQueue.clear();
        sPartial = null;
    }

    private static void setState(int state) {
        sState = state;
        synchronized (sInstances) {
            for (BluetoothLeService s : sInstances) {
                s.mConnectionState = state;
            }
        }
    }

    /** Queues a command frame in pieces of at most 20 bytes. */
    private static void write(byte[] frame) {
        if (frame == null || frame.length == 0) {
            return;
        }
        // Frames sent while the link is not connected are dropped. While connected but not yet
        // ready, the pieces wait in the queue for onReady.
        if (sState != STATE_CONNECTED) {
            Log.d(TAG, "not connected, frame dropped");
            return;
        }
        for (int i = 0; i < frame.length; i += CHUNK) {
            // The last piece is shorter when the length is not a multiple of 20.
            sQueue.add(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + CHUNK)));
        }
        writeNext();
    }

    private static void writeNext() {
        // Returns without writing when notifications are not enabled, a write is pending, the
        // queue is empty or there is no link.
        if (!sReady || sWriting || sQueue.isEmpty() || sGatt == null) {
            return;
        }
        BluetoothGattService service = sGatt.getService(SERVICE_UUID);
        BluetoothGattCharacteristic ch = service == null ? null : service.getCharacteristic(WRITE_UUID);
        // Without the write characteristic every queued piece is discarded.
        if (ch == null) {
            sQueue.clear();
            return;
        }
        byte[] piece = sQueue.poll();
        ch.setValue(piece);
        // The default write type waits for the device's reply, and onCharacteristicWrite uses that
        // reply to pace the queue.
        ch.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        sWriting = true;
        // The stack can refuse a write. That piece is then not retried, and the next piece is
        // tried at once.
        if (!sGatt.writeCharacteristic(ch)) {
            Log.e(TAG, "write failed");
            sWriting = false;
            writeNext();
        }
    }

    /**
     * Android calls these methods on a binder thread; each one posts its work to sHandler.
     */
    private static final BluetoothGattCallback sCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, final int newState) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        onLinkUp(gatt);
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // A callback from an older GATT object closes only that object and leaves
                        // the current link alone.
                        if (sGatt == gatt || sGatt == null) {
                            closeLink();
                            onLinkDown();
                        } else {
                            gatt.close();
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    enableNotification(gatt);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The write status is not checked; any descriptor write completion makes the
                    // link ready.
                    onReady();
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The previous write has completed, so the next piece can go.
                    sWriting = false;
                    writeNext();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            final byte[] value = characteristic.getValue();
            if (value == null || !NOTIFY_UUID.equals(characteristic.getUuid())) {
                return;
            }
            // The bytes are copied before posting, so later notifications cannot change what this
            // runnable parses.
            final byte[] copy = value.clone();
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    onNotified(copy);
                }
            });
        }
    };

    private static void onLinkUp(BluetoothGatt gatt) {
        // Adopts the callback's GATT object when the link has none.
        if (sGatt == null) {
            sGatt = gatt;
        }
        setState(STATE_CONNECTED);
        AppApplication.isConnected = true;
        broadcast(ACTION_GATT_CONNECTED, "ACTION_GATT_CONNECTED", null);
        EventBus.getDefault().post(new UpdateEvent(UpdateEvent.EventType.DEVICE_CONNECT_CHANGE));
        EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.DEVICE_CONNECT_CHANGE));
        // The setup continues in onServicesDiscovered.
        gatt.discoverServices();
    }

    private static void onLinkDown() {
        // Events are sent only if something was up or connecting. For example, disconnect() during
        // a connect still reports, but a second disconnect does not.
        boolean wasUp = AppApplication.isConnected || sState != STATE_DISCONNECTED;
        setState(STATE_DISCONNECTED);
        AppApplication.isConnected = false;
        // Cleared so that the version is asked for again on the next onReady.
        AppApplication.isReceiveVersionInfo = false;
        if (wasUp) {
            broadcast(ACTION_GATT_DISCONNECTED, "ACTION_GATT_DISCONNECTED", null);
            EventBus.getDefault().post(new UpdateEvent(UpdateEvent.EventType.DEVICE_CONNECT_CHANGE));
            EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.DEVICE_CONNECT_CHANGE));
        }
    }

    private static void enableNotification(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(NOTIFY_UUID);
        // The link is unusable without both characteristics, so the device is reported and
        // disconnected.
        if (notify == null || service.getCharacteristic(WRITE_UUID) == null) {
            Log.e(TAG, "the device has no UART service");
            LocalBroadcastManager.getInstance(sContext).sendBroadcast(new Intent(DEVICE_DOES_NOT_SUPPORT_UART));
            gatt.disconnect();
            return;
        }
        broadcast(ACTION_GATT_SERVICES_DISCOVERED, "ACTION_GATT_SERVICES_DISCOVERED", null);
        // Turns on delivery of notifications in the local stack; the descriptor write below asks
        // the band to send them.
        gatt.setCharacteristicNotification(notify, true);
        BluetoothGattDescriptor cccd = notify.getDescriptor(CCCD_UUID);
        // With no descriptor there is nothing to wait for, so the link is ready at once.
        if (cccd == null) {
            onReady();
            return;
        }
        cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // If the descriptor write cannot be started, the link is made ready anyway instead of
        // waiting for a callback that will not come.
        if (!gatt.writeDescriptor(cccd)) {
            onReady();
        }
    }

    /** Notifications are on: send what was queued, and ask for version and battery. */
    private static void onReady() {
        // This guard stops onReady from running twice when both a fallback call and the descriptor
        // callback reach it.
        if (sReady) {
            return;
        }
        sReady = true;
        CommandManager manager = CommandManager.getInstance(sContext);
        if (!AppApplication.isReceiveVersionInfo) {
            manager.versionInfo();
        }
        manager.getBattery();
        // Sends whatever was queued after the link came up but before it was ready.
        writeNext();
    }

    /** Sends a global com.example.bluetooth.le.* and a local co.megachps.chignonmonitor.* intent. */
    private static void broadcast(String globalAction, String localName, byte[] data) {
        // The global intent is limited to this app's package.
        Intent global = new Intent(globalAction).setPackage(sContext.getPackageName());
        Intent local = new Intent(LOCAL_PREFIX + localName);
        if (data != null) {
            global.putExtra(EXTRA_DATA, data);
            local.putExtra(EXTRA_DATA, data);
        }
        sContext.sendBroadcast(global);
        LocalBroadcastManager.getInstance(sContext).sendBroadcast(local);
    }

    /** Joins notification pieces into whole frames. */
    private static void onNotified(byte[] value) {
        // Joins the pieces into frames. For example, a first piece "AB 00 05 FF 91" is shorter
        // than its size of 5 + 3 = 8 bytes and is kept; the next 3 bytes complete it, and it is
        // handled as one frame.
        byte[] buffer = sPartial == null ? value : DataHandlerUtils.addBytes(sPartial, value);
        sPartial = null;
        while (buffer.length > 0) {
            // A buffer that does not start with 0xAB is discarded whole, including any later
            // frames in it.
            if ((buffer[0] & 0xFF) != 0xAB) {
                Log.w(TAG, "dropped bytes without a frame header");
                return;
            }
            // The length byte is the third byte, so fewer than 3 bytes cannot be sized yet.
            if (buffer.length < 3) {
                sPartial = buffer;
                return;
            }
            int size = (buffer[2] & 0xFF) + 3;
            if (buffer.length < size) {
                sPartial = buffer;
                return;
            }
            handleFrame(Arrays.copyOfRange(buffer, 0, size));
            // The rest of the buffer goes round the loop again, so one notification holding two
            // frames gives two handleFrame calls.
            buffer = Arrays.copyOfRange(buffer, size, buffer.length);
        }
    }

    private static void handleFrame(byte[] frame) {
        // Every whole frame is broadcast raw, before any length check.
        broadcast(ACTION_DATA_AVAILABLE, "ACTION_DATA_AVAILABLE", frame);
        if (frame.length < 6) {
            return;
        }
        // The bytes become unsigned ints from 0 to 255. After the first four are dropped, p[i] is
        // frame[i + 4], so frame index [5] in the class description is p[1].
        ArrayList<Integer> d = DataHandlerUtils.bytesToArrayList(frame);
        // d.get(0) is the opcode from here on, as BatteryPacket and VersionPacket expect
        ArrayList<Integer> p = new ArrayList<>(d.subList(4, d.size()));
        switch (p.get(0)) {
            case 0x91:
                // The battery packet reads p[0] to p[3].
                if (p.size() >= 4) {
                    BatteryPacket battery = new BatteryPacket(p);
                    AppApplication.batteryPercent = battery.battery_percent;
                    sContext.sendBroadcast(new Intent(ACTION_BAND_BATTERY).setPackage(sContext.getPackageName()));
                    EventBus.getDefault().post(new UpdateEvent(UpdateEvent.EventType.BAND_BATTERY));
                }
                break;
            case 0x92:
                if (p.size() >= 5) {
                    VersionPacket version = new VersionPacket(p);
                    AppApplication.band_type = version.band_type;
                    AppApplication.status = version.status;
                    // For example, main 1 and sub 5 give 1.05.
                    AppApplication.bandVersion = version.main_version + version.sub_version / 100f;
                    AppApplication.isReceiveVersionInfo = true;
                    // new-firmware bands (status 0xC0) take the hour-system, step-length and sleep-range settings
                    AppApplication.isShowHourly = AppApplication.isShowSteplength = AppApplication.isShowSleepInterval = version.status == 0xC0;
                    SPUtils.putFloat(sContext, SPUtils.BAND_VERSION, AppApplication.bandVersion);
                    SPUtils.putFloat(sContext, SPUtils.BAND_VERSION_TYPE, version.band_type);
                    EventBus.getDefault().post(new UpdateEvent(UpdateEvent.EventType.BAND_VERSION_GOT));
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.BAND_VERSION_GOT));
                }
                break;
            case 0x51:
                if (p.size() >= 2) {
                    onSyncRecord(frame, p);
                }
                break;
            case 0x52:
                if (p.size() >= 10) {
                    onSleepRecord(p);
                }
                break;
            case 0x31:
                if (p.size() >= 3) {
                    onLiveReading(p);
                }
                break;
            case 0x32:
                if (p.size() >= 7) {
                    onOneKeyResult(p);
                }
                break;
            default:
                break;
        }
    }

    /** Time of a record from yy-2000, MM, dd, HH, mm at p[from..from+4]. */
    private static long recordTime(List<Integer> p, int from) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // The month byte counts from 1 while Calendar counts from 0, hence the -1. Seconds are
        // zero, and the default time zone applies.
        c.set(2000 + p.get(from), p.get(from + 1) - 1, p.get(from + 2), p.get(from + 3), p.get(from + 4), 0);
        return c.getTimeInMillis();
    }

    private static int int24(List<Integer> p, int from) {
        // Reads a big-endian 3-byte number. For example, 0x01, 0x02, 0x03 gives 65536 + 512 + 3 =
        // 66051.
        return (p.get(from) << 16) + (p.get(from + 1) << 8) + p.get(from + 2);
    }

    private static void onSyncRecord(byte[] frame, List<Integer> p) {
        // SYNCING_DATA is posted once for each record, whether or not the record is stored.
        EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.SYNCING_DATA));
        int kind = p.get(1);
        // Today's totals read p[2] to p[12]; the sleep fields are hours and minutes.
        if (kind == 0x08 && p.size() >= 13) {
            // today's totals: one row only
            DataSupport.deleteAll(StepAndSleepModel.class);
            StepAndSleepModel model = new StepAndSleepModel();
            model.setStepCount(int24(p, 2));
            model.setCalory(int24(p, 5));
            // Hours times 60 plus minutes; for example, 2 and 30 give 150.
            model.setShallow_sleep_time(p.get(8) * 60 + p.get(9));
            model.setDeep_sleep_time(p.get(10) * 60 + p.get(11));
            model.setSleep_time(p.get(8) * 60 + p.get(9) + p.get(10) * 60 + p.get(11));
            model.setWakeup_times(p.get(12));
            model.setTimeInMillis(System.currentTimeMillis());
            if (model.save()) {
                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.STEP_AND_SLEEP_CHANGE));
            }
            return;
        }
        // && binds tighter than ||, so heart rate and oxygen records need 8 values and pressure
        // records need 9.
        if ((kind == 0x11 || kind == 0x12) && p.size() >= 8 || kind == 0x14 && p.size() >= 9) {
            long time = recordTime(p, 2);
            // A record counts as already stored when a type 1 row with the same time has a
            // non-zero value in that kind's column.
            String column = kind == 0x11 ? "heartRate" : kind == 0x12 ? "bloodOxygen" : "bloodPressure_high";
            if (DataSupport.where("timeInMillis = ? and type = 1 and " + column + " != 0", String.valueOf(time))
                    .find(DBModel.class).isEmpty()) {
                // LocalDataSaver stores it and announces the change ("db_changed" -> DB_CHANGE)
                Intent intent = new Intent(ACTION_SYNC_RECORD);
                // The whole frame goes to LocalDataSaver, which does the parsing and storing.
                intent.putExtra("command", new BroadcastData(2, new DataPacket(frame, 4)));
                // sendBroadcastSync runs the receiver before it returns, so the query below
                // already finds the rows it saved.
                LocalBroadcastManager.getInstance(sContext).sendBroadcastSync(intent);
                // Every row that matches is uploaded, not only the one just saved.
                for (DBModel saved : DataSupport.where("timeInMillis = ? and type = 1 and " + column + " != 0",
                        String.valueOf(time)).find(DBModel.class)) {
                    upload(saved);
                }
            }
            // The sync time moves forward for duplicates too, since saveSyncTime keeps only the
            // latest.
            saveSyncTime(time);
            return;
        }
        if (kind == 0x20 && p.size() >= 13) {
            long time = recordTime(p, 2);
            if (DataSupport.where("timeInMillis = ? and type = 1 and stepCount != 0", String.valueOf(time))
                    .find(DBModel.class).isEmpty()) {
                DBModel model = new DBModel();
                // Steps are read from p[7] to p[9] (frame [11] to [13]) and calories from p[10] to
                // p[12].
                model.setStepCount(int24(p, 7));
                model.setCalory(int24(p, 10));
                model.setTimeInMillis(time);
                model.setMeasureTime(DateUtils.getDayHourMinutes(sContext, time));
                // Type 1 is the same value the duplicate queries match for band-history rows; live
                // measurements are stored as type 0.
                model.setType(1);
                if (model.save()) {
                    upload(model);
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.DB_CHANGE));
                }
            }
            saveSyncTime(time);
        }
    }

    /** Sends a stored reading to the server (NetHelper keeps it in NotUploadedDBModel while offline). */
    private static void upload(DBModel model) {
        // Called only after a row has been saved, so the model passed on is a stored one.
        NetHelper.getInstance(sContext).parseDBModel(model);
    }

    private static void saveSyncTime(long time) {
        // Only ever moves forward; an older record leaves the saved time as it is.
        if (time > SPUtils.getLong(sContext, "lastSyncdataTime", 0)) {
            SPUtils.putLong(sContext, "lastSyncdataTime", time);
        }
    }

    private static void onSleepRecord(List<Integer> p) {
        EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.SYNCING_DATA));
        long start = recordTime(p, 2);
        int sleepId = p.get(7);
        // Minutes as a big-endian 16-bit number. For example, 1 and 44 give 300, so the end is
        // 18,000,000 ms after the start.
        int minutes = (p.get(8) << 8) + p.get(9);
        long end = start + minutes * 60000L;
        String address = sAddress == null ? "" : sAddress;
        // A sleep row is unique by band address, start time and sleep id; repeats are not saved
        // again.
        if (DataSupport.where("bandAddress = ? and startTimeInMillis = ? and sleep_id = ?", address,
                String.valueOf(start), String.valueOf(sleepId)).find(SleepModel.class).isEmpty()) {
            SleepModel model = new SleepModel();
            model.setBandAddress(address);
            model.setStartTimeInMillis(start);
            model.setEntTimeInMillis(end);
            model.setSleep_id(sleepId);
            model.setSleep_time(minutes);
            model.save();
            EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.STEP_AND_SLEEP_CHANGE));
        }
        // Keeps the latest sleep start seen.
        if (start > SPUtils.getLong(sContext, SPUtils.SLEEP_START_TIME, 0)) {
            SPUtils.putLong(sContext, SPUtils.SLEEP_START_TIME, start);
        }
    }

    /** A reading of a running single or real-time measurement; single results are stored. */
    private static void onLiveReading(List<Integer> p) {
        int type = p.get(1);
        long now = System.currentTimeMillis();
        DBModel model = new DBModel();
        if (type == 9 || type == 10) {
            EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.HR_CHANGE, new HRModel(p.get(2), now)));
            model.setHeartRate(p.get(2));
        } else if (type == 17 || type == 18) {
            EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.BO_CHANGE, new BOModel(p.get(2), now)));
            model.setBloodOxygen(p.get(2));
        } else if ((type == 33 || type == 34) && p.size() >= 4) {
            EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.BP_CHANGE, new BPModel(p.get(2), p.get(3), now)));
            model.setBloodPressure_high(p.get(2));
            model.setBloodPressure_low(p.get(3));
        } else {
            return;
        }
        // Only codes 9, 17 and 33 are stored and uploaded; 10, 18 and 34 are only posted as
        // events.
        if (type == 9 || type == 17 || type == 33) {
            model.setTimeInMillis(now);
            model.setMeasureTime(DateUtils.getDayHourMinutes(sContext, now));
            model.setType(0);
            if (model.save()) {
                upload(model);
                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.DB_CHANGE));
            }
        }
    }

    /**
     * Stores all five values as one type 0 row. Both events are posted even when the save fails,
     * but only a saved row is uploaded.
     */
    private static void onOneKeyResult(List<Integer> p) {
        long now = System.currentTimeMillis();
        DBModel model = new DBModel();
        model.setHeartRate(p.get(2));
        model.setBloodOxygen(p.get(3));
        model.setBloodPressure_high(p.get(4));
        model.setBloodPressure_low(p.get(5));
        model.setTiredType(p.get(6));
        model.setTimeInMillis(now);
        model.setMeasureTime(DateUtils.getDayHourMinutes(sContext, now));
        model.setType(0);
        if (model.save()) {
            upload(model);
        }
        EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.ONE_KEY_MEASURE));
        EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.DB_CHANGE));
    }
}
