/*
 * Shows whether the band is connected, and lets the user unbind it or open the device scan screen.
 * Connection state is read from the shared static flag AppApplication.isConnected. Device name and
 * address come from SPUtils preferences. initView redraws the whole screen from that state. It
 * runs at creation, after a confirmed unbind, and whenever an UpdateEvent reports
 * DEVICE_CONNECT_CHANGE. The activity registers with the default EventBus in onCreate and
 * unregisters in onDestroy, so events arrive only while it exists.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.device;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.model.event.BaseEvent;
import com.quavovik.zhukeyunfuPaichusuo.model.event.UpdateEvent;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.het.comres.view.dialog.PromptUtil;
import com.het.comres.widget.CommonTopBar;

import de.greenrobot.event.EventBus;

public class ConnectManagerActivity extends WeikeBaseActivity {


    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    @InjectView(R.id.iv_band_connected)
    ImageView iv_band_connected;
    @InjectView(R.id.tv_connect_state)
    TextView tv_connect_state;
    @InjectView(R.id.rl_band_connected)
    RelativeLayout rl_band_connected;
    @InjectView(R.id.tv_device_name)
    TextView tv_device_name;
    @InjectView(R.id.iv_device_connected)
    ImageView iv_device_connected;
    @InjectView(R.id.tv_disconnect_band)
    TextView tv_disconnect_band;
    @InjectView(R.id.divider)
    View divider;

    /**
     * Starts the screen with a bare intent; no extras are passed, and all state is read from
     * AppApplication and preferences.
     */
    public static void startConnectManagerActivity(Context context) {
        Intent targetIntent = new Intent(context, ConnectManagerActivity.class);
        context.startActivity(targetIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_manager);
        // Registration is what lets onEventMainThread receive UpdateEvent posts; it must be paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initTitleBar();
        initView();
        AppApplication.getInstance().addActivity(this);
    }


    /**
     * Both branches set every changing view, so the method can be re-run at any time to resync the
     * screen. The address is stored under the key AppApplication.baseInfo.ID, not under a fixed
     * key.
     */
    private void initView() {

        iv_band_connected.setImageResource(AppApplication.isConnected ? R.drawable.band_connect : R.drawable.band_unconnect);
        tv_device_name.setVisibility(AppApplication.isConnected ? View.VISIBLE : View.INVISIBLE);
        if (AppApplication.isConnected) {
            String connectedDeviceName = SPUtils.getString(mContext, "connectedDeviceName", "");
            String connectedDeviceAddress = SPUtils.getString(mContext, AppApplication.baseInfo.ID, "");

            // When no name was saved, the address is shown instead. If both are empty, the name
            // view is visible but blank.
            if (connectedDeviceName.isEmpty()) {
                tv_device_name.setText(connectedDeviceAddress);
            } else {
                tv_device_name.setText(connectedDeviceName);
                Log.i("zgy","tv_device_name"+connectedDeviceName);
            }
            iv_device_connected.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            tv_disconnect_band.setText(getString(R.string.disconnect_band));

            iv_band_connected.setImageResource(R.drawable.band_connect);
            tv_connect_state.setText(getResources().getString(R.string.connected));
        } else {
            divider.setVisibility(View.INVISIBLE);
            iv_band_connected.setImageResource(R.drawable.band_unconnect);
            iv_device_connected.setVisibility(View.INVISIBLE);
            tv_disconnect_band.setText(getString(R.string.link_bracelet));
            tv_connect_state.setText(getResources().getString(R.string.disconnect));
        }


    }


    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.connect_manage);
    }

    /**
     * Unbinding needs two things: the connected flag, and a non-empty address stored under
     * baseInfo.ID. If the flag is true but the address is empty, the click opens
     * DeviceScanActivity instead of the confirm dialog.
     */
    @OnClick({R.id.tv_disconnect_band})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_disconnect_band:
                if (AppApplication.isConnected && !TextUtils.isEmpty(SPUtils.getString(mContext, AppApplication.baseInfo.ID, ""))) {
                    showDialog(getResources().getString(R.string.set_unbind_confirm), getResources().getString(R.string.base_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The stored address and the connected flag are cleared before the
                            // UNBIND_DEVICE event is posted and before initView runs. That way
                            // both subscribers and the redraw see the disconnected state.
                            SPUtils.putString(mContext, AppApplication.baseInfo.ID, "");
                            AppApplication.isConnected = false;
                            //发送解除绑定操作
                            EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.UNBIND_DEVICE));
                            dialog.dismiss();
                            initView();
                        }
                    });
                } else {
                    //打开设备搜索页面
                    Intent guider = new Intent(this, DeviceScanActivity.class);
                    startActivity(guider);
                }
                break;
            default:
                break;
        }
    }
    /**
     * 显示提示对话框，此处可以自定义对话框内容
     *
     * @param msg
     * @param postiveBtn 确定键按钮的文字
     */
    private void showDialog(String msg, String postiveBtn, DialogInterface.OnClickListener listener) {
        // The title argument is null, so the prompt shows only the message and the positive
        // button.
        PromptUtil.showPromptDialog(mContext, null, msg, postiveBtn, listener);
    }


    /**
     * By the EventBus naming convention, this handler runs on the main thread, so it may touch
     * views directly. Only DEVICE_CONNECT_CHANGE triggers a redraw; every other event type is
     * ignored.
     */
    public void onEventMainThread(UpdateEvent updateEvent) {
        UpdateEvent.EventType eventType = updateEvent.getEventType();
        switch (eventType) {
            case DEVICE_CONNECT_CHANGE:
                initView();
                break;
            default:
                break;
        }
    }

    /**
     * Unregistering stops events from reaching this destroyed activity and its views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
