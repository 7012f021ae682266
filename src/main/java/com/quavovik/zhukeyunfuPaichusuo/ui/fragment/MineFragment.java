/*
 * Shows the user's account and band status: the connection state, the band name and address
 * prefix, the battery level, the display name and the avatar. It also acts as a menu that opens
 * other screens. initView rebuilds the display from SPUtils preferences and AppApplication static
 * state, and runs on resume, on the disconnect and battery broadcasts, on connection and battery
 * EventBus events, and after an unbind. Views are injected in onViewCreated and reset in
 * onDestroy. The broadcast receiver lives from onCreateView to onDestroy. The disconnect entry
 * either unbinds the stored band after a confirmation dialog or opens the device scan screen when
 * none is stored.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseFragment;
import com.quavovik.zhukeyunfuPaichusuo.manager.CommandManager;
import com.quavovik.zhukeyunfuPaichusuo.model.event.BaseEvent;
import com.quavovik.zhukeyunfuPaichusuo.model.event.UpdateEvent;
import com.quavovik.zhukeyunfuPaichusuo.net.NetHelper;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.device.DeviceScanActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.AboutActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.FeedBackActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.MyQRActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.QRDownActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.SettingActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.SettingCenterActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.SignActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.user.MyFamilyActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.CircleImageView;
import com.quavovik.zhukeyunfuPaichusuo.utils.ImageCacheUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.het.comres.view.dialog.PromptUtil;
import com.jauker.widget.BadgeView;

import de.greenrobot.event.EventBus;

public class MineFragment extends BaseFragment {
    public static boolean isCharging;
    private static final String TAG = "MineFragment";
    public static int batteryPercent;
    /**
     * Static, so the flags outlive this instance. isAppUpdate is set from APPUPDATE events and
     * later passed on to the about screen.
     */
    public static boolean isAppUpdate = false;
    public static boolean isOtaUpdate = false;
    @InjectView(R.id.tv_connect_state)
    TextView tv_connect_state;
    @InjectView(R.id.tv_mac)
    TextView tv_mac;
    @InjectView(R.id.tv_battery_percent)
    TextView tv_battery_percent;
    @InjectView(R.id.pb_battery_progress)
    ProgressBar pb_battery_progress;
    @InjectView(R.id.tv_qr_down)
    TextView tv_qr_down;
    @InjectView(R.id.tv_myqr)
    TextView tv_myqr;
    @InjectView(R.id.tv_feedback)
    TextView tv_feedback;
    @InjectView(R.id.tv_sliding_setting)
    TextView tv_sliding_setting;
    @InjectView(R.id.tv_sliding_about)
    TextView tv_sliding_about;
    @InjectView(R.id.tv_disconnect_band)
    TextView tv_disconnect_band;
    @InjectView(R.id.fragment_mine_name)
    TextView fragment_mine_name;
    @InjectView(R.id.tv_sliding_my_family)
    TextView tv_sliding_my_family;
    @InjectView(R.id.imagehead)
    CircleImageView imagehead;
    @InjectView(R.id.qiandao)
    TextView qiandao;
    private CommandManager mManager;
    /**
     * Ignores the data-available and connected actions and refreshes only on disconnection or a
     * battery broadcast, so the displayed state follows the band's link and charge.
     */
    private final BroadcastReceiver BLEStatusChangeReceiver = new BroadcastReceiver() {
        @SuppressLint("UseValueOf")
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.example.bluetooth.le.ACTION_DATA_AVAILABLE")) {
            } else if (action.equals("com.example.bluetooth.le.ACTION_GATT_CONNECTED")) {
            } else if (action.equals("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED")) {
                initView();
            } else if (action.equals("com.quavovik.zhukeyunfu.BAND_BATTERY")) {
                initView();
            }
        }
    };

    public MineFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so root layout params are not resolved
        // against container.
        View slidingView = inflater.inflate(R.layout.fragment_mine, null);
        try {
            // Registration failures are only logged, so the page still shows without live
            // broadcast updates.
            getActivity().registerReceiver(BLEStatusChangeReceiver, makeGattUpdateIntentFilter());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        return slidingView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        // Sticky, and again for each new view: the app update check may answer before this page is shown.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        // Unregistering first keeps a recreated view from registering the same instance twice.
        EventBus.getDefault().registerSticky(this);

        // mManager is first set here, and onResume uses it for the battery and version requests.
        mManager = CommandManager.getInstance(getContext());
    }

    /**
     * Takes the stored band address under the current user's ID key, with an empty string meaning
     * no band. The rest comes from AppApplication state, and the avatar comes from the image
     * cache.
     */
    private void initView() {
        String connectedDeviceAddress = SPUtils.getString(mContext, AppApplication.baseInfo.ID, "");
        if (!connectedDeviceAddress.equals("")) {
            // Shows the stored device name, two spaces, then the address's first five characters;
            // for example "Band" with "AB:CD:EF:01:02" gives "Band  AB:CD".
            tv_mac.setText(SPUtils.getString(mContext, "connectedDeviceName", "") + "  " + connectedDeviceAddress.substring(0, 5));
        }
        // Shows connected only when the flag is set and an address is also stored, so a cleared
        // address reads as disconnected even if isConnected is still true.
        if (AppApplication.isConnected && !TextUtils.isEmpty(SPUtils.getString(mContext, AppApplication.baseInfo.ID, ""))) {
            tv_connect_state.setText(R.string.connected);
            tv_disconnect_band.setText(R.string.disconnect_band);
            pb_battery_progress.setProgress(AppApplication.batteryPercent);
            tv_battery_percent.setText(AppApplication.batteryPercent + "%");
        } else if (tv_connect_state != null) {

            // This branch runs only while views are bound, and it shows "--%" instead of the last
            // known percentage.
            tv_connect_state.setText(R.string.disconnect);
            tv_disconnect_band.setText(R.string.link_bracelet);
            pb_battery_progress.setProgress(AppApplication.batteryPercent);
            tv_battery_percent.setText("--%");
        }
        String name = "";
        // Falls back to the saved login user name when no person name is set; the "" + prefix
        // turns a null name into the text "null" instead of throwing.
        if (AppApplication.baseInfo.PEOPLENAME == null) {
            name = SPUtils.getString(getContext(), "loginuser", "");
            fragment_mine_name.setText("" + name);
        } else {
            fragment_mine_name.setText("" + AppApplication.baseInfo.PEOPLENAME);
        }
        // Without a cached bitmap for IMGURL, or if setting it throws, the default head image is
        // used.
        Bitmap bitmap = ImageCacheUtils.getbitmapfromCache(AppApplication.baseInfo.IMGURL);
        if (bitmap == null) {
            imagehead.setImageResource(R.mipmap.ic_i_head);
        } else {
            try {
                imagehead.setImageBitmap(bitmap);
            } catch (Exception e) {
                imagehead.setImageResource(R.mipmap.ic_i_head);
            }
        }
    }


    /**
     * Called on the main thread, so it may touch views directly. Because the registration is
     * sticky, the last event of each type posted before this page existed is also delivered.
     */
    public void onEventMainThread(UpdateEvent updateEvent) {
        UpdateEvent.EventType eventType = updateEvent.getEventType();
        switch (eventType) {
            case OTAUPDATE:
                // Only records the OTA flag; nothing on this page reads it.
                isOtaUpdate = updateEvent.isMsg();
                break;
            case DEVICE_CONNECT_CHANGE:
                initView();
                break;
            case BAND_BATTERY:
                initView();
                break;
            // A true APPUPDATE flag attaches a "new" badge to the about entry, centred and shifted
            // right by a 100 left margin; a false one only clears the flag.
            case APPUPDATE:
                isAppUpdate = updateEvent.isMsg();
                if (isAppUpdate) {
                    BadgeView badgeView = new BadgeView(mContext);
                    badgeView.setTargetView(tv_sliding_about);
                    badgeView.setBadgeMargin(100, 0, 0, 0);
                    badgeView.setBadgeGravity(Gravity.CENTER);
                    badgeView.setText("new");
                }
                break;
        }
    }

    /**
     * Refreshes the display each time the page becomes visible, then asks NetHelper to upload
     * local data and asks the band for its battery level. The answer arrives later through the
     * battery broadcast or event.
     */
    @Override
    public void onResume() {
        super.onResume();
        initView();
        NetHelper.getInstance(getActivity()).uploadAllLocalData();
        mManager.getBattery();

        // The version request is sent only until AppApplication records that version info has been
        // received.
        if (!AppApplication.isReceiveVersionInfo) {
            mManager.versionInfo();
        }
    }

    /**
     * Stops EventBus delivery and clears the injected views before the receiver is dropped, so a
     * late event or broadcast finds no registration.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        ButterKnife.reset(this);
        // The receiver is unregistered only when mContext is non-null.
        if (mContext != null) {
            getActivity().unregisterReceiver(BLEStatusChangeReceiver);
        }
        super.onDestroy();
    }

    /**
     * Handles all nine clickable ids from one switch. Some screens open through a plain Intent,
     * some through JumpActivityWithAnimator, and some through the target screen's own static
     * starter.
     */
    @OnClick({R.id.qiandao, R.id.tv_sliding_setting, R.id.tv_disconnect_band, R.id.tv_setting_center, R.id.tv_sliding_my_family, R.id.tv_feedback,
            R.id.tv_qr_down, R.id.tv_myqr, R.id.tv_sliding_about})
    public void onClick(View v) {
        Intent i = new Intent();
        switch (v.getId()) {
            case R.id.tv_disconnect_band:
                //断开连接
                Log.e("life", "tv_disconnect_band");
                String connectedDeviceAddress = SPUtils.getString(mContext, AppApplication.baseInfo.ID, "");

                // An empty stored address means no band is bound, so the else branch opens the
                // scan screen with byhand false instead of asking to unbind.
                if (!connectedDeviceAddress.equals("")) {
                    showDialog(getResources().getString(R.string.set_unbind_confirm), getResources().getString(R.string.base_sure),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // On confirmation, sets byhand to true and clears both the
                                    // saved name and the address under the user's ID key. Clearing
                                    // them is what makes initView and later taps treat the band as
                                    // unbound.
                                    AppApplication.byhand = true;
                                    SPUtils.putString(mContext, "connectedDeviceName", "");//设置为空即未连接设备
                                    SPUtils.putString(mContext, AppApplication.baseInfo.ID, "");//手环地址
                                    AppApplication.isConnected = false;


                                    // The Bluetooth service is disconnected only if MainActivity
                                    // has created it. The stored state is cleared either way.
                                    if(MainActivity.mBluetoothLeService!=null){
                                        MainActivity.mBluetoothLeService.disconnect();
                                        Log.d(TAG,"断开连接2");
                                    }

                                    // Posts UNBIND_DEVICE so other EventBus subscribers can react,
                                    // then closes the dialog and redraws this page as
                                    // disconnected.
                                    EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.UNBIND_DEVICE));
                                    dialog.dismiss();
                                    initView();
                                }
                            });

                } else {
                    Log.e("life", "startActivityDeviceScanActivity");
                    AppApplication.byhand = false;
                    Intent deviceListIntent = new Intent(getActivity(), DeviceScanActivity.class);
                    startActivity(deviceListIntent);
                }
                break;

            case R.id.qiandao:
                JumpActivityWithAnimator(SignActivity.class);
                break;

            case R.id.tv_sliding_setting:
                //设置
                SettingActivity.startSettingActivity(mContext, "");
                break;
            case R.id.tv_feedback:
                i.setClass(v.getContext(), FeedBackActivity.class);
                startActivity(i);
                break;
            case R.id.tv_qr_down:
                i.setClass(v.getContext(), QRDownActivity.class);
                startActivity(i);
                break;
            case R.id.tv_myqr:
                i.setClass(v.getContext(), MyQRActivity.class);
                startActivity(i);
                break;
            case R.id.tv_sliding_my_family:
                //我的家庭
                JumpActivityWithAnimator(MyFamilyActivity.class);
                break;

            case R.id.tv_setting_center:
                //设置中心
                JumpActivityWithAnimator(SettingCenterActivity.class);
                break;

            case R.id.tv_sliding_about:
                //关于
                AboutActivity.startAboutActivity(mContext, isAppUpdate);
                break;
        }
    }

    /**
     * 显示对话框
     *
     * @param postiveClickListener 点击确定时的监听
     */
    private void showDialog(String msg, String postiveBtn1, DialogInterface.OnClickListener postiveClickListener) {
        PromptUtil.showPromptDialog(mContext, null, msg, postiveBtn1, postiveClickListener);
    }

    /**
     * Lists exactly the four actions that BLEStatusChangeReceiver compares against. A new action
     * must be added both here and in its onReceive chain.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.quavovik.zhukeyunfu.BAND_BATTERY");
        return intentFilter;
    }
}
