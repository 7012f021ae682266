/*
 * Runs a settings screen with a title bar, a change-password entry and a logout entry, whose
 * clicks arrive through ButterKnife at onClick. The password entry opens ChangePasswordActivity.
 * Logout overwrites the saved userID, deletes stored base info, resets AppApplication's static
 * state and disconnects MainActivity's BLE service if there is one. It then posts an UNBIND_DEVICE
 * event, sends a logout broadcast and moves to LoginActivity. The activity registers with EventBus
 * in onCreate and unregisters in onDestroy, and keeps a static self reference. onActivityResult
 * with request code 1 reads a picked contact's phone number and stores it as the emergency
 * contact.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.bean.BaseInfo;
import com.quavovik.zhukeyunfuPaichusuo.model.event.BaseEvent;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.user.ChangePasswordActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.user.LoginActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.SaveBaseInfoUtils;
import com.het.comres.view.layout.ItemLinearLayout;
import com.het.comres.widget.CommonTopBar;

import de.greenrobot.event.EventBus;

/*
 * 设置中心界面
 * 1. 修改密码
 * 2. 注销
 */
public class SettingCenterActivity extends WeikeBaseActivity {
    public static final String TAG = SettingCenterActivity.class.getSimpleName();
    @InjectView(R.id.common_top_bar)
    CommonTopBar commonTopBar;
    public Context mContext;
    @InjectView(R.id.change_password)
    ItemLinearLayout change_password;
    @InjectView(R.id.tv_logoout)
    TextView tv_logoout;
    /**
     * Holds the most recently created instance. It is assigned in onCreate and cleared in
     * onDestroy if it still points there.
     */
    public static SettingCenterActivity instance = null;

    /**
     * Can be called from any Context; the caller's source string travels in the intent under the
     * "source" extra.
     */
    public static void startSettingActivity(Context context, String source) {
        Intent intent = new Intent(context, SettingCenterActivity.class);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_setting);
        //注册EventBus
        EventBus.getDefault().register(this);
        mContext = this;
        // The static reference is set after EventBus registration; onDestroy clears it only if it
        // still points to this instance.
        instance = this;
        //添加Activity到堆栈
        AppApplication.getInstance().addActivity(this);
    }

    @Override
    public void initTitleBar() {
        commonTopBar.setUpNavigateMode();
        commonTopBar.setTitle("设置中心");
        // The back arrow starts MainActivity explicitly and finishes this screen instead of only
        // popping it.
        commonTopBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingCenterActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void initParams() {
        super.initParams();
    }


    @Override
    @OnClick({R.id.change_password, R.id.tv_logoout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_password://修改密码
                JumpActivityWithAnimator(ChangePasswordActivity.class);
                break;
            case R.id.tv_logoout://注销
                //1,清除保存sp的值
                SPUtils.putString(this, "userID", "");
                //2.清除数据库
                boolean isdelete = SaveBaseInfoUtils.deletedata(this);
                Log.d(TAG, isdelete ? "清除数据成功" : "清除数据失败");
                //3.清除缓存数据
                AppApplication.byhand = true;
                AppApplication.baseInfo = null;
                // A fresh empty BaseInfo replaces the old one, so code reading
                // AppApplication.baseInfo afterwards gets a non-null object.
                AppApplication.baseInfo = new BaseInfo();
                AppApplication.isConnected = false;
                //3.断开连接
                if (MainActivity.mBluetoothLeService != null) {
                    MainActivity.mBluetoothLeService.disconnect();
                    Log.d(TAG, "断开连接");
                }
                //4，解绑
                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.UNBIND_DEVICE));
                //5,退出
                //清除系统数据
                Intent mIntent = new Intent("com.quavovik.zhukeyunfu.ui.set.activity.LOGOUT");
                sendBroadcast(mIntent);
                AppApplication.getInstance().exit();
                JumpActivityWithAnimator(LoginActivity.class);
                AppApplication.getInstance().exit();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
    }


    /**
     * Reads HAS_PHONE_NUMBER from the cursor's current row, so the caller must position it first.
     * If the value is 0, it returns "". Otherwise it queries every Phone row for that contact id,
     * and each row overwrites result, so the last number wins. For example, rows A then B return
     * B.
     */
    private String getContactPhone(Cursor cursor) {
        int phoneColumn = cursor
                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        int phoneNum = cursor.getInt(phoneColumn);
        String result = "";
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            // 获得联系人电话的cursor
            Cursor phone = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
                            + contactId, null, null);
            // An empty phone query skips the loop and leaves result as "".
            if (phone.moveToFirst()) {
                for (; !phone.isAfterLast(); phone.moveToNext()) {
                    int index = phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    phone.getInt(typeindex);
                    String phoneNumber = phone.getString(index);
                    result = phoneNumber;
                }
            }
            if (!phone.isClosed()) {
                phone.close();
            }
        }
        return result;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data); // 选择联系人时onActivityResult的requestCode参数为1
        // Only request code 1 is handled; any other code falls through with nothing done.
        switch (requestCode) {
            case 1: // 是否选择了一个联系人
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    Cursor cursor = managedQuery(contactData, null, null, null,
                            null);
                    // Positions the cursor on the first row, since getContactPhone reads from the
                    // current row.
                    cursor.moveToFirst();
                    String contactPhone = getContactPhone(cursor);
                    // Stores "" when the picked contact has no phone number, which replaces any
                    // earlier emergency contact.
                    SPUtils.putString(mContext, SPUtils.EMERGENCY_CONTACT, contactPhone);

                }
                break;
        }
    }


}
