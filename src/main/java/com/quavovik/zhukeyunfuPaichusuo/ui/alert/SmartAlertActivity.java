/*
 * Shows the smart-alert settings screen: three on/off rows for call, SMS and anti-lost alerts, and
 * four rows that open further alert screens. onCreate sets the layout, fetches the CommandManager
 * and the band type from AppApplication, then runs initTitleBar, initView and initSwitchState in
 * that order. initSwitchState has to come last because it draws into the switch icons that
 * initView digs out of the rows. Each toggle keeps three copies of its state in step: the field
 * here, a SharedPreferences entry through SPUtils, and a static flag on AppApplication. The
 * anti-lost toggle also passes its new state to CommandManager.antiLost.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.alert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.manager.CommandManager;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.ItemRelativeLayout;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.het.comres.view.layout.ItemLinearLayout;
import com.het.comres.widget.CommonTopBar;

public class SmartAlertActivity extends WeikeBaseActivity {

    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    /**
     * Static entry point for opening this screen; context only needs to be able to start an
     * activity, and no extras are passed.
     */
    public static void startSmartAlertActivity(Context context) {
        final Intent targetIntent = new Intent(context, SmartAlertActivity.class);
        context.startActivity(targetIntent);
    }

    @InjectView(R.id.ir_incall_noti)
    ItemRelativeLayout ir_incall_noti;
    @InjectView(R.id.ir_sms_noti)
    ItemRelativeLayout ir_sms_noti;
    @InjectView(R.id.il_clock_alarm)
    ItemLinearLayout il_clock_alarm;
    @InjectView(R.id.il_sedentariness_alarm)
    ItemLinearLayout il_sedentariness_alarm;
    @InjectView(R.id.il_app_alarm)
    ItemLinearLayout il_app_alarm;
    @InjectView(R.id.il_disturbance_model)
    ItemLinearLayout il_disturbance_model;
    @InjectView(R.id.ir_anti_lost)
    ItemRelativeLayout ir_anti_lost;
    private ImageView mIv_noti_sms;
    private ImageView mIv_noti_incall;
    private ImageView mIv_anti_lost;
    /**
     * Band model code copied from AppApplication.band_type in onCreate; it decides whether the
     * anti-lost row is shown.
     */
    private int bandType;
    private boolean isincallChecked = false;
    private boolean isSmsChecked = false;
    private boolean isAntiLostChecked;
    private CommandManager mManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_alert);
        mManager = CommandManager.getInstance(this);
        bandType = AppApplication.band_type;
        initTitleBar();
        initView();
        initSwitchState();
    }

    /**
     * Relies on each ItemRelativeLayout row holding a RelativeLayout as child 0, whose child 1 is
     * the switch ImageView. If the row layout changes, these casts fail or pick the wrong view.
     */
    private void initView() {
        RelativeLayout item1 = (RelativeLayout) ir_incall_noti.getChildAt(0);
        mIv_noti_incall = (ImageView) item1.getChildAt(1);
        RelativeLayout item2 = (RelativeLayout) ir_sms_noti.getChildAt(0);
        mIv_noti_sms = (ImageView) item2.getChildAt(1);
        RelativeLayout item3 = (RelativeLayout) ir_anti_lost.getChildAt(0);
        mIv_anti_lost = (ImageView) item3.getChildAt(1);
        //仅部分手环型号支持防丢提醒功能
        if (bandType == 174 || bandType == 162 || bandType == 104 || bandType == 182 || bandType == 190 || bandType == 191 || bandType == 192 || bandType == 193 || bandType == 178 || bandType == 236 || bandType == 139 || bandType == 185 || bandType == 107 || bandType == 172 || bandType == 195) {
            // Visibility is changed only when it differs, so the row's layout default is forced to
            // match the band type either way.
            if (View.GONE == ir_anti_lost.getVisibility()) {
                ir_anti_lost.setVisibility(View.VISIBLE);
            }
        } else {
            if (View.VISIBLE == ir_anti_lost.getVisibility()) {
                ir_anti_lost.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the saved switch states and paints each icon to match. Call and SMS alerts default to
     * on, and anti-lost to off, when nothing has been saved yet. It does not push the values into
     * the AppApplication flags; only onClick does that.
     */
    private void initSwitchState() {
        isincallChecked = SPUtils.getBoolean(this, SPUtils.IN_CALL_WARN_SWITCH, true);
        isSmsChecked = SPUtils.getBoolean(this, SPUtils.IN_SMS_WARN_SWITCH, true);
        isAntiLostChecked = SPUtils.getBoolean(this, SPUtils.IN_ANTI_LOST_SWITCH, false);
        mIv_noti_incall.setImageResource(isincallChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
        mIv_noti_sms.setImageResource(isSmsChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
        mIv_anti_lost.setImageResource(isAntiLostChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.smart_alert);
    }

    /**
     * Dispatches on the clicked view's id. For the three switches, the field is flipped first,
     * then the icon, preference and static flag are all written from the new value. For example, a
     * stored SMS value of true becomes false, shows noti_switch_off and is saved as false. The
     * other four rows only start another screen and change no state here.
     */
    @Override
    @OnClick({R.id.ir_incall_noti, R.id.ir_sms_noti, R.id.ir_anti_lost, R.id.il_clock_alarm, R.id.il_sedentariness_alarm, R.id.il_app_alarm, R.id.il_disturbance_model})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ir_incall_noti:
                isincallChecked = isincallChecked ? false : true;
                mIv_noti_incall.setImageResource(isincallChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                SPUtils.putBoolean(this, SPUtils.IN_CALL_WARN_SWITCH, isincallChecked);
                AppApplication.isIncallWarnOn = isincallChecked;
                break;
            case R.id.ir_sms_noti:
                isSmsChecked = isSmsChecked ? false : true;
                mIv_noti_sms.setImageResource(isSmsChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                SPUtils.putBoolean(this, SPUtils.IN_SMS_WARN_SWITCH, isSmsChecked);
                AppApplication.isInSMSWarnOn = isSmsChecked;
                break;
            case R.id.ir_anti_lost:
                isAntiLostChecked = !isAntiLostChecked;
                mIv_anti_lost.setImageResource(isAntiLostChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                SPUtils.putBoolean(this, SPUtils.IN_ANTI_LOST_SWITCH, isAntiLostChecked);
                AppApplication.isInAntiLostWarnOn = isAntiLostChecked;
                // Maps the new state to 1 for on and 0 for off before handing it to the command
                // manager.
                mManager.antiLost(isAntiLostChecked ? 1 : 0);
                break;
            case R.id.il_clock_alarm:
                ClockAlertActivity.startClockAlertActivity(mContext);
                break;
            case R.id.il_sedentariness_alarm:
                // The clock and app rows have their own screens, while the sedentariness and
                // disturbance rows share one activity, selected by the YE_SEDENTARINESS or
                // YE_NODISTURBANCE constant.
                DisturbanceModelOrSedentarinessActivity.startDisturbanceModelOrSedentarinessActivity(mContext, DisturbanceModelOrSedentarinessActivity.YE_SEDENTARINESS);
                break;
            case R.id.il_app_alarm:
                AppAlertActivity.startAppAlertActivity(mContext);
                break;
            case R.id.il_disturbance_model:
                DisturbanceModelOrSedentarinessActivity.startDisturbanceModelOrSedentarinessActivity(mContext, DisturbanceModelOrSedentarinessActivity.YE_NODISTURBANCE);
                break;
        }
    }
}
