/*
 * Settings screen: it shows or hides rows according to values held in AppApplication, and routes
 * each row's click to another screen, a band command or a stored preference. Rows are shown or
 * hidden in onCreate, and the same checks run again when an UpdateEvent of type BAND_VERSION_GOT
 * arrives on EventBus. Two switches keep their state in SPUtils and redraw their images: one for
 * the hourly option and one stored under `sishowDrageview`. The hourly switch also sends its value
 * to the band through CommandManager. Data clearing and band reset each need a confirmation dialog
 * first.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.manager.CommandManager;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.model.SleepModel;
import com.quavovik.zhukeyunfuPaichusuo.model.SleepWeekModel;
import com.quavovik.zhukeyunfuPaichusuo.model.StepAndSleepModel;
import com.quavovik.zhukeyunfuPaichusuo.model.TiredModel;
import com.quavovik.zhukeyunfuPaichusuo.model.event.BaseEvent;
import com.quavovik.zhukeyunfuPaichusuo.model.event.UpdateEvent;
import com.quavovik.zhukeyunfuPaichusuo.ui.GoogleFitActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.HealthWeeklyActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.camera.CameraActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.device.DeviceManageActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.MineFragment;
import com.quavovik.zhukeyunfuPaichusuo.ui.run.RunActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.user.PersonalTargetActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.user.UserInfoActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.ItemRelativeLayout;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.PermissionsUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.ToastUtils;
import com.het.comres.view.dialog.CommPrompDialog;
import com.het.comres.view.layout.ItemLinearLayout;
import com.het.comres.widget.CommonTopBar;

import de.greenrobot.event.EventBus;

import org.litepal.crud.DataSupport;

/**
 * 系统设置界面
 */
public class SettingActivity extends WeikeBaseActivity {
    /**
     * Simple class name, meant for use as a log tag.
     */
    public final static String TAG = SettingActivity.class.getSimpleName();
    @InjectView(R.id.common_top_bar)
    CommonTopBar commonTopBar;
    @InjectView(R.id.set_personal)
    ItemLinearLayout mItemPersonal;
    @InjectView(R.id.health_target)
    ItemLinearLayout health_target;
    @InjectView(R.id.weixin_sport)
    ItemLinearLayout weixin_sport;
    @InjectView(R.id.apple_health)
    ItemLinearLayout apple_health;
    @InjectView(R.id.tv_third)
    TextView tv_third;
    @InjectView(R.id.ir_hour_system)
    ItemRelativeLayout ir_hour_system;
    @InjectView(R.id.xuanfuwidow_closed)
    ItemRelativeLayout xuanfuwidow_closed;

    @InjectView(R.id.tv_health_news)
    ItemLinearLayout tv_health_news;
    @InjectView(R.id.tv_takephoto)
    ItemLinearLayout tv_takephoto;
    @InjectView(R.id.tv_device_manage)
    ItemLinearLayout tv_device_manage;
    /**
     * Sends commands to the band: hourly setting, reset and data clearing.
     */
    private CommandManager mManager;

    /**
     * Static handle to the live screen; set in onCreate, and onDestroy clears it only if it still
     * points to this instance.
     */
    public static SettingActivity instance = null;

    private ImageView isshow_Drageview;
    public Context mContext;
    /**
     * Value of the `source` extra, passed on unchanged to UserInfoActivity.
     */
    private String source;


    /**
     * Packs `source` into the extra that onCreate reads back with getStringExtra; a null `source`
     * arrives as null.
     */
    public static void startSettingActivity(Context context, String source) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mContext = this;
        source = getIntent().getStringExtra("source");
        instance = this;
        mManager = CommandManager.getInstance(this);

