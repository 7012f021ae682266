/*
 * Lets the user scan for Bluetooth Low Energy devices, pick one from a list and connect to it
 * through a bound BleService, then moves on to another screen once the connection is reported.
 * onCreate looks up the adapter, binds the service and registers a local broadcast receiver. The
 * service callback then either asks to enable Bluetooth or starts a scan, and on API 23 and above
 * location services and coarse location permission are checked first. A scan runs for SCAN_PERIOD
 * and fills mDeviceList and mDevRssiValues through DeviceListAdapter, after which ScanTask stops
 * it and shows either the list hint or a retry option. A row tap stops scanning, records
 * mCurrentClickedPosition and asks the service to connect; GATT broadcasts then update that row's
 * icons and open either the update screen or, after seeding default user data, the settings
 * screen.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.ble_service.BleService;
import com.quavovik.zhukeyunfuPaichusuo.manager.ScreenManager;
import com.quavovik.zhukeyunfuPaichusuo.model.UserModel;
import com.quavovik.zhukeyunfuPaichusuo.ui.GuiderActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.CheckUpdateActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.SettingActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.AbAppUtil;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.StringUtils;
import com.het.comres.view.dialog.PromptUtil;
import com.het.comres.widget.CommonTopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * The annotated views below are filled by ButterKnife.inject in onCreate and nulled by
 * ButterKnife.reset in onDestroy, so code that may run late checks them for null.
 */
public class DeviceListActivity extends WeikeBaseActivity {
    public static final String TAG = "DeviceListActivity";
    @InjectView(R.id.ll_linkinga)
    LinearLayout ll_linkinga;

    @InjectView(R.id.ll_linkingb)
    LinearLayout ll_linkingb;

    @InjectView(R.id.devicelist_iv_band)
    ImageView devicelist_iv_band;

    @InjectView(R.id.tv_device_hint)
    TextView mTv_device_hint;

    @InjectView(R.id.lv_devices)
    ListView mLv_devices;

    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    @InjectView(R.id.tv_nofind_device)
    TextView tv_nofind_device;

    @InjectView(R.id.tv_search)
    TextView tv_search;

    /**
     * Request code for the enable-Bluetooth prompt, matched in onActivityResult to start a scan
     * once the user accepts.
     */
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * Scan length in milliseconds: ScanTask is posted this long (10 s) after each scan start.
     */
    private static final long SCAN_PERIOD = 10000;
    /**
     * Request code for the location-settings screen; on return, onActivityResult checks the coarse
     * location permission again.
     */
    private static final int REQUEST_LOCATION_SERVICE = 456;
    /**
     * Request code for the coarse location permission, matched in onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_LOCATION = 123;

    /**
     * Stays null when the device lacks the BLE feature or has no adapter; the lifecycle methods
     * check for that before stopping a scan.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private ImageView iv_device_connecting;
    /**
     * Holds the holder of whichever row getView bound most recently, not necessarily the clicked
     * row. The GATT receiver updates the icons through the tapped row's own holder instead.
     */
    ViewHolder viewHolder;

    /**
     * Runs ScanTask; it is a separate handler from the one below, which only clears the not-found
     * text.
     */
    private Handler mHandler = new Handler();
    private Context mContext;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected, so it stays null until the
     * bind completes.
     */
    private BleService mService = null;

    private BluetoothDevice mDevice = null;
    /**
     * Address of the tapped device; saved to preferences on connect and compared with the stored
     * failed-update address.
     */
    private String mDeviceAddress;

    /**
     * Parallel stores filled by DeviceListAdapter.addDevice: the list gives the row order and the
     * map keys each RSSI by device address.
     */
    List<BluetoothDevice> mDeviceList;
    Map<String, Integer> mDevRssiValues;

    private ImageView iv_rssi;
    private DeviceListAdapter mDeviceListAdapter;

