package com.quavovik.zhukeyunfuPaichusuo.ui;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTabHost;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.model.UserModel;
import com.quavovik.zhukeyunfuPaichusuo.model.event.BaseEvent;
import com.quavovik.zhukeyunfuPaichusuo.service.AlertAccessibilityService;
import com.quavovik.zhukeyunfuPaichusuo.service.AlertService;
import com.quavovik.zhukeyunfuPaichusuo.service.BluetoothLeService;
import com.quavovik.zhukeyunfuPaichusuo.service.RogueBackGroundService;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.CardbagFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.HealthFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.HomeFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.MineFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.user.LoginActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.DragViewCtr;
import com.quavovik.zhukeyunfuPaichusuo.utils.AbAppUtil;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.PackageManagerUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.PermissionsUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;

import de.greenrobot.event.EventBus;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * MainActivity
 * discon 设备断开广播
 * onService 绑定service成功后回调
 * 如果服务被绑定 连接蓝牙
 */
public class MainActivity extends WeikeBaseActivity {
    /**
     * Public codes 1 to 9 are all distinct. Each one names a single screen or request by number.
     */
    public static final int KaoqinOkHttp = 2;

    public static final int SalaryCheckOkHttp = 1;
    public static final int IcCardOkHttp = 3;
    public static final int ConsumeRecodeOkHttp = 4;
    public static final int NotifiCenterOkHttp = 5;
    public static final int HelpCenterOkHttp = 6;
    public static final int ClassTeamOkHttp = 7;
    //专业履历
    public static final int ProfessionalHistoryOkHttp = 8;
    // 我的家人
    public static final int MyFamilyOkHttp = 9;

    /**
     * The view injector fills this from android.R.id.tabhost. initFragment dereferences it, so
     * injection must be done before onCreate reaches that call.
     */
    @InjectView(android.R.id.tabhost)
    FragmentTabHost mTabhost;
    public static final int REQUEST_CODE_LOCATION = 123;
    private static final int REQUEST_ENABLE_BT = 2;

    private BluetoothAdapter bluetoothAdapter;

    private LayoutInflater layoutInflater;
    private View mView;
    private boolean serviceConnected;

    /**
     * These three arrays run in parallel: index i gives the fragment, icon and label of tab i. The
     * loop counts fragmentArray and indexes the other two, so all three need the same length.
     */
    private Class[] fragmentArray = {HomeFragment.class,
            HealthFragment.class, CardbagFragment.class, MineFragment.class};
    private int[] mImageViewArray = {R.drawable.tab_icon_new, R.drawable.tab_icon_explore,
            R.drawable.tab_icon_cardbag, R.drawable.tab_icon_me};
    private String[] mTextviewArray = {"首页", "健康", "卡包", "我的"};

    private static final String TAG = "MainActivity";
    /**
     * This is static so other classes can reach the service. It is set on bind and cleared on
     * disconnect and in onDestroy, so every reader must check it for null.
     */
    public static BluetoothLeService mBluetoothLeService;     // 蓝牙连接service

    // 当service绑定成功 调用
    public final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The cast to LocalBinder works only because the service is bound inside the same
            // process.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();