        // For these four band_type values, the three third-party rows are hidden; for every other
        // value they are left as the layout set them.
        if (AppApplication.band_type == 163 || AppApplication.band_type == 164 ||
                AppApplication.band_type == 175 || AppApplication.band_type == 177) {
            // View.GONE is 8, so the outer check skips rows already gone. The inner check also
            // leaves an INVISIBLE `tv_third` alone. Only a VISIBLE `tv_third` causes all three
            // rows to be hidden.
            if (8 != tv_third.getVisibility()) {
                if (tv_third.getVisibility() == View.VISIBLE) {
                    tv_third.setVisibility(View.GONE);
                    weixin_sport.setVisibility(View.GONE);
                    apple_health.setVisibility(View.GONE);
                }
            }
        }

        // The switch image is reached by position: the row's first child must be a RelativeLayout
        // whose second child (index 1) is an ImageView, otherwise the casts fail.
        // `mIv_hour_system` is assigned only on this branch, where the row is made visible.
        if (AppApplication.isShowHourly) {
            ir_hour_system.setVisibility(View.VISIBLE);
            isHourSystemChecked = SPUtils.getBoolean(SettingActivity.this, SPUtils.IN_HOUR_SYSTEM_SWITCH, false);
            mIv_hour_system = (ImageView) ((RelativeLayout) ir_hour_system.getChildAt(0)).getChildAt(1);
            mIv_hour_system.setImageResource(isHourSystemChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
        } else {
            ir_hour_system.setVisibility(View.GONE);
        }

        // Threshold check: band_type 100 shows the photo row, 99 hides it.
        if (AppApplication.band_type >= 100) {
            tv_takephoto.setVisibility(View.VISIBLE);
        } else {
            tv_takephoto.setVisibility(View.GONE);
        }

        // Band_type 175 hides the news row only if it is VISIBLE; other types show it only if it
        // is GONE, so an INVISIBLE row stays as it is.
        if (AppApplication.band_type == 175) {
            if (tv_health_news.getVisibility() == View.VISIBLE) {
                tv_health_news.setVisibility(View.GONE);
            }
        } else {
            if (View.GONE == tv_health_news.getVisibility()) {
                tv_health_news.setVisibility(View.VISIBLE);
            }
        }

       intiview();
    }
    /**
     * Reads `sishowDrageview`, defaulting to true when never stored, and copies it into
     * `iswhowxuanfuchuang` so that onClick toggles from the stored value. It finds the switch
     * image by the same child path as the hourly row.
     */
    private  void  intiview(){
         isshow_Drageview = (ImageView) ((RelativeLayout) xuanfuwidow_closed.getChildAt(0)).getChildAt(1);
        Boolean isshow =SPUtils.getBoolean(SettingActivity.this, "sishowDrageview", true);
        iswhowxuanfuchuang = isshow;
        if (isshow){
            isshow_Drageview.setImageResource(R.drawable.noti_switch_on);
        }else{
            isshow_Drageview.setImageResource(R.drawable.noti_switch_off);
        }
    }
    /**
     * The left button of the top bar closes the screen with finish().
     */
    @Override
    public void initTitleBar() {
        commonTopBar.setUpNavigateMode();
        commonTopBar.setTitle(R.string.system_set);
        commonTopBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    public void initParams() {
        super.initParams();


    }

    @OnClick({R.id.set_personal, R.id.clear_phone_data, R.id.clear_band_data, R.id.tv_run, R.id.reset_band, R.id.weixin_sport, R.id.apple_health,
            R.id.health_target, R.id.ir_hour_system,R.id.xuanfuwidow_closed, R.id.tv_health_news,R.id.tv_device_manage, R.id.tv_takephoto})
    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.set_personal://个人信息
                UserInfoActivity.startUserInfoActivity(mContext, source);
                break;
            case R.id.tv_health_news://热点新闻
                HealthWeeklyActivity.startHealthWeeklyActivity(mContext);
                break;
            case R.id.tv_run://跑动页面
                RunActivity.startRunActivity(mContext);
                break;
            case R.id.tv_takephoto://自拍
                // The permission check runs before the camera probe. The camera opens only when
                // the probe succeeds and the band is connected; otherwise one of two toasts
                // appears.
                PermissionsUtils.isverifyTakePhoto(this);
                boolean isok = PermissionsUtils.isCameraCanUse();
                if (isok) {
                    if (AppApplication.isConnected) {
                        startActivity(new Intent(v.getContext(), CameraActivity.class));
                    } else {
                        ToastUtils.showSingleToast(mContext, getResources().getString(R.string.please_link_band));
                    }
                } else {
                    ToastUtils.showSafeToast(getApplicationContext(), "没有拍照权限，请系统设置-权限管理-允许拍照权限手动开放权限");

                }
                break;
            case R.id.tv_device_manage://设备管理
                // Passes the current static MineFragment.isOtaUpdate value at the moment of the
                // click.
                DeviceManageActivity.startDeviceManageActivity(mContext, MineFragment.isOtaUpdate);
                break;
            case R.id.health_target://目标管理
                PersonalTargetActivity.startPersonalTargetActivity(mContext);
                break;
            case R.id.ir_hour_system:
                // Order of one toggle: flip the flag, redraw the image, persist it, mirror it into
                // AppApplication, then send 1 (on) or 0 (off) to the band. Off→on therefore stores
                // true and sends hourSystem(1).
                isHourSystemChecked = !isHourSystemChecked;
                mIv_hour_system.setImageResource(isHourSystemChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                SPUtils.putBoolean(SettingActivity.this, SPUtils.IN_HOUR_SYSTEM_SWITCH, isHourSystemChecked);
                AppApplication.isHourSystemWarnOn = isHourSystemChecked;
                mManager.hourSystem(isHourSystemChecked ? 1 : 0);
                break;
            case R.id.weixin_sport:
                // The WeChat sport screen opens only while the band is connected; otherwise a
                // toast asks the user to link the band.
                if (AppApplication.isConnected) {
                    WeiXinSportActivity.startWeiXinSportActivity(mContext);
                } else {
                    ToastUtils.showSingleToast(mContext, getResources().getString(R.string.please_link_band));
                }
                break;
            case R.id.apple_health:
                GoogleFitActivity.startGoogleFitActivity(mContext);
                break;
            case R.id.reset_band:
                // resetBand is sent only from the positive button; cancel just dismisses the
                // dialog.
                CommPrompDialog.Builder builder = new CommPrompDialog.Builder(mContext);
                builder.setMessage(R.string.reset_band);
                builder.setPositiveButton(R.string.dialog_determine,
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mManager.resetBand();
                                dialog.dismiss();
                            }
                        });