    /**
     * Row whose device is being connected, or -1 when none; each new scan resets it, and getView
     * shows the connected icon only on this row.
     */
    private int mCurrentClickedPosition = -1;
    /**
     * Pending stop task for the current scan, kept so that a row tap, a new scan or onDestroy can
     * cancel it.
     */
    private ScanTask mScanTask;

    /**
     * Message 0 blanks the not-found text; onRequestPermissionsResult sends it when location
     * permission is granted.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    tv_nofind_device.setText("");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_device_list);
        ScreenManager.getScreenManager().pushActivity(this);
        ButterKnife.inject(this);
        // The adapter must be looked up before the service binds, because onServiceConnected reads
        // mBluetoothAdapter to decide whether to prompt or to scan.
        checkBlueTooth();
        initBlueToothService();
        initLocationPermission();
        initTopBar();
        // The bind callback arrives later on the main thread, so the lists and adapter created
        // here exist before the first scan result is added.
        initAdapter();
    }

    /**
     * Runs only on API 23 and above. If location services are off, it offers the settings screen,
     * whose result returns as REQUEST_LOCATION_SERVICE. Otherwise, if coarse location is not
     * granted, it shows a rationale dialog when the system asks for one or requests the permission
     * directly, and the answer arrives in onRequestPermissionsResult.
     */
    private void initLocationPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!AbAppUtil.isOpenLocationService(mContext)) {
                PromptUtil.showPromptDialog(mContext, getString(R.string.location_service), getString(R.string.location_service_message),
                        getString(R.string.common_sure), getString(R.string.common_cancel), true, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent,REQUEST_LOCATION_SERVICE);
                                dialog.dismiss();
                            }
                        });
            } else {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        PromptUtil.showPromptDialog(mContext, getString(R.string.permissionsdlocation), getString(R.string.location_permission_message),
                                getString(R.string.common_sure), getString(R.string.common_cancel), true, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityCompat.requestPermissions(DeviceListActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION);
                                        dialog.dismiss();
                                    }
                                });
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION);
                    }
                }
            }
        }
    }

    private void initTopBar() {
        // Leaving through the up button drops any connection the service holds before closing the
        // screen.
        mCommonTopBar.setUpNavigateForDeviceListActivity(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mService != null) {
                    mService.disconnect();
                }
                finish();
            }
        });
        mCommonTopBar.setTitle(R.string.connect_band);

        tv_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scans only when the permission is granted and location services are on;
                // otherwise it reruns the permission flow, whose success path starts the scan
                // later. In both cases the old results are cleared below.
                if (ActivityCompat.checkSelfPermission(DeviceListActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && AbAppUtil.isOpenLocationService(mContext)) {
                    scanLeDevice(true);
                } else {
                    initLocationPermission();
                }

                if (mDeviceList != null) {
                    mDeviceList.clear();
                    mDevRssiValues.clear();
                    if (mDeviceListAdapter != null) {
                        mDeviceListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // The retry option shares the search button's logic and also restores the searching layout
        // that ScanTask swaps in when nothing was found.
        mCommonTopBar.setUpTextOption(getString(R.string.try_again), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(DeviceListActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && AbAppUtil.isOpenLocationService(mContext)) {
                    scanLeDevice(true);
                } else {
                    initLocationPermission();
                }

                if (mDeviceList != null) {
                    mDeviceList.clear();
                    mDevRssiValues.clear();
                    if (mDeviceListAdapter != null) {
                        mDeviceListAdapter.notifyDataSetChanged();
                    }
                }
                mCommonTopBar.setRightTextVisible(false);
                tv_nofind_device.setVisibility(View.INVISIBLE);
                tv_search.setVisibility(View.VISIBLE);
            }
        });
        // Starting state: retry hidden, not-found text hidden, search button shown.
        mCommonTopBar.setRightTextVisible(false);
        tv_nofind_device.setVisibility(View.INVISIBLE);
        tv_search.setVisibility(View.VISIBLE);
    }

    private void initAdapter() {
        // The DeviceListAdapter constructor assigns fresh lists to these same fields again, so the
        // activity and the adapter share the lists it creates.
        mDeviceList = new ArrayList<>();
        mDevRssiValues = new HashMap<>();
        mDeviceListAdapter = new DeviceListAdapter();
        mLv_devices.setAdapter(mDeviceListAdapter);
        mLv_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list stays disabled until the receiver gets any GATT broadcast, which blocks
                // a second tap while a connect is pending.
                mLv_devices.setEnabled(false);
                iv_rssi = (ImageView) view.findViewById(R.id.iv_rssi);
                iv_rssi.setVisibility(View.INVISIBLE);

                // Cancels the pending stop and ends the scan now, so scanning does not continue
                // during the connection attempt.
                if (mScanTask != null)
                    mHandler.removeCallbacks(mScanTask);

                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                tv_search.setEnabled(true);
                mTv_device_hint.setText(R.string.connection);
                iv_device_connecting = (ImageView) view.findViewById(R.id.iv_device_connecting);
                iv_device_connecting.setVisibility(View.VISIBLE);
                // With the earlier call, the net effect is that the search button stays disabled
                // while connecting.
                tv_search.setEnabled(false);
                rotateAnimation(iv_device_connecting, true);

                // The name is saved to preferences under connectedDeviceName; position indexes
                // mDeviceList directly because the adapter maps row i to element i.
                String connectedDeviceName = mDeviceList.get(position).getName();
                SPUtils.putString(mContext, "connectedDeviceName", connectedDeviceName);
                mCurrentClickedPosition = position;
                mDeviceAddress = mDeviceList.get(position).getAddress();
                mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mDeviceAddress);
                // BLEStatusChangeReceiver below handles the connection state changes that follow.
                mService.connect(mDeviceAddress, true);
            }
        });
    }

    /**
     * With true, spins the view about its centre from 360 to 0 degrees, one turn every 300 ms
     * without end; with false, it stops any animation running on the view.
     */
    public void rotateAnimation(View view, Boolean flag) {
        if (flag) {
            RotateAnimation ra = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            ra.setDuration(300);
            ra.setInterpolator(new LinearInterpolator());
            ra.setRepeatCount(Animation.INFINITE);
            view.startAnimation(ra);
        } else {
            view.clearAnimation();
        }
    }
    /**
     * Runs two endless 2-second linear slides, both with zero vertical offset. The first bar moves
     * from one of its own widths to the left into place, and the second moves from its place to
     * one of its own widths to the right. ScanTask clears both when the scan ends.
     */
    public void translateAnimation() {
        TranslateAnimation translateAnimationa = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF,
                0, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0);
        TranslateAnimation translateAnimationb = new TranslateAnimation(Animation.ABSOLUTE,
                0f, Animation.RELATIVE_TO_SELF, 1, Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_SELF, 0);
        translateAnimationa.setDuration(2000);
        translateAnimationb.setDuration(2000);
        // Identity interpolation, giving the same progress as LinearInterpolator.
        translateAnimationa.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        translateAnimationb.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        translateAnimationa.setRepeatCount(Animation.INFINITE);
        translateAnimationb.setRepeatCount(Animation.INFINITE);
        ll_linkinga.startAnimation(translateAnimationa);
        ll_linkingb.startAnimation(translateAnimationb);
    }


    @Override
    protected void onPause() {
        // Stops the radio scan but leaves ScanTask posted, so the end-of-scan layout update still
        // runs when it fires.
        super.onPause();
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        tv_search.setEnabled(true);
    }

    @Override
    public void onStop() {
        // No resume hook restarts scanning; after this the user restarts it with search or retry.
        super.onStop();
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        tv_search.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        // Removing the stop task keeps it from running against the views that ButterKnife.reset
        // nulls below.
        if (mScanTask != null) {
            mHandler.removeCallbacks(mScanTask);
        }
        // Undoes the receiver registration and service binding that initBlueToothService set up in
        // onCreate.
        if (BLEStatusChangeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(BLEStatusChangeReceiver);
        }
        if (mServiceConnection != null) {
            unbindService(mServiceConnection);
        }
        ScreenManager.getScreenManager().popActivity(this);
        ButterKnife.reset(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two request codes lead here. For the Bluetooth prompt, the scan starts only if the user
        // accepted. For location settings, the permission may still be missing even with services
        // now on, so the same rationale-or-request steps as initLocationPermission run; otherwise
        // the scan starts.
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    Log.d(TAG, "Bluetooth has turned on");
                    scanLeDevice(true);
                } else {
                    Log.d(TAG, "BT not enabled");
                }
                break;
            case REQUEST_LOCATION_SERVICE:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        PromptUtil.showPromptDialog(mContext, getString(R.string.permissionsdlocation), getString(R.string.location_permission_message),
                                getString(R.string.common_sure), getString(R.string.common_cancel), true, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityCompat.requestPermissions(DeviceListActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION);
                                        dialog.dismiss();
                                    }
                                });
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION);
                    }
                } else {
                    scanLeDevice(true);
                }
                break;
            default:
                // The permission request code is delivered to onRequestPermissionsResult, not
                // here.
                Log.e(TAG, "wrong request code");
                break;
        }
    }

    /**
     * Each call with true replaces any pending ScanTask with a new one, held in mScanTask for
     * cancelling.
     */
    private void scanLeDevice(boolean enable) {
        Log.d("test", "scan device : " + enable);

        if (enable) {
            if (mScanTask != null) {
                mHandler.removeCallbacks(mScanTask);
            }
            // Clearing the clicked row means getView shows no connected icon on any row of the new
            // result list.
            mCurrentClickedPosition = -1;
            mScanTask = new ScanTask();
            mHandler.postDelayed(mScanTask, SCAN_PERIOD);
            Log.d("Moon", "-----start-----");
            // Results arrive in mLeScanCallback; the search button stays disabled until ScanTask,
            // onPause or onStop enables it again.
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            tv_search.setEnabled(false);
            mTv_device_hint.setVisibility(View.VISIBLE);
            ll_linkinga.setVisibility(View.VISIBLE);
            ll_linkingb.setVisibility(View.VISIBLE);
            mTv_device_hint.setText(R.string.searching_devices);
            translateAnimation();
        } else {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            tv_search.setEnabled(true);
        }
    }




    /**
     * Scan results may arrive off the main thread, so each device and its rssi are handed to the
     * UI thread before the adapter's lists are touched.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            Log.d("Moon", "---- on start result -----");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDeviceListAdapter.addDevice(device, rssi);
                }
            });
        }
    };

    /**
     * If the service fails to initialize, the screen closes. If Bluetooth is off, the user is
     * asked to enable it, and scanning starts from onActivityResult. Otherwise the scan starts
     * here only when coarse location is granted.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            mService = ((BleService.LocalBinder) rawBinder).getService();
            if (!mService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                finish();
            } else {
                // With no adapter, neither the enable prompt nor the scan happens here.
                if (mBluetoothAdapter != null) {
                    if (!mBluetoothAdapter.isEnabled()) {
                        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                    } else {
                        // Only the permission is checked here, not whether location services are
                        // on.
                        int permissionCheckCoarse = ActivityCompat.checkSelfPermission(DeviceListActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                        if (permissionCheckCoarse == PackageManager.PERMISSION_GRANTED) {
                            scanLeDevice(true);
                        }
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName classname) {
            Log.d(TAG, "onServiceDisconnected");
            mService = null;
        }
    };

    /**
     * Registered with LocalBroadcastManager for six actions and acts on connected and disconnected
     * only. Every action, including the others, re-enables the device list that a row tap
     * disabled.
     */
    private final BroadcastReceiver BLEStatusChangeReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint("UseValueOf")
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Looked up by position rather than taken from the shared viewHolder field, so the
            // icons change on the tapped row; null when no row was tapped or it has scrolled out
            // of view.
            ViewHolder clickedHolder = getClickedViewHolder();
            if(mLv_devices!=null){
                mLv_devices.setEnabled(true);
            }

            if (action.equals("co.megachps.chignonmonitor.ACTION_GATT_CONNECTED")) {
                Log.d(TAG, "ACTION_GATT_CONNECTED");
                if (clickedHolder != null && clickedHolder.iv_device_connecting != null) {
                    clickedHolder.iv_device_connecting.setVisibility(View.INVISIBLE);
                    rotateAnimation(clickedHolder.iv_device_connecting, false);
                    clickedHolder.iv_device_unconnected.setVisibility(View.INVISIBLE);
                    clickedHolder.iv_device_connected.setVisibility(View.VISIBLE);
                    devicelist_iv_band.setImageResource(R.drawable.band_connected);
                }
                // Stores the connected address under the key held in AppApplication.baseInfo.ID;
                // the redraw then shows the connected icon on the tapped row through
                // mCurrentClickedPosition.
                SPUtils.putString(mContext, AppApplication.baseInfo.ID, mDeviceAddress);
                mDeviceListAdapter.notifyDataSetChanged();
                // If the connected address matches the saved failed-update address, the update
                // screen opens instead of the settings screen.
                String failedAddress = SPUtils.getString(mContext, SPUtils.UPDATE_FAILED_DEVICE_ADDRESS, "");
                if (StringUtils.isEquals(mDeviceAddress, failedAddress)) {
                    Intent mainIntent = new Intent(DeviceListActivity.this, CheckUpdateActivity.class);
                    startActivity(mainIntent);
                    // Both branches finish GuiderActivity when its static instance is set, then
                    // close this screen.
                    if (GuiderActivity.instance != null) {
                        GuiderActivity.instance.finish();
                    }
                    finish();
                } else {
                    // Default profile values are written only when the flag is unset and the
                    // UserModel table is empty. The flags are set only when the save succeeds, so
                    // a failed save or an already non-empty table leaves the flag false, and the
                    // check repeats on the next connect.
                    boolean isUserInfoInitial = SPUtils.getBoolean(mContext, SPUtils.IS_USER_INFO_INITIAL, false);
                    if (!isUserInfoInitial) {
                        // Opens or creates the LitePal database before the rows are counted.
                        Connector.getDatabase();
                        int mCount = DataSupport.count(UserModel.class);
                        if(mCount==0){
                            UserModel userModel = new UserModel();
                            userModel.setBirthday("1990-01-01");
                            userModel.setWeight("70");
                            userModel.setHeight("170");
                            userModel.setAdornHand("1");
                            userModel.setSex("1");
                            userModel.setDiastolic("65");
                            userModel.setSystaltic("120");
                            userModel.setStepLength("70");
                            userModel.setFall_sleep("21:00");
                            userModel.setWakeupSleep("09:00");
                            if (userModel.save()) {
                                SPUtils.putBoolean(mContext, SPUtils.IS_USER_INFO_INITIAL, true);
                                SPUtils.putBoolean(mContext, SPUtils.IS_USER_INFO_UPDATED, true);
                            } else {
                                Log.e("DeviceListActivity", "user model save failed");
                            }
                        }
                    }
                    SettingActivity.startSettingActivity(DeviceListActivity.this, DeviceListActivity.class.getSimpleName());
                    if (GuiderActivity.instance != null) {
                        GuiderActivity.instance.finish();
                    }
                    finish();
                }
            } else if (action.equals("co.megachps.chignonmonitor.ACTION_GATT_DISCONNECTED")) {
                Log.d(TAG, "ACTION_GATT_DISCONNECTED");
                // Uses the same row lookup: the connecting spinner stops, the unconnected icon
                // shows, and the hint and band image switch to the disconnected state. The list
                // was already re-enabled above, so another device can be tapped.
                if (clickedHolder != null && clickedHolder.iv_device_connecting != null) {
                    clickedHolder.iv_device_connecting.setVisibility(View.INVISIBLE);
                    clickedHolder.iv_device_connecting.clearAnimation();
                    clickedHolder.iv_device_connected.setVisibility(View.INVISIBLE);
                    clickedHolder.iv_device_unconnected.setVisibility(View.VISIBLE);
                    mTv_device_hint.setText(R.string.unconnected_device);
                    devicelist_iv_band.setImageResource(R.drawable.band_unconnect);
                }
            }
            // A separate if, not else-if; this action is only logged.
            if (action.equals("co.megachps.chignonmonitor.ACTION_GATT_SERVICES_DISCOVERED")) {
                Log.d(TAG, "ACTION_GATT_SERVICES_DISCOVERED");
            }
        }
    };

    /**
     * Six actions; onReceive handles only the first three, and the others just re-enable the list
     * there.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("co.megachps.chignonmonitor.ACTION_GATT_CONNECTED");
        intentFilter.addAction("co.megachps.chignonmonitor.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("co.megachps.chignonmonitor.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("co.megachps.chignonmonitor.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("co.megachps.chignonmonitor.DEVICE_DOES_NOT_SUPPORT_UART");
        intentFilter.addAction("co.megachps.chignonmonitor.ACTION_BLE_STATUS_RESULT");

        return intentFilter;
    }

    /**
     * A ListView's children are only its visible rows, so the adapter position is offset by the
     * first visible one: clicked position 5 with first visible 3 gives child 2. A row scrolled off
     * screen yields null.
     */
    private ViewHolder getClickedViewHolder() {
        if (mLv_devices == null || mCurrentClickedPosition < 0) {
            return null;
        }
        View row = mLv_devices.getChildAt(mCurrentClickedPosition - mLv_devices.getFirstVisiblePosition());
        return row == null ? null : (ViewHolder) row.getTag();
    }

    /**
     * The receiver is registered at once, but mService is set only when onServiceConnected runs
     * after the asynchronous bind.
     */
    private void initBlueToothService() {
        Intent bindIntent = new Intent(this, BleService.class);
        bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);

        LocalBroadcastManager.getInstance(this).registerReceiver(BLEStatusChangeReceiver, makeGattUpdateIntentFilter());
    }

    /**
     * Leaves mBluetoothAdapter null when the BLE feature is missing or the manager returns no
     * adapter.
     */
    private void checkBlueTooth() {
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();

            if (mBluetoothAdapter == null) {
                return;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(TAG, "back pressed");
            if (mService != null) {
                mService.disconnect();
                Log.d(TAG, "mService.close()");
            }
            finish();
        }
        return false;
    }

    /**
     * Posted SCAN_PERIOD after each scan start, it stops the scan and both bar animations, then
     * picks the layout. With no devices it hides the hint and search button and shows the
     * not-found text and retry option; otherwise it asks the user to tap a device. The null checks
     * cover fields that ButterKnife.reset clears.
     */
    private final class ScanTask implements Runnable {
        @Override
        public void run() {
            Log.d("Moon", "-----stop-----");
            if (mTv_device_hint != null) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                if (tv_search != null) {
                    tv_search.setEnabled(true);
                }
                if (ll_linkinga != null) {
                    ll_linkinga.clearAnimation();
                    ll_linkinga.setVisibility(View.INVISIBLE);
                }
                if (ll_linkingb != null) {
                    ll_linkingb.clearAnimation();
                    ll_linkingb.setVisibility(View.INVISIBLE);
                }
                if (mDeviceList == null || mDeviceList.size() == 0) {
                    mTv_device_hint.setVisibility(View.INVISIBLE);
                    tv_nofind_device.setVisibility(View.VISIBLE);
                    tv_search.setVisibility(View.GONE);
                    mCommonTopBar.setRightTextVisible(true);

                } else {
                    if (mTv_device_hint != null) {
                        mTv_device_hint.setText(R.string.click_search);
                        mCommonTopBar.setRightTextVisible(false);
                        tv_search.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_LOCATION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("zgy", "coarse location permission granted");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(0);
                            scanLeDevice(true);

                            if (mDeviceList != null) {
                                mDeviceList.clear();
                                mDevRssiValues.clear();
                                if (mDeviceListAdapter != null) {
                                    mDeviceListAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }
            }
            break;
        }
    }

    /**
     * Caches a row's views in its tag so that getView and getClickedViewHolder can reach them
     * without searching the layout again.
     */
    class ViewHolder {
        TextView tv_device_name;
        TextView tv_device_address;
        ImageView iv_device_unconnected;
        ImageView iv_device_connecting;
        ImageView iv_device_connected;
        ImageView iv_rssi;

    }

    /**
     * Renders mDeviceList with row i as element i; the click handler reads devices from
     * mDeviceList by position, not through getItem.
     */
    class DeviceListAdapter extends BaseAdapter {

        private final LayoutInflater mInflator;

        public DeviceListAdapter() {
            mDeviceList = new ArrayList<BluetoothDevice>();
            mDevRssiValues = new HashMap<>();
            mInflator = LayoutInflater.from(DeviceListActivity.this);
        }

        /**
         * Deduplicates with List.contains, which for BluetoothDevice compares addresses, so each
         * device appears once and keeps the RSSI from its first sighting.
         */
        public void addDevice(BluetoothDevice device, int rssi) {
            if (!mDeviceList.contains(device)) {
                mDeviceList.add(device);
                mDevRssiValues.put(device.getAddress(), rssi);

                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mDeviceList == null ? 0 : mDeviceList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Recycled rows reuse the holder stored in their tag; new rows inflate
            // item_device_list and store a fresh holder.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = mInflator.inflate(R.layout.item_device_list, viewGroup, false);
                viewHolder.tv_device_name = (TextView) view.findViewById(R.id.tv_device_name);
                viewHolder.tv_device_address = (TextView) view.findViewById(R.id.tv_device_address);
                viewHolder.iv_device_connected = (ImageView) view.findViewById(R.id.iv_device_connected);
                viewHolder.iv_device_connecting = (ImageView) view.findViewById(R.id.iv_device_connecting);
                viewHolder.iv_device_unconnected = (ImageView) view.findViewById(R.id.iv_device_unconnected);
                viewHolder.iv_rssi = (ImageView) view.findViewById(R.id.iv_rssi);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            BluetoothDevice device = mDeviceList.get(i);

            // Names containing the marker string are shortened: the name to its first four
            // characters and the 17-character address to its last two octets, characters 12 to 16.
            if (device.getName() != null && device.getName().contains("DFit")) {
                viewHolder.tv_device_address.setText(device.getAddress().substring(12, 17));
                viewHolder.tv_device_name.setText(device.getName().substring(0, 4));

            } else {
                // Devices that report no name show the unknown-device string.
                if (device.getName() == null) {
                    viewHolder.tv_device_name.setText(R.string.unknown_device);
                } else {
                    viewHolder.tv_device_name.setText(device.getName());
                }

                viewHolder.tv_device_address.setText(device.getAddress());
            }

            if (mDevRssiValues != null) {
                // maps RSSI from -127..20 dBm onto an image level of 0..100
                int tempRssi = (int) (100f * (127 + mDevRssiValues.get(mDeviceList.get(i).getAddress())) / 147f);
                viewHolder.iv_rssi.setImageLevel(tempRssi);
            }


            // Only the tapped row shows the connected icon; every other row hides all three status
            // icons, including any connecting spinner a tap started.
            if (mCurrentClickedPosition == i) {
                viewHolder.iv_device_connecting.setVisibility(View.INVISIBLE);
                viewHolder.iv_device_unconnected.setVisibility(View.INVISIBLE);
                viewHolder.iv_device_connected.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_device_connecting.setVisibility(View.INVISIBLE);
                viewHolder.iv_device_unconnected.setVisibility(View.INVISIBLE);
                viewHolder.iv_device_connected.setVisibility(View.INVISIBLE);
            }

            return view;
        }

    }

}
