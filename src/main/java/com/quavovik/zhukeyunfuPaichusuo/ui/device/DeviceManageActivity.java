/*
 * Device settings screen for the band. It shows the battery level, dims and disables device rows
 * while disconnected, and toggles two band features through CommandManager. It persists each
 * toggle in SPUtils and mirrors it in AppApplication flags. onCreate builds the view state in a
 * fixed order. onResume requests the battery level, and the reply arrives later as an UpdateEvent
 * that refreshes the display. A static instance field points at the live activity from onCreate
 * until its own onDestroy.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.device;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.manager.CommandManager;
import com.quavovik.zhukeyunfuPaichusuo.model.event.UpdateEvent;
import com.quavovik.zhukeyunfuPaichusuo.ui.alert.SmartAlertActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.CheckUpdateActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.ItemRelativeLayout;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.CircleView;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.het.comres.view.layout.ItemLinearLayout;
import com.het.comres.widget.CommonTopBar;
import com.jauker.widget.BadgeView;

import de.greenrobot.event.EventBus;

public class DeviceManageActivity extends WeikeBaseActivity {
    /**
     * Set in onCreate. It is cleared in onDestroy only if it still refers to that same activity,
     * so an older instance being destroyed cannot null out a newer one.
     */
    public static DeviceManageActivity instance = null;

    /**
     * Local copies of the persisted switch states. They are loaded by initSwitchState and flipped
     * in onClick after each command is sent.
     */
    private boolean isUpLightScreenChecked;
    private boolean isOnTimeMeasureChecked;

    private View root;

    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    @InjectView(R.id.pb_remain_battery)
    CircleView pb_remain_battery;
    @InjectView(R.id.tv_battery_percent)
    TextView tv_battery_percent;

    @InjectView(R.id.item_connect_manage)
    ItemLinearLayout item_connect_manage;
    @InjectView(R.id.item_find_band)
    ItemLinearLayout item_find_band;
    @InjectView(R.id.item_smart_alert)
    ItemLinearLayout item_smart_alert;
    @InjectView(R.id.ir_up_lightscreen)
    ItemRelativeLayout ir_up_lightscreen;
    @InjectView(R.id.ir_on_time_measure)
    ItemRelativeLayout ir_on_time_measure;
    @InjectView(R.id.item_version_update)
    ItemLinearLayout item_version_update;

    /**
     * Not injected. initView fills them by position, so they stay null until initView has run.
     */
    private ImageView iv_up_lightscreen;
    private ImageView iv_on_time_measure;

    private CommandManager mManager;

    /**
     * When isUpdate is true, onCreate puts a "new" badge on the version-update row.
     */
    public static void startDeviceManageActivity(Context context, boolean isUpdate) {
        Intent targetIntent = new Intent(context, DeviceManageActivity.class);
        targetIntent.putExtra("isUpdate", isUpdate);
        context.startActivity(targetIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manage);
        root = findViewById(R.id.root);
        mManager = CommandManager.getInstance(this);
        instance = this;
        EventBus.getDefault().register(this);
        initTitleBar();
        // Order matters here. initView must come before initSwitchState, because initSwitchState
        // draws into iv_up_lightscreen and iv_on_time_measure, which initView assigns.
        initViewShow(AppApplication.isConnected);
        initView();
        initSwitchState();
        //有新版本时在版本更新项上显示标记
        if (getIntent().getBooleanExtra("isUpdate", false)) {
            BadgeView badgeView = new BadgeView(mContext);
            ImageView mIViewRight = item_version_update.getmIViewRight();
            badgeView.setTargetView(mIViewRight);
            badgeView.setBadgeGravity(Gravity.CENTER);//显示的位置
            badgeView.setText("new");//显示的内容
        }
        AppApplication.getInstance().addActivity(this);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. The battery reply is expected as a BAND_BATTERY UpdateEvent, which
        // calls setBatteryPower.
        mManager.getBattery();
    }

    private void initView() {
        // When band_type equals 0x00af, both switch rows are hidden; otherwise both are shown.
        // Visibility changes only when the on-time row is in the opposite state, and the two rows
        // always change together.
        if (AppApplication.band_type == 0x00af) {
            if (ir_on_time_measure.getVisibility() == View.VISIBLE) {
                ir_on_time_measure.setVisibility(View.GONE);
                ir_up_lightscreen.setVisibility(View.GONE);
            }
        } else {
            if (View.GONE == ir_on_time_measure.getVisibility()) {
                ir_on_time_measure.setVisibility(View.VISIBLE);
                ir_up_lightscreen.setVisibility(View.VISIBLE);
            }
        }
        // Takes the image at index 1 inside each row's first child. This assumes that child is a
        // RelativeLayout with at least two children; any other layout fails the cast or returns
        // null.
        iv_on_time_measure = (ImageView) ((RelativeLayout) ir_on_time_measure.getChildAt(0)).getChildAt(1);
        iv_up_lightscreen = (ImageView) ((RelativeLayout) ir_up_lightscreen.getChildAt(0)).getChildAt(1);
        pb_remain_battery.setPaintColor(0x66ffffff, Color.WHITE, 15);
        setBatteryPower();
    }

    /**
     * The text is the raw percent followed by the blood_oxygen_unit string. For example, a
     * batteryPercent of 80 displays "80" plus that string.
     */
    private void setBatteryPower() {
        pb_remain_battery.setPercent(AppApplication.batteryPercent);
        tv_battery_percent.setText(AppApplication.batteryPercent + getResources().getString(R.string.blood_oxygen_unit));
    }

    /**
     * While disconnected, five rows drop to half opacity and stop being clickable. The
     * connect-manage row is left out, so it stays usable and the user can still reach the
     * connection screen.
     */
    private void initViewShow(boolean isConnected) {
        item_find_band.setAlpha(isConnected ? 1f : 0.5f);
        item_smart_alert.setAlpha(isConnected ? 1f : 0.5f);
        ir_up_lightscreen.setAlpha(isConnected ? 1f : 0.5f);
        ir_on_time_measure.setAlpha(isConnected ? 1f : 0.5f);
        item_version_update.setAlpha(isConnected ? 1f : 0.5f);

        item_find_band.setClickable(isConnected);
        item_smart_alert.setClickable(isConnected);
        ir_up_lightscreen.setClickable(isConnected);
        ir_on_time_measure.setClickable(isConnected);
        item_version_update.setClickable(isConnected);
    }


    /**
     * Both preferences default to false, so on first run both toggles show as off. Each branch
     * sets the flag and the image together.
     */
    private void initSwitchState() {
        boolean on_time_measure_switch = SPUtils.getBoolean(this, "onTimeMeasureSwitch", false);
        boolean up_lightscreen_switch = SPUtils.getBoolean(this, "upLightScreenSwitch", false);
        if (up_lightscreen_switch) {
            isUpLightScreenChecked = true;
            iv_up_lightscreen.setImageResource(R.drawable.noti_switch_on);
        } else {
            isUpLightScreenChecked = false;
            iv_up_lightscreen.setImageResource(R.drawable.noti_switch_off);
        }
        if (on_time_measure_switch) {
            isOnTimeMeasureChecked = true;
            iv_on_time_measure.setImageResource(R.drawable.noti_switch_on);
        } else {
            isOnTimeMeasureChecked = false;
            iv_on_time_measure.setImageResource(R.drawable.noti_switch_off);
        }
    }


    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.device_manage);
    }

    @OnClick({R.id.item_connect_manage, R.id.item_find_band, R.id.item_smart_alert,
            R.id.ir_up_lightscreen, R.id.ir_on_time_measure, R.id.item_version_update})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_connect_manage:
                ConnectManagerActivity.startConnectManagerActivity(mContext);
                break;
            case R.id.item_find_band:
                mManager.findBand();
                break;
            case R.id.item_smart_alert:
                SmartAlertActivity.startSmartAlertActivity(mContext);
                break;
            // A toggle sends 0 to switch a feature off and 1 to switch it on. It then updates the
            // image, the preference and the AppApplication flag, and flips the local flag last.
            // For example, with the flag true: the command gets 0, the off image is shown, false
            // is stored, and the flag becomes false.
            case R.id.ir_up_lightscreen:
                if (isUpLightScreenChecked) {
                    mManager.upHandLightScreen(0);
                    iv_up_lightscreen.setImageResource(R.drawable.noti_switch_off);
                    SPUtils.putBoolean(this, "upLightScreenSwitch", false);
                    AppApplication.isUpLightScreenWarnOn = false;
                } else {
                    mManager.upHandLightScreen(1);
                    iv_up_lightscreen.setImageResource(R.drawable.noti_switch_on);
                    SPUtils.putBoolean(this, "upLightScreenSwitch", true);
                    AppApplication.isUpLightScreenWarnOn = true;
                }
                isUpLightScreenChecked = !isUpLightScreenChecked;
                break;
            case R.id.ir_on_time_measure:
                // Same sequence as the light-screen toggle, applied to the on-time-measure
                // command, its preference key and its AppApplication flag.
                if (isOnTimeMeasureChecked) {
                    mManager.onTimeMeasure(0);
                    iv_on_time_measure.setImageResource(R.drawable.noti_switch_off);
                    SPUtils.putBoolean(this, "onTimeMeasureSwitch", false);
                    AppApplication.isOnTimeMeasureWarnOn = false;
                } else {
                    mManager.onTimeMeasure(1);
                    iv_on_time_measure.setImageResource(R.drawable.noti_switch_on);
                    SPUtils.putBoolean(this, "onTimeMeasureSwitch", true);
                    AppApplication.isOnTimeMeasureWarnOn = true;
                }
                isOnTimeMeasureChecked = !isOnTimeMeasureChecked;
                break;
            case R.id.item_version_update:
                CheckUpdateActivity.startCheckUpdateActivity(mContext);
                break;
        }
    }


    /**
     * DEVICE_CONNECT_CHANGE re-applies the enabled/disabled look and the battery display.
     * BAND_BATTERY refreshes only the battery. BAND_VERSION_GOT repeats initView's band_type rule,
     * so the switch rows match band_type as it stands when the event arrives.
     */
    public void onEventMainThread(UpdateEvent updateEvent) {
        UpdateEvent.EventType eventType = updateEvent.getEventType();
        switch (eventType) {
            case DEVICE_CONNECT_CHANGE:
                initViewShow(AppApplication.isConnected);
                setBatteryPower();
                break;
            case BAND_BATTERY:
                setBatteryPower();
                break;
            case BAND_VERSION_GOT:
                if (AppApplication.band_type == 0x00af) {
                    if (ir_on_time_measure.getVisibility() == View.VISIBLE) {
                        ir_on_time_measure.setVisibility(View.GONE);
                        ir_up_lightscreen.setVisibility(View.GONE);
                    }
                } else {
                    if (View.GONE == ir_on_time_measure.getVisibility()) {
                        ir_on_time_measure.setVisibility(View.VISIBLE);
                        ir_up_lightscreen.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");

    }

    /**
     * Unregistering stops UpdateEvent delivery, and the guarded reset of instance keeps the static
     * field from pointing at a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
    }
}