                builder.setNegativeButton(R.string.cancel,
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                CommPrompDialog dialog = builder.create();
                dialog.show();

                break;
            case R.id.clear_phone_data:
                // true clears the phone's stored data, false asks the band to clear its own data;
                // both go through the same confirmation dialog.
                clearData(true);
                break;
            case R.id.clear_band_data:
                clearData(false);
                break;
            case R.id.xuanfuwidow_closed:
                // Flips the state in memory and stores the new value under `sishowDrageview`, with
                // the matching switch image, so intiview shows it again on the next visit.
                if (iswhowxuanfuchuang){
                    isshow_Drageview.setImageResource(R.drawable.noti_switch_off);
                    SPUtils.putBoolean(SettingActivity.this, "sishowDrageview", false);
                     iswhowxuanfuchuang = false;
                }else{
                    isshow_Drageview.setImageResource(R.drawable.noti_switch_on);
                    SPUtils.putBoolean(SettingActivity.this, "sishowDrageview", true);
                    iswhowxuanfuchuang = true;
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled here, and only the first grant result is checked; a
        // denial shows a toast. Other codes go to the base class.
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }


    }

    /**
     * Nothing is cleared until the user confirms. The success toast appears in both branches right
     * after the call, without waiting for any reply from the band.
     */
    private void clearData(final boolean isClearPhoneData) {
        CommPrompDialog.Builder builder = new CommPrompDialog.Builder(mContext);
        builder.setMessage(R.string.dialog_empty_data);
        builder.setPositiveButton(R.string.dialog_determine, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // The phone branch deletes every row of five LitePal model tables. It then resets
                // the sync time and the sleep start time to the same fixed instant, so the next
                // sync starts from there, and posts CLEAR_DATA_SUCCESS so subscribers can refresh.
                if (isClearPhoneData) {
                    //清空数据库
                    DataSupport.deleteAll(DBModel.class);
                    DataSupport.deleteAll(StepAndSleepModel.class);
                    DataSupport.deleteAll(TiredModel.class);
                    DataSupport.deleteAll(SleepModel.class);
                    DataSupport.deleteAll(SleepWeekModel.class);
                    SPUtils.putLong(mContext, "lastSyncdataTime", DateUtils.getMilliSecondFromTime("201601010000"));
                    SPUtils.putLong(mContext, SPUtils.SLEEP_START_TIME, DateUtils.getMilliSecondFromTime("201601010000"));
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.CLEAR_DATA_SUCCESS));
                } else {
                    mManager.clearData();
                }