            // A failed initialize is only logged; the event, the flag and the connect attempt
            // still run.
            if (!mBluetoothLeService.initialize()) {
                Log.d(TAG, "Unable to initialize Bluetooth");

            }
            Log.d(TAG, "onServiceConnected");
            EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.ONSERVICECONNECTED));
            // This must be set before connetBand, which does nothing while the flag is false.
            serviceConnected = true;
            connetBand();

        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };

    /**
     * This points to the most recently created instance until that instance is destroyed.
     */
    public static MainActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setStatusBarColor(getResources().getColor(R.color.biaoti));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.d(TAG, "oncreate");
        instance = this;
        initFragment();
        initPermission();
        // Binding is asynchronous. The band connection starts later, from onServiceConnected, on
        // the main thread after onCreate returns.
        bindBleService();

        // The manufacturer string decides which alert service runs. onDestroy repeats the same
        // test to stop the matching one, so both checks must stay identical.
        if ("Lenovo".equals(AppApplication.manufacturer) ||
                "HUAWEI".equals(AppApplication.manufacturer) ||
                "Meizu".equals(AppApplication.manufacturer)) {
            startService(new Intent(this, AlertAccessibilityService.class));
            Log.d("lq", "开启辅助功能服务");
        } else {
            startService(new Intent(this, AlertService.class));
            Log.d("lq", "开启通知中心服务");
        }

        // The check goes by a class-name string. If the service is already running, calling
        // startService again only delivers one more start command.
        boolean isrunning = AbAppUtil.isServiceRunning(this,
                "com.quavovik.zhukeyunfu.service.RogueBackGroundService");
        if (!isrunning) {
            Intent intent = new Intent();
            intent.setClass(this, RogueBackGroundService.class);
            startService(intent);
        }
        AppApplication.getInstance().addActivity(this);
        // 输出签名哈希
        try {
            // For each signing certificate of the named package, this logs its SHA-1 digest in
            // Base64. Any failure, including a missing package, is only printed.
            PackageInfo info = getPackageManager().getPackageInfo("com.quavovik.zhukeyunfu", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getAdapter returns null on hardware without Bluetooth; onResume checks for that.
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

    }


    public static void startMainActivity(Context context) {
        Intent targetIntent = new Intent(context, MainActivity.class);
        // If an instance is already in the task, every activity above it is finished.
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(targetIntent);
    }

    // 绑定蓝牙服务
    private void bindBleService() {
        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
    }

    private void initPermission() {
        // Runtime requests apply only from API 23. All missing permissions go out in one request
        // under REQUEST_CODE_LOCATION.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionsNeeded = new ArrayList<>();
            final List<String> permissionsList = new ArrayList<>();
            if (!addPermission(permissionsList, Manifest.permission.CALL_PHONE))
                permissionsNeeded.add(getString(R.string.permissioncall));
            if (!addPermission(permissionsList, Manifest.permission.READ_CONTACTS))
                permissionsNeeded.add(getString(R.string.permissioncontact));
            if (!addPermission(permissionsList, Manifest.permission.READ_SMS))
                permissionsNeeded.add(getString(R.string.permissionsms));
            if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionsNeeded.add(getString(R.string.permissionsdcard));

            if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
                permissionsNeeded.add(getString(R.string.permissionsdcard));

            if (!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION))
                permissionsNeeded.add(getString(R.string.permissionsdcard));
            if (!addPermission(permissionsList, Manifest.permission.CAMERA))
                permissionsNeeded.add(getString(R.string.permissioncamera));
            if (permissionsList.size() > 0) {
                ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_LOCATION);
            }
        }
    }


    // 如果判断 权限没有 并自己返回shouldShowRequestPermissionRationale(permission),后续
    private boolean addPermission(List<String> permissionsList, String permission) {
        // A permission is added whenever it is not granted. The method returns false only when the
        // permission is missing and no rationale would be shown.
        boolean result = true;
        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                result = false;
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are only passed on; a denial changes nothing here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // 检测版本更新
    private void detectionVersion() {
        // onResume calls this at most once per new day, or again after a double-back exit.
        PermissionsUtils.verifyStoragePermissions(this);
        PackageManagerUtils packageManagerUtils = new PackageManagerUtils();
        packageManagerUtils.updateAppLication(this, true);
    }

    // 实例化 fragment
    private void initFragment() {
        layoutInflater = LayoutInflater.from(this);
        // Fragment 底部标签切换
        mTabhost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabhost.getTabWidget().setDividerDrawable(null);
        int count = fragmentArray.length;
        for (int i = 0; i < count; i++) {
            // The label also serves as the tab tag, so the labels must be unique.
            TabHost.TabSpec tabSpec = mTabhost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
            mTabhost.addTab(tabSpec, fragmentArray[i], null);
        }

    }

    private View getTabItemView(int index) {
        // A fresh view is inflated for each tab; mView keeps only the last one.
        mView = layoutInflater.inflate(R.layout.tab_item_view, null);
        ImageView imageView = (ImageView) mView.findViewById(R.id.imageview);
        TextView textView = (TextView) mView.findViewById(R.id.textview);
        imageView.setImageResource(mImageViewArray[index]);
        textView.setText(mTextviewArray[index]);
        return mView;
    }

    // 返回一次 不退出
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // firstTime starts at 0, so the first press always shows the toast. A second press
                // within 2000 ms sends the task to the background instead of finishing the
                // activity.
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                } else {
                    // This makes onPause clear isonPause, so the next onResume runs the update
                    // check again.
                    isBack = true;
                    moveTaskToBack(true);
                }
                return true;
            case KeyEvent.KEYCODE_HOME:
                SPUtils.putBoolean(this, "isclickhome", true);
                break;
        }
        // Only the back key is consumed here; other keys go on to super.onKeyDown.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"onDestroy");
        if ("Lenovo".equals(AppApplication.manufacturer) ||
                "HUAWEI".equals(AppApplication.manufacturer) ||
                "Meizu".equals(AppApplication.manufacturer)) {
            stopService(new Intent(this, AlertAccessibilityService.class));
        } else {
            stopService(new Intent(this, AlertService.class));
        }
        if (mBluetoothLeService != null)

            mBluetoothLeService.disconnect();
        // onServiceDisconnected is not called on unbind, so the static field is cleared by hand.
        unbindService(mServiceConnection);
        mBluetoothLeService = null;

        DragViewCtr.getinstance(this).clear();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only REQUEST_ENABLE_BT is expected, and its result is only logged.
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    Log.d("lq", "Bluetooth has turned on");

                } else {
                    Log.d("lq", "BT not enabled");

                }
                break;
            default:
                Log.e("lq", "wrong request code");
                break;
        }
    }

    private String getLanguage() {
        Locale locale = getResources().getConfiguration().locale;
        return locale.getLanguage();
    }

    private boolean isonPause = false;
    private boolean isBack = false;

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG,"onResume");
        if (bluetoothAdapter != null) {
            // BLE_ON is refreshed on every resume, and connetBand relies on it.
            AppApplication.BLE_ON = bluetoothAdapter.isEnabled();

        }
        // The receiver is registered here and unregistered in onPause to keep the pair balanced,
        // so GATT broadcasts are missed while paused.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());

        // 版本更新检测
        long getUpdateTime = SPUtils.getLong(this, "getUpdateTime");
        // The stored day is read before today's value overwrites it; a smaller stored value means
        // a new day. This relies on getCurDay giving a number that grows each day.
        long CurDay = Long.parseLong(DateUtils.getCurDay());
        SPUtils.putLong(this, "getUpdateTime", CurDay);
        if (getUpdateTime < CurDay) {// 第一次打开时 或者新的一天
            detectionVersion();


        } else {
            // On the same day, the check runs only while isonPause is false. Setting it here
            // blocks a repeat until a double-back exit clears it.
            if (!isonPause) {
                isonPause = true;
                detectionVersion();
            }
        }
        isBack = false;
        DragViewCtr.getinstance(this).showDragCallView();
        // The key must match, letter for letter, wherever this preference is written.
        Boolean isshow = SPUtils.getBoolean(this, "sishowDrageview", true);
        Log.d(TAG, "是否显示悬浮窗" + isshow);
        if (isshow) {
            DragViewCtr.getinstance(this).showDragView();
        } else {
            DragViewCtr.getinstance(this).hideDragCallView();
        }

    }

    // 蓝牙搜索 设备广播 连接
    private void connetBand() {
        // A connection is tried only when the service is bound, an address is saved under
        // baseInfo.ID, no link exists, and Bluetooth was on at the last resume.
        if (serviceConnected == true) {
            String mDeviceAddress = SPUtils.getString(this, AppApplication.baseInfo.ID, "");
            if (!"".equals(mDeviceAddress)) {
                if (AppApplication.isConnected == false) {
                    if (mBluetoothLeService != null) {

                        if (AppApplication.BLE_ON) {
                            // The scan starts before connect. The scan callback stops it once the
                            // saved device is seen.
                            Scan(true);
                            mBluetoothLeService.connect(mDeviceAddress);
                            Toast.makeText(MainActivity.this, R.string.connection, Toast.LENGTH_SHORT).show();
                            Log.d(TAG, "connect from MainActivity");

                        } else {
                            Log.d(TAG, "请开启蓝牙");
                        }

                    }
                } else {
                    Log.d(TAG, "AppApplication.isConnected  " + AppApplication.isConnected);
                }

            } else {
                Log.d(TAG, "mDeviceAddress 为空");
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mGattUpdateReceiver);
        // isBack is true only after a double-back exit; clearing isonPause then lets the next
        // resume check for updates.
        if (isBack) {
            isonPause = false;
        } else {
            isonPause = true;
        }
    }


    // 广播接收器
    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                Log.d(TAG, "ACTION_GATT_CONNECTED");
                Toast.makeText(MainActivity.this, R.string.connect_success, Toast.LENGTH_SHORT).show();
                // A default profile is seeded only when the table is empty. The flag is set only
                // if the save succeeds, so a failed save retries on the next connect. A non-empty
                // table leaves the flag unset, and the count runs again on every connect.
                if (!SPUtils.getBoolean(mContext, SPUtils.IS_USER_INFO_INITIAL, false)) {
                    Connector.getDatabase();
                    int mCount = DataSupport.count(UserModel.class);
                    if (mCount == 0) {
                        UserModel model = new UserModel();
                        model.setBirthday("1990-01-01");
                        model.setWeight("70");
                        model.setHeight("170");
                        model.setAdornHand("1");
                        model.setSex("1");
                        model.setDiastolic("65");
                        model.setSystaltic("120");
                        model.setStepLength("70");
                        model.setFall_sleep("21:00");
                        model.setWakeupSleep("09:00");
                        if (!(model).save()) {
                            Log.d(TAG, "user model save failed");
                        } else {
                            SPUtils.putBoolean(mContext, SPUtils.IS_USER_INFO_INITIAL, true);
                            SPUtils.putBoolean(mContext, SPUtils.IS_USER_INFO_UPDATED, true);
                        }
                    }
                }
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                Log.d(TAG, "AppApplication.byhand" + AppApplication.byhand);
                if (AppApplication.byhand == true) {
                    Log.d(TAG, "手动解绑");
                    if (mBluetoothLeService != null) {
                        mBluetoothLeService.disconnect();
                    }
                }

            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) { // 服务发现

            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) { // 数据接受方法

            } else if (action.equals("com.quavovik.zhukeyunfu.ui.set.activity.LOGOUT")) {
                // finish leads to onDestroy, which stops the alert service and unbinds.
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                finish();
            }
        }
    };
    // 搜索结果回调方法 连接蓝牙
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {

            // Both the saved name and the saved address must match. Connect is repeated only when
            // mConnectionState is 2. Scanning stops in either case while the service is bound.
            if (device.getName() != null) {
                if (SPUtils.getString(mContext, "connectedDeviceName", "").equals(device.getName())
                        && SPUtils.getString(mContext, AppApplication.baseInfo.ID, "").equals(device.getAddress())
                        ) {

                    if (mBluetoothLeService != null) {
                        if (mBluetoothLeService.mConnectionState == 2) {

                            mBluetoothLeService.connect(SPUtils.getString(mContext, AppApplication.baseInfo.ID, ""));
                        }

                        Scan(false);

                    }
                }
            }
        }
    };

    // 蓝牙
    private IntentFilter makeGattUpdateIntentFilter() {
        // These action strings must equal the ones compared in onReceive and the ones their
        // senders broadcast.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");// 连接蓝牙
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");// 断开蓝牙
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.quavovik.zhukeyunfu.ui.set.activity.LOGOUT");
        return intentFilter;
    }

    // 蓝牙扫描

    public void Scan(boolean status) {
        if (status)
            Log.e(TAG, "搜索设备");
        else
            Log.e(TAG, "关闭搜索");
        // enable() returns before the radio is on. When Bluetooth was off, the next check usually
        // fails, and the else branch stops the scan. Scan(false) can also switch Bluetooth on.
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }

        if (status && bluetoothAdapter.isEnabled()) {
            // isDiscovering reports classic discovery, not an LE scan in progress.
            if (!bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.startLeScan(mLeScanCallback);
            }
        } else {
            bluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

}
