/* Stand-in for the wristband (a device, not served): under Robolectric it plays the band behind the shadowed
   android.bluetooth stack. It offers the UART-like GATT service the app's BluetoothLeService looks for, reads the
   command frames the app writes and answers with notification frames computed from its own state (battery, version,
   stored step/sleep/heart-rate/oxygen/pressure records with their times, measurements). */
package standin.band;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class BandStandIn {

    public static final UUID SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID WRITE_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID NOTIFY_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String address;
    public final String name;

    // ---- the band's own state (tests may change it) ----
    public int batteryPercent = 80;
    public boolean charging;
    public int mainVersion = 1;
    public int subVersion = 5;
    public int bandType = 104;
    public int status = 0xC0;
    public int heartRate = 72;
    public int bloodOxygen = 98;
    public int systolic = 118;
    public int diastolic = 76;
    public int tiredType = 1;
    /** today's totals: steps, calories, light sleep h/m, deep sleep h/m, wake-ups */
    public int[] totals = {0, 0, 0, 0, 0, 0, 0};

    // ---- what the app told the band ----
    public final List<byte[]> received = new ArrayList<>();
    public final Map<Integer, int[]> alarms = new HashMap<>();
    public final Map<Integer, Integer> appSwitches = new HashMap<>();
    public final Map<Integer, byte[]> settings = new HashMap<>();
    public final List<String> messages = new ArrayList<>();
    public int lastMessageType = -1;
    public long clock;
    public boolean photoMode;
    public int findCount;

    private final List<long[]> records = new ArrayList<>(); // {kind, time, v1, v2}
    private final List<long[]> sleeps = new ArrayList<>();  // {start, sleepId, minutes}

    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private byte[] partial = new byte[0];

    public BandStandIn(String address, String name) {
        this.address = address;
        this.name = name;
    }

    /** Puts the band in range: Bluetooth on, permissions granted, connections to its address answered by it. */
    public BandStandIn install() {
        // the app binds its own Bluetooth services (BluetoothLeService, BleService): Robolectric creates them for real
        System.setProperty("robolectric.bindRealServices", "true");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt newGatt) {
                accept(newGatt);
            }
        });
        return this;
    }

    /** Shows the band to every running LE scan. */
    public void advertise(int rssi) {
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            cb.onLeScan(device, rssi, new byte[0]);
        }
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /** The band goes out of range. */
    public void dropLink() {
        if (gatt != null) {
            shadowOf(gatt).notifyDisconnection(address);
        }
    }

    public void addHeartRate(long time, int bpm) {
        records.add(new long[]{0x11, time, bpm, 0});
    }

    public void addBloodOxygen(long time, int percent) {
        records.add(new long[]{0x12, time, percent, 0});
    }

    public void addBloodPressure(long time, int high, int low) {
        records.add(new long[]{0x14, time, high, low});
    }

    /** The day's running totals of steps and calories at time, as the app reads each step record. */
    public void addSteps(long time, int steps, int calories) {
        records.add(new long[]{0x20, time, steps, calories});
    }

    /** A sleep segment: sleepId 1 light, 2 deep. */
    public void addSleep(long start, int sleepId, int minutes) {
        sleeps.add(new long[]{start, sleepId, minutes});
    }

    /** The band is shaken: in photo mode it sends the shutter frame. */
    public void shake() {
        if (photoMode) {
            send(0x79, 0x80, 1);
        }
    }

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        final ShadowBluetoothGatt shadow = shadowOf(newGatt);
        app = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(NOTIFY_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] piece = c.getValue();
                app.onCharacteristicWrite(g, c, status);
                if (WRITE_UUID.equals(c.getUuid()) && piece != null) {
                    onPiece(piece.clone());
                }
            }
        });
        shadow.notifyConnection(address);
    }

    private void onPiece(byte[] piece) {
        byte[] buf = Arrays.copyOf(partial, partial.length + piece.length);
        System.arraycopy(piece, 0, buf, partial.length, piece.length);
        while (buf.length >= 3 && buf.length >= (buf[2] & 0xFF) + 3) {
            int size = (buf[2] & 0xFF) + 3;
            onFrame(Arrays.copyOf(buf, size));
            buf = Arrays.copyOfRange(buf, size, buf.length);
        }
        partial = buf;
    }

    private static int u(byte[] f, int i) {
        return i < f.length ? f[i] & 0xFF : 0;
    }

    private void onFrame(byte[] f) {
        received.add(f);
        if (u(f, 0) != 0xAB || f.length < 5) {
            return;
        }
        int op = u(f, 4);
        switch (op) {
            case 0x91:
                send(0x91, 0x80, charging ? 1 : 0, batteryPercent);
                break;
            case 0x92:
                send(0x92, status, mainVersion, subVersion, bandType);
                break;
            case 0x93: {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set((u(f, 7) << 8) + u(f, 8), u(f, 9) - 1, u(f, 10), u(f, 11), u(f, 12), u(f, 13));
                clock = c.getTimeInMillis();
                break;
            }
            case 0x51: {
                long since = time(2000 + u(f, 7), u(f, 8), u(f, 9), u(f, 10), u(f, 11));
                for (long[] r : records) {
                    if (r[1] <= since) {
                        continue;
                    }
                    int[] t = fields(r[1]);
                    if (r[0] == 0x20) {
                        send(0x51, 0x20, t[0], t[1], t[2], t[3], t[4], (int) (r[2] >> 16) & 0xFF, (int) (r[2] >> 8) & 0xFF,
                                (int) r[2] & 0xFF, (int) (r[3] >> 16) & 0xFF, (int) (r[3] >> 8) & 0xFF, (int) r[3] & 0xFF);
                    } else if (r[0] == 0x14) {
                        send(0x51, 0x14, t[0], t[1], t[2], t[3], t[4], (int) r[2], (int) r[3]);
                    } else {
                        send(0x51, (int) r[0], t[0], t[1], t[2], t[3], t[4], (int) r[2]);
                    }
                }
                send(0x51, 0x08, (totals[0] >> 16) & 0xFF, (totals[0] >> 8) & 0xFF, totals[0] & 0xFF,
                        (totals[1] >> 16) & 0xFF, (totals[1] >> 8) & 0xFF, totals[1] & 0xFF,
                        totals[2], totals[3], totals[4], totals[5], totals[6]);
                break;
            }
            case 0x52: {
                long from = time(2000 + u(f, 7), u(f, 8), u(f, 9), 0, 0);
                for (long[] s : sleeps) {
                    if (s[0] >= from) {
                        int[] t = fields(s[0]);
                        send(0x52, 0x80, t[0], t[1], t[2], t[3], t[4], (int) s[1], (int) (s[2] >> 8) & 0xFF, (int) s[2] & 0xFF);
                    }
                }
                break;
            }
            case 0x31: {
                int type = u(f, 5);
                if (u(f, 6) != 1) {
                    break;
                }
                if (type == 9 || type == 10) {
                    send(0x31, type, heartRate);
                } else if (type == 17 || type == 18) {
                    send(0x31, type, bloodOxygen);
                } else if (type == 33 || type == 34) {
                    send(0x31, type, systolic, diastolic);
                }
                break;
            }
            case 0x32:
                if (u(f, 6) == 1) {
                    send(0x32, 0x80, heartRate, bloodOxygen, systolic, diastolic, tiredType);
                }
                break;
            case 0x72:
                lastMessageType = u(f, 6);
                if (u(f, 7) == 2) {
                    messages.add(new String(f, 8, f.length - 8, Charset.forName("UTF-8")));
                } else {
                    appSwitches.put(u(f, 6), u(f, 7));
                }
                break;
            case 0x73:
                alarms.put(u(f, 6), new int[]{u(f, 7), u(f, 8), u(f, 9), u(f, 10)});
                break;
            case 0x79:
                photoMode = u(f, 6) == 1;
                break;
            case 0x71:
                findCount++;
                break;
            case 0x23:
                records.clear();
                sleeps.clear();
                totals = new int[]{0, 0, 0, 0, 0, 0, 0};
                break;
            default:
                settings.put(op, Arrays.copyOfRange(f, 5, f.length));
                break;
        }
    }

    private static long time(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, 0);
        return c.getTimeInMillis();
    }

    /** yy-2000, MM, dd, HH, mm */
    private static int[] fields(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return new int[]{c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
    }

    /** Notifies "AB 00 len FF op payload...", in pieces of at most 20 bytes. */
    private void send(int op, int... payload) {
        if (gatt == null || !shadowOf(gatt).isConnected()) {
            return;
        }
        byte[] frame = new byte[5 + payload.length];
        frame[0] = (byte) 0xAB;
        frame[2] = (byte) (frame.length - 3);
        frame[3] = (byte) 0xFF;
        frame[4] = (byte) op;
        for (int i = 0; i < payload.length; i++) {
            frame[5 + i] = (byte) payload[i];
        }
        for (int i = 0; i < frame.length; i += 20) {
            notify.setValue(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20)));
            app.onCharacteristicChanged(gatt, notify);
        }
    }
}