                Toast.makeText(getApplicationContext(), R.string.dialog_clear_success, Toast.LENGTH_SHORT).show();

                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CommPrompDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Holds the hourly switch state; loaded from SPUtils with default false, and then changed only
     * by clicks.
     */
    private boolean isHourSystemChecked;
    private ImageView mIv_hour_system;
    /**
     * Request code compared in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    /**
     * The initial true is overwritten by intiview during onCreate.
     */
    boolean  iswhowxuanfuchuang = true ;
    /**
     * greenrobot EventBus calls methods named onEventMainThread on the main thread, so views can
     * be changed here. On BAND_VERSION_GOT it runs the onCreate visibility rules again with the
     * AppApplication values current at that moment.
     */
    public void onEventMainThread(UpdateEvent baseEvent) {
        switch (baseEvent.getEventType()) {
            case BAND_VERSION_GOT:
                if (AppApplication.band_type == 163 || AppApplication.band_type == 164 ||
                        AppApplication.band_type == 175 || AppApplication.band_type == 177) {//隐藏
                    if (8 != tv_third.getVisibility()) {
                        if (tv_third.getVisibility() == View.VISIBLE) {
                            tv_third.setVisibility(View.GONE);
                            weixin_sport.setVisibility(View.GONE);
                            apple_health.setVisibility(View.GONE);
                        }
                    }

                }


                // Also assigns `mIv_hour_system` if the row was hidden at onCreate and is now
                // shown, so later clicks have an image to redraw.
                if (AppApplication.isShowHourly) {
                    ir_hour_system.setVisibility(View.VISIBLE);
                    isHourSystemChecked = SPUtils.getBoolean(SettingActivity.this, SPUtils.IN_HOUR_SYSTEM_SWITCH, false);
                    mIv_hour_system = (ImageView) ((RelativeLayout) ir_hour_system.getChildAt(0)).getChildAt(1);
                    mIv_hour_system.setImageResource(isHourSystemChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                } else {
                    ir_hour_system.setVisibility(View.GONE);
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration is made in onResume and removed only here, so the screen keeps receiving
        // events while paused.
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the screen, and EventBus throws if a subscriber
        // registers twice. The catch ignores that exception so later resumes continue.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
    }


    //获取联系人电话
    private String getContactPhone(Cursor cursor) {
        int phoneColumn = cursor.getColumnIndex(
                ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
        int phoneNum = cursor.getInt(phoneColumn);
        String phoneResult = "";
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
            String contactId = cursor.getString(idColumn);
            // 获得联系人电话的cursor
            Cursor phone = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId,
                    null,
                    null);
            if (phone.moveToFirst()) {
                for (; !phone.isAfterLast(); phone.moveToNext()) {
                    int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    phone.getInt(typeindex);
                    String phoneNumber = phone.getString(index);
                    phoneResult = phoneNumber;
                }
            }
            if (!phone.isClosed()) {
                phone.close();
            }
        }
        return phoneResult;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Uri contactData = data.getData();
                    @SuppressWarnings("deprecation")
                    Cursor cursor = managedQuery(contactData, null, null, null, null);
                    cursor.moveToFirst();
                    String num = getContactPhone(cursor);
                    SPUtils.putString(mContext, SPUtils.EMERGENCY_CONTACT, num);
                }
                break;
        }
    }
}
