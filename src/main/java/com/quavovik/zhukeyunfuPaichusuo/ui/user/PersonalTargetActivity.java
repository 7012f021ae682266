/*
 * Lets the user pick a daily step target on a wheel, and on save stores it and the
 * blood-pressure-reference switch in SPUtils and in AppApplication statics. onCreate sets up the
 * top bar, then reads the intent extras, then fills the wheel, so the save handler relies on
 * datalist and position being set before any click. When the intent carried extras, saving also
 * writes the UserModel to the LitePal table, sends it through CommandManager, sets the user-info
 * flags, opens MainActivity and closes the user-info and settings screens. Otherwise saving only
 * shows a toast and finishes.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.InjectView;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.manager.CommandManager;
import com.quavovik.zhukeyunfuPaichusuo.model.UserModel;
import com.quavovik.zhukeyunfuPaichusuo.pickerview.targetView.LoopListener;
import com.quavovik.zhukeyunfuPaichusuo.pickerview.targetView.TargetView;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.SettingActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.het.comres.widget.CommonTopBar;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

public class PersonalTargetActivity extends WeikeBaseActivity {
    public static final String TAG = "PersonalTargetActivity";
    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.loopview)
    TargetView loopview;

    private UserModel mUserModel;
    private ArrayList<String> datalist;
    /**
     * Index into datalist of the chosen target; init sets it from the stored value, the wheel
     * listener updates it, and the save handler reads it.
     */
    private int position;
    private String stepCount;

    /**
     * Taken from the BP_reference extra and saved back unchanged, since nothing on this screen
     * alters it.
     */
    private boolean isOpenBloodPressurereference;
    /**
     * True whenever the intent had any extras; it selects the full save path in the save handler.
     */
    private boolean flag = false;//判断有没有userModel对象
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_target);
        initTopBar();
        inidatas();
        init();
    }
    /**
     * Starts the screen with no extras, so flag stays false and saving only stores the target and
     * finishes.
     */
    public static void startPersonalTargetActivity(Context context){
        Intent targetIntent = new Intent(context , PersonalTargetActivity.class);
        context.startActivity(targetIntent);
    }

    private void init() {
        datalist = new ArrayList<String>();
        // Builds 27 entries from 4000 to 30000 in steps of 1000: i=0 gives "4000", i=4 gives
        // "8000", i=26 gives "30000".
        for (int i = 0; i < 27; i++) {
            String temp = new String((4000+i*1000)+"");
            datalist.add(temp);
        }
        loopview.setList(datalist);
        loopview.setNotLoop();//取消循环滑动
        stepCount = SPUtils.getString(mContext, SPUtils.TARGET_STEP_COUNT_STRING, "8000");
        // The stored string is matched by equality against the entries, so the default "8000"
        // selects index 4; a stored value not among the 27 strings gives -1.
        position = datalist.indexOf(stepCount);
        loopview.setCurrentItem(position);//设置选中item
        loopview.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                //该接口是滚轮停止滚动时切换的item
                position = item;
            }
        });
    }

    private void initTopBar() {
        mCommonTopBar.setUpNavigateForDeviceListActivity(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTopBar.setTitle(R.string.personal_target);
        mCommonTopBar.setUpTextOption(getString(R.string.save), new View.OnClickListener() {
            // Number of UserModel rows at click time; zero means insert the passed model, anything
            // else means update the existing row.
            private int mCount;
            @Override
            public void onClick(View v) {
                //SPUtils中保存静态数据
                SPUtils.putString(mContext, SPUtils.TARGET_STEP_COUNT_STRING, datalist.get(position) );
                // The target is stored as the list string in preferences and parsed to an int for
                // AppApplication.TARGET_STEP_COUNT, so both always hold the same entry.
                SPUtils.putBoolean(mContext,SPUtils.IS_OPEN_BLOOD_PRESSURE_REFERENCE ,isOpenBloodPressurereference);
                AppApplication.isOpenBloodPressureReference = isOpenBloodPressurereference;
                AppApplication.TARGET_STEP_COUNT=  Integer.parseInt(datalist.get(position));
                if(flag){
                    mCount = DataSupport.count(UserModel.class);
                    if(mCount == 0){
                        // If the insert fails, the method returns before the flags, navigation and
                        // finish, so the screen stays open.
                        if(mUserModel.save()){
                            Toast.makeText(mContext, R.string.save_userinfo_success, Toast.LENGTH_SHORT).show();
                            CommandManager.getInstance(mContext).setUserInfo(mUserModel);
                            //默认起床
                            CommandManager.getInstance(mContext).setSleepRange(1 , mUserModel);
                            CommandManager.getInstance(mContext).setBloodPressureReference(mUserModel);
                            Log.w("aaaa", "onClick: count " + DataSupport.count(UserModel.class) );
                        }else{
                            Log.d(TAG, "save usermodel failed");
                            return;
                        }
                    }else{
                        //只保存在sqlite数据库
                        mUserModel.update(1);
                        Toast.makeText(mContext, R.string.save_userinfo_success, Toast.LENGTH_SHORT).show();
                        // After update(1), which targets the row with id 1, the device commands
                        // use the row re-read with findFirst rather than the passed-in model.
                        UserModel userModel =    DataSupport.findFirst(UserModel.class);
                        CommandManager.getInstance(mContext).setUserInfo(userModel);
                        //默认起床
                        CommandManager.getInstance(mContext).setSleepRange(1 , userModel);
                        CommandManager.getInstance(mContext).setBloodPressureReference(userModel);
                    }
                    // Each flag is written only when it is not already true, so repeated saves
                    // leave both set.
                    if(!SPUtils.getBoolean(mContext, SPUtils.IS_USER_INFO_UPDATED , false)){
                        SPUtils.putBoolean(mContext, SPUtils.IS_USER_INFO_UPDATED , true);
                    }
                    if(!SPUtils.getBoolean(mContext, SPUtils.IS_USER_INFO_SET , false)){
                        SPUtils.putBoolean(mContext, SPUtils.IS_USER_INFO_SET , true);
                    }

                    // The earlier screens are closed through their static instance fields, and
                    // those are checked for null first, since they are only set while such a
                    // screen exists.
                    MainActivity.startMainActivity(PersonalTargetActivity.this);
                    if (UserInfoActivity.instance != null) {
                        UserInfoActivity.instance.finish();
                    }
                    if (SettingActivity.instance != null) {
                        SettingActivity.instance.finish();
                    }
                }else{
                    Toast.makeText(mContext, R.string.save_userinfo_success, Toast.LENGTH_SHORT).show();
                }

                finish();
            }
        });

    }
    /**
     * Reads BP_reference with a default of false. Any extras at all set flag, and the model is
     * taken from the "UserModel" key.
     */
    private void inidatas(){
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        isOpenBloodPressurereference = intent.getBooleanExtra("BP_reference", false);
        if(bundle != null){
            mUserModel = (UserModel) bundle.getSerializable("UserModel");
            flag = true;
        }else{
            flag = false;
        }
    }
}
