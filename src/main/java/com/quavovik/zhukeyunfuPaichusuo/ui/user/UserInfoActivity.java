/*
 * Lets the user view and edit one stored UserModel profile and, on save, writes it to the LitePal
 * table and passes it to CommandManager. Each resume reloads that row, or builds defaults when the
 * table is empty, and freshUI renders it into TextViews found by child position. Picker dialogs
 * share one save listener that dispatches on dialogType, which onClick sets just before showing a
 * dialog, and they write straight into mUserModel. saveData adds sex, hand and unit codes before
 * persisting. When opened from the device list, the screen instead continues to
 * PersonalTargetActivity.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.manager.CommandManager;
import com.quavovik.zhukeyunfuPaichusuo.manager.DateManager;
import com.quavovik.zhukeyunfuPaichusuo.model.UserModel;
import com.quavovik.zhukeyunfuPaichusuo.model.event.UpdateEvent;
import com.quavovik.zhukeyunfuPaichusuo.ui.MainActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.device.DeviceListActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.SettingActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.AbstractBaseDialog;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.CommonDialog;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.HeightDialog;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.ItemRelativeLayout;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.SegmentButton;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.SleepTimeDialog;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.StepLengthDialog;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.WeightDialog;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.het.common.utils.LogUtils;
import com.het.comres.view.dialog.CommPrompDialog;
import com.het.comres.view.layout.ItemLinearLayout;
import com.het.comres.widget.CommonTopBar;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class UserInfoActivity extends WeikeBaseActivity {
    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    @InjectView(R.id.item_userinfo_birthday)
    ItemLinearLayout mLayoutBirthday;
    @InjectView(R.id.item_userinfo_weight)
    ItemLinearLayout mLayoutWeight;
    @InjectView(R.id.item_userinfo_height)
    ItemLinearLayout mLayoutHeight;
    @InjectView(R.id.item_userinfo_diastolic_pressure)
    ItemLinearLayout mLayoutDiatolic;
    /**
     * Value TextViews resolved by initView from fixed child positions inside the item layouts
     * rather than injected; they stay null until initView runs.
     */
    private TextView mTextViewSystaltic;
    private TextView mTextViewDiastolic;
    private TextView mTextViewStepLength;
    private TextView mTextViewFallSleep;
    private TextView mTextViewWakeUpTime;

    /**
     * Switch image of the blood-pressure reference row, taken as child 1 of that row's first
     * child.
     */
    private ImageView mIv_bloodpress_reference;
    // 收缩压
    @InjectView(R.id.item_userinfo_systaltic_pressure)
    ItemLinearLayout mLayoutSystaltic;
    @InjectView(R.id.tv_userinfo_tip)
    TextView mTvTip;
    // 性别
    @InjectView(R.id.item_sex)
    RelativeLayout mItemSex;
    @InjectView(R.id.item_hands)
    RelativeLayout mItemHands;
    @InjectView(R.id.item_sex_man)
    TextView mCheckboxMan;
    @InjectView(R.id.item_sex_woman)
    TextView mCheckboxWoman;
    @InjectView(R.id.item_hands_left)
    TextView mLeftHand;
    @InjectView(R.id.item_hands_right)
    TextView mRightHand;
    @InjectView(R.id.sb_height)
    SegmentButton sb_height;
    @InjectView(R.id.sb_weight)
    SegmentButton sb_weight;
    /**
     * Same view as mLayoutSystaltic, since both fields use one id; freshUI and the toggle branch
     * in onClick enable and colour it through this name.
     */
    @InjectView(R.id.item_userinfo_systaltic_pressure)
    ItemLinearLayout item_userinfo_systaltic_pressure;
    @InjectView(R.id.item_userinfo_diastolic_pressure)
    ItemLinearLayout item_userinfo_diastolic_pressure;
    @InjectView(R.id.sb_distance)
    SegmentButton sb_distance;
    /**
     * Same view as mTvTip; its colour follows the reference switch.
     */
    @InjectView(R.id.tv_userinfo_tip)
    TextView tv_userinfo_tip;
    @InjectView(R.id.item_step_length)
    ItemLinearLayout mLayoutStepLength;
    @InjectView(R.id.item_fall_asleep)
    ItemLinearLayout mLayoutFallSleep;
    @InjectView(R.id.item_wake_up_time)
    ItemLinearLayout mLayoutWakeUpTime;
    @InjectView(R.id.ll_sleep_time_set)
    LinearLayout ll_sleep_time_set;
    @InjectView(R.id.ll_bp)
    LinearLayout ll_bp;
    @InjectView(R.id.ir_bloodpress_reference)
    ItemRelativeLayout ir_bloodpress_reference;

    /**
     * Points to the most recently created instance until that instance is destroyed.
     */
    public static UserInfoActivity instance = null;
    public static final String TAG = "UserInfoActivity";
    private int mCount;
    private UserModel mUserModel;
    private DateManager mDateManager;
    public static final String SOURCE = "source";
    /**
     * Tag of the launching screen from the SOURCE extra, empty when the extra is absent. Matching
     * DeviceListActivity's simple name switches the title bar and back handling into the setup
     * flow.
     */
    public String prevTAG;
    /**
     * Codes set by setHands and setSex and copied into the model by saveData: "1" means left hand
     * and man, "2" means right hand and woman.
     */
    private String currentHand = "1";
    private String currentSex = "1";
    private String age;

    private CommPrompDialog.Builder mBuilder;
    /**
     * Picker bounds: initData includes the lower bound and excludes the upper one for every list
     * except step length, whose loop also includes 100.
     */
    private static final int DIATOLIC_MAX = 200;
    private static final int DIATOLIC_MIN = 20;
    private static final int SYSTALTIC_MAX = 250;
    private static final int SYSTALTIC_MIN = 50;
    private static final int HEIGHT_MAX = 250;
    private static final int HEIGHT_MIN = 50;
    private static final int mStepLength_MAX = 100;
    private static final int mStepLength_MIN = 20;
    private TextView mTextViewHeight;
    private TextView mTextViewWeight;
    private static final int WEIGHT_MAX = 400;
    private static final int WEIGHT_MIN = 20;
    private TextView mTextViewBirthday;
    private Calendar mCalendar;
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * Tells onSimpleSaveListener which field a picked value belongs to: 1 weight, 2 height, 3
     * systaltic pressure, 4 diastolic pressure, 5 step length.
     */
    private int dialogType = 1;
    private List<String> mHeights = new ArrayList<>();
    private List<String> mWeights = new ArrayList<>();
    private List<String> mSystaltics = new ArrayList<>();
    private List<String> mDiatolics = new ArrayList<>();
    private List<String> mStepLength = new ArrayList<>();
    private List<String> mSleepHours = new ArrayList<>();
    private List<String> mSleepMins = new ArrayList<>();
    private SimpleDateFormat dateFormat;
    /**
     * Copies of the loaded height unit, step length and sleep times, kept so the BAND_VERSION_GOT
     * handler can redraw those texts without reading the model again.
     */
    private String heightUint;
    private String stepLength;
    private String fall_sleep;
    private String wakeupSleep;
    /**
     * Reference switch state, loaded from SPUtils in freshUI and then flipped in memory. It
     * reaches SPUtils and AppApplication only when saved from the title bar.
     */
    private boolean isOpenBloodPressurereference;

    /**
     * fromTag is stored under SOURCE and later decides whether the screen runs as a setup step or
     * as a plain editor.
     */
    public static void startUserInfoActivity(Context context, String fromTag) {
        Intent targetIntent = new Intent(context, UserInfoActivity.class);
        targetIntent.putExtra(SOURCE, fromTag);
        context.startActivity(targetIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView so prevTAG is never null; a missing extra becomes the empty
        // string, which takes the plain-editor branch.
        prevTAG = getIntent().getStringExtra(SOURCE) == null ? "" : getIntent().getStringExtra(SOURCE);
        setContentView(R.layout.activity_user_info);
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives events
        // while this activity exists.
        EventBus.getDefault().register(this);
        instance = this;
        // initView reads child views of the item layouts, which exist only after setContentView
        // has inflated the layout.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume replaces mUserModel with the stored row or with fresh
        // defaults. Dialog edits not yet saved are therefore dropped whenever the activity is
        // paused and resumed.
        getUserInfo();
    }

    /**
     * Assumes each item layout holds a RelativeLayout first, whose child at index 3 is the value
     * text, and that the reference row's switch image is child 1. Changing those layouts breaks
     * these casts.
     */
    private void initView() {
        RelativeLayout rlChildBirthday = (RelativeLayout) mLayoutBirthday.getChildAt(0);
        mTextViewBirthday = (TextView) rlChildBirthday.getChildAt(3);
        RelativeLayout rlChildHeight = (RelativeLayout) mLayoutHeight.getChildAt(0);
        mTextViewHeight = (TextView) rlChildHeight.getChildAt(3);
        RelativeLayout rlChildWeight = (RelativeLayout) mLayoutWeight.getChildAt(0);
        mTextViewWeight = (TextView) rlChildWeight.getChildAt(3);
        RelativeLayout rlChildDiastolic = (RelativeLayout) mLayoutDiatolic.getChildAt(0);
        mTextViewDiastolic = (TextView) rlChildDiastolic.getChildAt(3);
        RelativeLayout rlChildSystolic = (RelativeLayout) mLayoutSystaltic.getChildAt(0);
        mTextViewSystaltic = (TextView) rlChildSystolic.getChildAt(3);
        RelativeLayout ll_StepLength = (RelativeLayout) mLayoutStepLength.getChildAt(0);
        mTextViewStepLength = (TextView) ll_StepLength.getChildAt(3);
        RelativeLayout ll_FallSleep = (RelativeLayout) mLayoutFallSleep.getChildAt(0);
        mTextViewFallSleep = (TextView) ll_FallSleep.getChildAt(3);
        RelativeLayout ll_wakeUpsleep = (RelativeLayout) mLayoutWakeUpTime.getChildAt(0);
        mTextViewWakeUpTime = (TextView) ll_wakeUpsleep.getChildAt(3);
        RelativeLayout ll_bloodpress_reference_item = (RelativeLayout) ir_bloodpress_reference.getChildAt(0);
        mIv_bloodpress_reference = (ImageView) ll_bloodpress_reference_item.getChildAt(1);
        //公英制
        sb_weight.setOnSelectedChangeListener(new SegmentButton.OnSelectedChangeListener() {
            @Override
            public void onSelectedChange(boolean isLeftSelected) {
                // The left selection shows pounds as the stored kilograms times 2.20, truncated to
                // an int: 70 kg gives 154 lb. An empty text stays empty, so no unit appears until
                // a value exists.
                if (isLeftSelected) {
                    mTextViewWeight.setText(TextUtils.isEmpty(mTextViewWeight.getText().toString().trim()) ? "" : (int) ((Integer.valueOf(mUserModel.getWeight()) * 2.20f)) + " lb");
                } else {
                    mTextViewWeight.setText(TextUtils.isEmpty(mTextViewWeight.getText().toString().trim()) ? "" : mUserModel.getWeight() + " kg");
                }
            }
        });
        sb_height.setOnSelectedChangeListener(new SegmentButton.OnSelectedChangeListener() {
            @Override
            public void onSelectedChange(boolean isLeftSelected) {
                if (isLeftSelected) {
                    if (mUserModel.getHeight() != null) {
                        // Converts stored centimetres to feet by dividing by 30.48 and rounding
                        // half-up to two places. floatValue drops trailing zeros, so 170 cm gives
                        // 5.58 feet and 70 cm gives 2.3 feet.
                        mTextViewHeight.setText(TextUtils.isEmpty(mTextViewHeight.getText().toString().trim()) ? "" : new BigDecimal((Integer.valueOf(mUserModel.getHeight()) / 30.48f)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + " feet");
                    }
                    // Step length shares the height unit switch and is only redrawn while its row
                    // is visible.
                    if (mLayoutStepLength.getVisibility() == View.VISIBLE) {
                        if (mUserModel.getStepLength() != null) {
                            mTextViewStepLength.setText(TextUtils.isEmpty(mTextViewStepLength.getText().toString().trim()) ? "" : new BigDecimal((Integer.valueOf(mUserModel.getStepLength()) / 30.48f)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + " feet");
                        }
                    }
                } else {
                    // The right selection goes back to the stored centimetre values.
                    mTextViewHeight.setText(TextUtils.isEmpty(mTextViewHeight.getText().toString().trim()) ? "" : mUserModel.getHeight() + " cm");
                    if (mLayoutStepLength.getVisibility() == View.VISIBLE) {
                        mTextViewStepLength.setText(TextUtils.isEmpty(mTextViewStepLength.getText().toString().trim()) ? "" : mUserModel.getStepLength() + " cm");
                    }
                }
            }
        });
        // Row visibility comes from app-wide flags and is applied again when BAND_VERSION_GOT
        // arrives.
        mLayoutStepLength.setVisibility(AppApplication.isShowSteplength ? View.VISIBLE : View.GONE);
        ll_sleep_time_set.setVisibility(AppApplication.isShowSleepInterval ? View.VISIBLE : View.GONE);
        //血压调节隐藏
        if (AppApplication.band_type == 175 || AppApplication.band_type == 236) {
            //血压
            if (ll_bp.getVisibility() == View.VISIBLE) {
                // For these two band_type values the blood-pressure group is hidden. No code in
                // this activity shows it again.
                ll_bp.setVisibility(View.GONE);

            }
        }


    }

    private void getUserInfo() {
        // Only the row count picks the branch. With no rows, a fresh unsaved model gets sex and
        // hand "1" and the default birthday; otherwise the first row is shown.
        mCount = DataSupport.count(UserModel.class);
        if (mCount == 0) {
            mUserModel = new UserModel();
            //表中无数据时使用页面默认值
            mUserModel.setAdornHand("1");
            mUserModel.setSex("1");
            // setSex and setHands are called directly because freshUI, which would do this from
            // the model, is skipped on this branch.
            setSex(Integer.valueOf("1"));
            setHands(Integer.valueOf("1"));
            initCaledar(mUserModel);
        } else {
            mUserModel = DataSupport.findFirst(UserModel.class);
            freshUI(mUserModel);
        }
        // initData clears and refills the picker lists, so running it on every resume keeps them
        // from growing.
        initData();
    }

    /**
     * Renders a stored model and caches the fields the band-version event needs. A stored unit
     * code of "0" means cm/kg and any other code means feet/lb; an empty code falls back to cm/kg.
     */
    private void freshUI(UserModel userModel) {
        initCaledar(userModel);
        String sex = userModel.getSex();
        String birthday = userModel.getBirthday();
        String height = userModel.getHeight();
        String weight = userModel.getWeight();
        String adornHand = userModel.getAdornHand();
        String systaltic = userModel.getSystaltic();
        String diastolic = userModel.getDiastolic();
        String sb_distanceUnit = userModel.getDistanceUnit();
        String weightUint = userModel.getWeightUint();
        heightUint = userModel.getHeightUint();
        stepLength = userModel.getStepLength();
        fall_sleep = userModel.getFall_sleep();
        wakeupSleep = userModel.getWakeupSleep();
        // Integer.valueOf needs sex and adornHand to be numeric strings. A row saved through
        // saveData has them, because currentSex and currentHand only ever hold "1" or "2".
        setSex(Integer.valueOf(sex));
        setHands(Integer.valueOf(adornHand));
        if (!TextUtils.isEmpty(birthday)) {
            // The pattern yyyy-M-d accepts both padded and unpadded parts, which matches the
            // unpadded strings handleDate stores. A failed parse, or a future birthday that makes
            // getAge throw, is only logged and leaves the birthday text as it was.
            dateFormat = new SimpleDateFormat("yyyy-M-d");
            Date date = null;
            try {
                date = dateFormat.parse(birthday);
                age = getAge(date);
                mTextViewBirthday.setText(age + " " + getApplicationContext().getString(R.string.year));
                Log.i("zgy", "age" + age);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(heightUint)) {
            mTextViewHeight.setText(TextUtils.isEmpty(height) ? "" : height + " cm");
            if (mLayoutStepLength.getVisibility() == View.VISIBLE) {
                mTextViewStepLength.setText(TextUtils.isEmpty(stepLength) ? "" : stepLength + " cm");
            }
        } else {
            mTextViewHeight.setText(TextUtils.isEmpty(height) ? "" : (new StringBuilder().append(height).append("0".equals(heightUint) ? " cm" : " feet")).toString());
            if (mLayoutStepLength.getVisibility() == View.VISIBLE) {
                mTextViewStepLength.setText(TextUtils.isEmpty(stepLength) ? "" : (new StringBuilder().append(stepLength).append("0".equals(heightUint) ? " cm" : " feet")).toString());
            }
        }
        if (TextUtils.isEmpty(weightUint)) {
            mTextViewWeight.setText(TextUtils.isEmpty(weight) ? "" : weight + " kg");
        } else {
            mTextViewWeight.setText(TextUtils.isEmpty(weight) ? "" : (new StringBuilder().append(weight).append("0".equals(weightUint) ? " kg" : " lb")).toString());
        }

        // When step length is visible, this block overrides the text set above. With an imperial
        // height unit, an empty step length is shown as the 70 cm default in feet (70 / 30.48
        // gives 2.3 feet). In cm, an empty value stays blank.
        if (mLayoutStepLength.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(heightUint) && !"0".equals(heightUint)) {
                BigDecimal decimal = new BigDecimal(
                        (TextUtils.isEmpty(stepLength) ? 70 : Integer.valueOf(stepLength)) / 30.48f);
                mTextViewStepLength.setText(decimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                        .floatValue()
                        + " feet");
            } else {
                mTextViewStepLength.setText(TextUtils.isEmpty(stepLength) ? "" : stepLength + " cm");
            }
        }
        // Defaults to false when the preference was never written.
        isOpenBloodPressurereference = SPUtils.getBoolean(mContext, SPUtils.IS_OPEN_BLOOD_PRESSURE_REFERENCE, false);
        mTextViewSystaltic.setText(TextUtils.isEmpty(systaltic) ? "" : systaltic + " mmHg");
        mTextViewDiastolic.setText(TextUtils.isEmpty(diastolic) ? "" : diastolic + " mmHg");

        // The enabled state and colour of both pressure rows and the tip follow the reference
        // switch, the same way as the toggle branch in onClick.
        mIv_bloodpress_reference.setImageResource(isOpenBloodPressurereference ? R.drawable.noti_switch_on :
                R.drawable.noti_switch_off);
        item_userinfo_systaltic_pressure.setEnabled(isOpenBloodPressurereference);
        item_userinfo_systaltic_pressure.setTextColor(isOpenBloodPressurereference ? R.color.textColor : R.color.textcolor_default_gray);
        item_userinfo_diastolic_pressure.setEnabled(isOpenBloodPressurereference);
        item_userinfo_diastolic_pressure.setTextColor(isOpenBloodPressurereference ? R.color.textColor : R.color.textcolor_default_gray);
        tv_userinfo_tip.setTextColor(getResources().getColor(isOpenBloodPressurereference ? R.color.textColor : R.color.textcolor_default_gray));
        // Distance works the opposite way to weight and height. sb_distance is selected for code
        // "0", while sb_weight and sb_height are selected for any code other than "0". saveData
        // writes the same mapping back, so a load-and-save round trip keeps each unit.
        sb_distance.setSelected(TextUtils.isEmpty(sb_distanceUnit) ? false : ("0".equals(sb_distanceUnit)));
        sb_weight.setSelected(TextUtils.isEmpty(weightUint) ? false : (!"0".equals(weightUint)));
        sb_height.setSelected(TextUtils.isEmpty(heightUint) ? false : (!"0".equals(heightUint)));
        // onClick later splits these texts on ':' and reads two parts, so the stored sleep times
        // must keep that form.
        if (ll_sleep_time_set.getVisibility() == View.VISIBLE) {
            mTextViewFallSleep.setText(fall_sleep);
            mTextViewWakeUpTime.setText((wakeupSleep));

        }
    }

    @Override
    public void initParams() {
        mBuilder = new CommPrompDialog.Builder(mContext);
        mDateManager = DateManager.getInstance(this);
    }

    private void initData() {
        //数据清零
        mWeights.clear();
        mHeights.clear();
        mDiatolics.clear();
        mSystaltics.clear();
        mStepLength.clear();
        mSleepHours.clear();
        mSleepMins.clear();
        // Produces weights 20-399, heights 50-249, diastolic 20-199 and systaltic 50-249 as
        // strings; step length runs 20-100.
        for (int i = WEIGHT_MIN; i < WEIGHT_MAX; i++) {
            mWeights.add("" + i);
        }
        for (int i = HEIGHT_MIN; i < HEIGHT_MAX; i++) {
            mHeights.add("" + i);
        }
        for (int i = DIATOLIC_MIN; i < DIATOLIC_MAX; i++) {
            mDiatolics.add("" + i);
        }
        for (int i = SYSTALTIC_MIN; i < SYSTALTIC_MAX; i++) {
            mSystaltics.add("" + i);
        }
        //步长 20~100
        for (int i = mStepLength_MIN; i <= mStepLength_MAX; i++) {
            mStepLength.add("" + i);
        }
        // Hours 00-23 and minutes 00-59 are zero-padded with %02d so they match the split parts of
        // a stored time such as 07:05.
        for (int i = 0; i < 24; i++) {
            mSleepHours.add(String.format("%02d", i));
        }
        for (int i = 0; i < 60; i++) {
            mSleepMins.add(String.format("%02d", i));
        }
    }


    /**
     * Sets mYear, mMonth and mDay for the birthday picker from the model's birthday, or from the
     * fixed default when it is empty. Calendar.MONTH is zero-based, so January gives mMonth 0. On
     * a parse failure the three fields keep their previous values.
     */
    private void initCaledar(UserModel userModel) {
        String birthday = userModel.getBirthday();
        if (TextUtils.isEmpty(birthday)) {
            birthday = "1990-01-01";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(birthday);
            mCalendar = Calendar.getInstance();
            mCalendar.setTime(date);
            mYear = mCalendar.get(Calendar.YEAR);
            mMonth = mCalendar.get(Calendar.MONTH);
            mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initTitleBar() {
        // The back arrow goes through the same confirmation check as the hardware back key.
        mCommonTopBar.setUpNavigate(R.drawable.arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInfoFinishActvity();
            }
        });
        mCommonTopBar.setTitle(R.string.userinfo);
        // In the setup flow the right option is "next". It fills the model in memory and opens
        // PersonalTargetActivity without writing the table.
        if (prevTAG.equals(DeviceListActivity.class.getSimpleName())) {
            mCommonTopBar.setUpTextOption(getString(R.string.base_next), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPersonalTargetActivity();
                }
            });
        } else {
            mCommonTopBar.setUpTextOption(getString(R.string.save), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // saveData only fills mUserModel; the steps after it persist the model, pass
                    // it to CommandManager and close the screen.
                    saveData();
                    int count = DataSupport.count(UserModel.class);
                    // With an empty table the model is inserted, and a failed insert logs and
                    // returns, leaving the screen open. Otherwise row id 1 is updated, so this
                    // relies on the single stored row having id 1; the find below reads that same
                    // id back.
                    if (count == 0) {
                        // there are none saved datas in the table
                        if (mUserModel.save()) {
                            Toast.makeText(mContext, R.string.save_userinfo_success, Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d(TAG, "save usermodel failed");
                            return;
                        }
                    } else {
                        mUserModel.update(1L);
                        Toast.makeText(mContext, R.string.save_userinfo_success, Toast.LENGTH_SHORT).show();
                    }
                    // The reference switch is written to preferences and to the app-wide flag only
                    // here, at save time.
                    SPUtils.putBoolean(mContext, SPUtils.IS_OPEN_BLOOD_PRESSURE_REFERENCE, isOpenBloodPressurereference);
                    AppApplication.isOpenBloodPressureReference = isOpenBloodPressurereference;
                    UserModel userModel = mUserModel;
                    // The row is reloaded by id 1, so CommandManager receives what was stored in
                    // the table.
                    userModel = UserModel.find(UserModel.class, 1L);
                    Log.d("lq", "userModel:" + userModel.toString());
                    CommandManager.getInstance(mContext).setUserInfo(userModel);
                    CommandManager.getInstance(mContext).setSleepRange(1, userModel);
                    CommandManager.getInstance(mContext).setBloodPressureReference(userModel);
                    finish();
                }
            });
        }

    }

    /**
     * Shared by the weight, height, pressure and step-length dialogs. It acts on dialogType as it
     * stands when a value is saved, which onClick sets each time it opens one of these dialogs.
     */
    private AbstractBaseDialog.OnSaveListener onSimpleSaveListener = new AbstractBaseDialog.OnSaveListener() {
        @Override
        public void onSave(String data) {
            switch (dialogType) {
                // Weight is stored in kg. With sb_weight selected, the picked value is taken as
                // pounds, divided by 2.20 and truncated, so 154 lb is stored as 70 while the text
                // still shows 154 lb.
                case 1:
                    //重量
                    mUserModel.setWeight(sb_weight.isSelected() ? (((int) ((Integer.valueOf(data) / 2.20)) + "")) : data);
                    mTextViewWeight.setText(data + (sb_weight.isSelected() ? " lb" : " kg"));
                    break;
                // Height is stored as picked, in cm. With sb_height selected only the text is
                // converted: 170 is shown as 5.58 feet via %.2f.
                case 2:
                    //身高
                    mUserModel.setHeight(data);
                    mTextViewHeight.setText((sb_height.isSelected() ? String.format("%.2f", Float.valueOf(Integer.valueOf(data) / 30.48f)) : data) + (sb_height.isSelected() ? " feet" : " cm"));
                    break;
                case 3:
                    //收缩压
                    mUserModel.setSystaltic(data);
                    mTextViewSystaltic.setText(data + " mmHg");
                    break;
                case 4:
                    //舒张压
                    mUserModel.setDiastolic(data);
                    mTextViewDiastolic.setText(data + " mmHg");
                    break;
                // Step length follows the height unit switch and uses the same conversion as
                // height.
                case 5:
                    //步长
                    mUserModel.setStepLength(data);
                    mTextViewStepLength.setText((sb_height.isSelected() ? String.format("%.2f", Float.valueOf(Integer.valueOf(data) / 30.48f)) : data) + (sb_height.isSelected() ? " feet" : " cm"));
                    break;
            }
        }
    };
    /**
     * Passes the picker's year, month and day to handleDate unchanged.
     */
    private DateManager.DatePickerLister mDatePickerLister = new DateManager.DatePickerLister() {
        @Override
        public void onDatePicker(int year, int month, int day) {
            handleDate(year, month, day);
        }
    };

    /**
     * Single click handler for every injected clickable item. Rows without a case here, such as
     * item_sex and item_hands, fall through with no effect.
     */
    @Override
    @OnClick ({ R.id.item_userinfo_birthday, R.id.item_userinfo_height,
            R.id.item_userinfo_weight, R.id.item_sex, R.id.item_hands,
            R.id.item_sex_man, R.id.item_sex_woman, R.id.item_hands_left,
            R.id.item_hands_right, R.id.item_userinfo_diastolic_pressure, R.id.item_userinfo_systaltic_pressure, R.id.ir_bloodpress_reference
            , R.id.item_step_length,R.id.item_fall_asleep,R.id.item_wake_up_time})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_sex_man://男
                setSex(1);
                break;
            case R.id.item_sex_woman://女
                setSex(2);
                break;
            case R.id.item_hands_left:
                setHands(1);//左手
                break;
            case R.id.item_hands_right:
                setHands(2);//右手
                break;
            // The picker is preselected with the current value after cutting off the 5-character "
            // mmHg" suffix, so "80 mmHg" gives "80". An empty text starts at 20, the first entry
            // of the diastolic list.
            case R.id.item_userinfo_diastolic_pressure://舒张压
                dialogType = 4;
                HeightDialog diastolicDialog = new HeightDialog(this);
                diastolicDialog.showUnit("mmHg");
                diastolicDialog.showTitle(getResources().getString(R.string.diastolic_pressure));
                diastolicDialog.setData(mDiatolics);
                diastolicDialog.setCurrentItem(TextUtils.isEmpty(mTextViewDiastolic.getText().toString()) ? "20" :
                        (mTextViewDiastolic.getText().toString().substring(0, mTextViewDiastolic.getText().toString().length() - 5)));
                diastolicDialog.onSave(onSimpleSaveListener);
                break;
            case R.id.item_userinfo_systaltic_pressure://收缩压
                dialogType = 3;
                HeightDialog systalticDialog = new HeightDialog(this);
                systalticDialog.showUnit("mmHg");
                systalticDialog.showTitle(getResources().getString(R.string.systolic_pressure));
                systalticDialog.setData(mSystaltics);
                systalticDialog.setCurrentItem(TextUtils.isEmpty(mTextViewSystaltic.getText().toString()) ? "50" :
                        (mTextViewSystaltic.getText().toString().substring(0, mTextViewSystaltic.getText().toString().length() - 5)));
                systalticDialog.onSave(onSimpleSaveListener);
                break;
            case R.id.item_userinfo_birthday:
                // The picker opens on the values that initCaledar last derived from the model's
                // birthday.
                mDateManager.showDatePickerDialog(mYear, mMonth, mDay, mDatePickerLister);
                break;
            // Height and weight drop a 3-character unit suffix, so "170 cm" gives "170". Empty
            // texts start at "50" and "20", the first entries of their lists.
            case R.id.item_userinfo_height:
                dialogType = 2;
                HeightDialog heightDialog = new HeightDialog(this);
                heightDialog.showTitle(getResources().getString(R.string.userinfo_height));
                heightDialog.showUnit("cm");
                heightDialog.setData(mHeights);
                heightDialog.setCurrentItem(TextUtils.isEmpty(mTextViewHeight.getText().toString()) ? "50" :
                        (mTextViewHeight.getText().toString().substring(0, mTextViewHeight.getText().toString().length() - 3)));
                heightDialog.onSave(onSimpleSaveListener);
                break;
            case R.id.item_userinfo_weight:
                dialogType = 1;
                WeightDialog weightDialog = new WeightDialog(this);
                weightDialog.showTitle(getResources().getString(R.string.userinfo_weight));
                weightDialog.showUnit(sb_weight.isSelected() ? "lb" : "kg");
                weightDialog.setData(mWeights);
                weightDialog.setCurrentItem(TextUtils.isEmpty(mTextViewWeight.getText().toString()) ? "20" :
                        (mTextViewWeight.getText().toString().substring(0, mTextViewWeight.getText().toString().length() - 3)));
                weightDialog.onSave(onSimpleSaveListener);

                break;
            // Step length likewise strips the 3-character suffix before preselecting, and passes
            // "160" when the text is empty.
            case R.id.item_step_length:
                dialogType = 5;
                StepLengthDialog step_lengthDialog = new StepLengthDialog(this);
                step_lengthDialog.showTitle(getResources().getString(R.string.step_length));
                step_lengthDialog.showUnit("cm");
                step_lengthDialog.setData(mStepLength);
                step_lengthDialog.setCurrentItem(TextUtils.isEmpty(mTextViewStepLength.getText().toString()) ? "160" :
                        (mTextViewStepLength.getText().toString().substring(0, mTextViewStepLength.getText().toString().length() - 3)));
                step_lengthDialog.onSave(onSimpleSaveListener);
                break;
            case R.id.ir_bloodpress_reference:
                // The flip is held in memory only and is saved with the rest of the profile from
                // the title bar.
                isOpenBloodPressurereference = !isOpenBloodPressurereference;
                mIv_bloodpress_reference.setImageResource(isOpenBloodPressurereference ? R.drawable.noti_switch_on :
                        R.drawable.noti_switch_off);
                item_userinfo_systaltic_pressure.setEnabled(isOpenBloodPressurereference);
                item_userinfo_systaltic_pressure.setTextColor(isOpenBloodPressurereference ? R.color.textColor : R.color.textcolor_default_gray);
                item_userinfo_diastolic_pressure.setEnabled(isOpenBloodPressurereference);
                item_userinfo_diastolic_pressure.setTextColor(isOpenBloodPressurereference ? R.color.textColor : R.color.textcolor_default_gray);
                tv_userinfo_tip.setTextColor(getResources().getColor(isOpenBloodPressurereference ? R.color.textColor : R.color.textcolor_default_gray));
                break;
            // Sleep dialogs use their own listeners and leave dialogType alone. An empty time
            // starts the picker at 00:00; otherwise the text is split on ':' into hour and minute.
            case R.id.item_fall_asleep:
                //点击入睡时间item 弹出dialog
                SleepTimeDialog sleepTimeDialog = new SleepTimeDialog(this);
                sleepTimeDialog.showTitle(getResources().getString(R.string.fall_asleep));
                sleepTimeDialog.setData(mSleepHours, mSleepMins);
                String strFallSleepTime = mTextViewFallSleep.getText().toString();
                if (TextUtils.isEmpty(strFallSleepTime)) {
                    sleepTimeDialog.setCurrentItem("00", "00");
                } else {
                    String[] splits = strFallSleepTime.split(":");
                    sleepTimeDialog.setCurrentItem(splits[0], splits[1]);
                }
                sleepTimeDialog.onSave(new CommonDialog.OnSaveListener() {
                    @Override
                    public void onSave(String data) {
                        mUserModel.setFall_sleep(data);
                        mTextViewFallSleep.setText(data);
                    }
                });
                break;
            case R.id.item_wake_up_time:
                //点击起床时间item 弹出dialog
                SleepTimeDialog sleepTimeDialog2 = new SleepTimeDialog(this);
                sleepTimeDialog2.showTitle(getResources().getString(R.string.wake_up_time));
                sleepTimeDialog2.setData(mSleepHours, mSleepMins);
                String strWakeupSleepTime = mTextViewWakeUpTime.getText().toString();
                if (TextUtils.isEmpty(strWakeupSleepTime)) {
                    sleepTimeDialog2.setCurrentItem("00", "00");
                } else {
                    String[] splits = strWakeupSleepTime.split(":");
                    sleepTimeDialog2.setCurrentItem(splits[0], splits[1]);
                }
                sleepTimeDialog2.onSave(new CommonDialog.OnSaveListener() {
                    @Override
                    public void onSave(String data) {
                        mUserModel.setWakeupSleep(data);
                        mTextViewWakeUpTime.setText(data);
                    }
                });
                break;


        }
    }

    /**
     * Writes the screen state into mUserModel but not into the table, then hands the model and the
     * reference switch to PersonalTargetActivity. A RESULT_OK reply triggers a reload in
     * onActivityResult.
     */
    private void startPersonalTargetActivity() {
        saveData();
        Intent personalIntent = new Intent(this, PersonalTargetActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("UserModel", mUserModel);
        personalIntent.putExtras(bundle);
        personalIntent.putExtra("BP_reference", isOpenBloodPressurereference);
        startActivityForResult(personalIntent, 0);

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    Intent data) {
        // Only resultCode is checked, so any child activity that returns RESULT_OK causes a reload
        // from the table.
        switch (resultCode) {
            case RESULT_OK:
                getUserInfo();
                break;
        }
    }

    /**
     * Fills mUserModel from the screen state and throws when no model is loaded yet; getUserInfo
     * sets the model on each resume.
     */
    private void saveData() {
        if (mUserModel == null) {
            LogUtils.e("UserInfoActivity", "the UserModel cannot be null");
            throw new RuntimeException("the UserModel cannot be null");
        }
        String sys = mTextViewSystaltic.getText().toString();// 收缩压
        String dia = mTextViewDiastolic.getText().toString();// 舒张压

        String weight = mTextViewWeight.getText().toString().trim();// 体重
        String birth = mTextViewBirthday.getText().toString().trim();// 生日
        String height = mTextViewHeight.getText().toString().trim();// 身高
        Log.d(TAG, "sex:" + currentSex + "/adornhand:" + currentHand + "/weight:" + weight + "/birthday:" + birth + "/height:" + height + "/sys:" + sys + "/dia:" + dia);
        // Sex and hand come from currentSex and currentHand, which setSex and setHands keep in
        // step with the selection. The numeric values were already written into the model by the
        // dialog listeners.
        if (!TextUtils.isEmpty(currentSex)) {
            mUserModel.setSex(currentSex);
        }
        if (!TextUtils.isEmpty(currentHand)) {
            mUserModel.setAdornHand(currentHand);
        }
        if (!TextUtils.isEmpty(weight)) {
            //体重
            mUserModel.setWeight(mUserModel.getWeight());
        }
        if (!TextUtils.isEmpty(birth)) {
            mUserModel.setBirthday(mUserModel.getBirthday());
        }
        if (!TextUtils.isEmpty(height)) {
            mUserModel.setHeight(mUserModel.getHeight());
        }
        if (!TextUtils.isEmpty(sys)) {
            mUserModel.setSystaltic(mUserModel.getSystaltic());
        }
        if (!TextUtils.isEmpty(dia)) {
            mUserModel.setDiastolic(mUserModel.getDiastolic());
        }
        //公英制单位设置
        mUserModel.setDistanceUnit(sb_distance.isSelected() ? "0" : "1");
        // Weight and height store "1" when their switch is selected, the opposite of distance
        // above; freshUI applies the same mapping when loading.
        mUserModel.setWeightUint(sb_weight.isSelected() ? "1" : "0");
        mUserModel.setHeightUint(sb_height.isSelected() ? "1" : "0");
        Log.d("lq", "mUserModel:" + mUserModel.toString());

    }

    /**
     * Shows the picked birthday as an age and stores it in the model as year-month-day without
     * padding, using the month exactly as received. The zero-padded string built from month + 1
     * only goes to the log. initCaledar then refreshes mYear, mMonth and mDay for the next picker.
     */
    protected void handleDate(int year, int month, int day) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
        Date date = null;
        try {
            // If the date cannot be parsed or lies in the future, the age text keeps its old
            // value, but the model's birthday below is still replaced.
            date = dateFormat.parse(year + "-" + month + "-" + day);
            String age = getAge(date);
            mTextViewBirthday.setText(age + " " + getApplicationContext().getString(R.string.year));
            Log.i("zgy", "age" + age);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("zgy", "year:" + year + "month:" + month + "day:" + day);
        String mon = "";
        if (month + 1 < 10) {
            mon = ("0" + (month + 1));
        } else {
            mon = ("" + (month + 1));
        }
        String dt = "";
        if (day < 10) {
            dt = "0" + day;
        } else {
            dt = "" + day;
        }
        String birth = year + "-" + mon + "-" + dt;
        Time now = new Time("GMT+8");
        now.setToNow();
        Log.i("zgy", birth);
        mUserModel.setBirthday(year + "-" + month + "-" + day);

        initCaledar(mUserModel);
    }

    /**
     * Counts whole years: the year difference drops by one when this year's birthday has not come
     * yet. With a year difference of 30, birth month 6 day 20 and current month 6 day 10 give 29,
     * while current month 7 gives 30. A birthday after now throws IllegalArgumentException, which
     * both callers catch.
     */
    public String getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();

        if (cal.getTime().before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                // monthNow==monthBirth
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                // monthNow<monthBirth
                age--;
            }
        }
        return age + "";
    }

    /**
     * Code 1 highlights the left hand and any other value the right one, setting currentHand to
     * "1" or "2". setCompoundDrawables draws nothing unless the drawable has bounds, hence the
     * fixed 32x32 pixel bounds.
     */
    private void setHands(int i) {
        if (i == 1) {
            // 左手
            Drawable drawable_left = getResources().getDrawable(
                    R.drawable.icon_left_hand_checked);
            drawable_left.setBounds(0, 0, 32, 32);
            mLeftHand.setCompoundDrawables(drawable_left, null, null, null);

            Drawable drawable_right = getResources().getDrawable(
                    R.drawable.icon_right_hand_def);
            drawable_right.setBounds(0, 0, 32, 32);
            mRightHand.setCompoundDrawables(drawable_right, null, null, null);

            mLeftHand.setTextColor(0xFF52A3B5);
            mRightHand.setTextColor(0x8A000000);

            currentHand = "1";
        } else {
            // 右手
            Drawable drawable_left = getResources().getDrawable(
                    R.drawable.icon_left_hand_def);
            drawable_left.setBounds(0, 0, 32, 32);
            mLeftHand.setCompoundDrawables(drawable_left, null, null, null);

            Drawable drawable_right = getResources().getDrawable(
                    R.drawable.icon_right_hand_checked);
            drawable_right.setBounds(0, 0, 32, 32);
            mRightHand.setCompoundDrawables(drawable_right, null, null, null);

            mLeftHand.setTextColor(0x8A000000);
            mRightHand.setTextColor(0xFF52A3B5);

            currentHand = "2";
        }
    }

    /**
     * Code 1 selects man and any other value woman, setting currentSex to "1" or "2". The
     * drawables take their intrinsic size as bounds because setCompoundDrawables needs bounds to
     * be set.
     */
    private void setSex(int i) {
        if (i == 1) {
            // 男
            Drawable drawableMan = getResources().getDrawable(
                    R.drawable.man_selected);
            drawableMan.setBounds(0, 0, drawableMan.getIntrinsicWidth(),
                    drawableMan.getIntrinsicHeight());
            mCheckboxMan.setCompoundDrawables(drawableMan, null, null, null);

            Drawable drawablewomen = getResources().getDrawable(
                    R.drawable.women_unselected);
            drawablewomen.setBounds(0, 0, drawablewomen.getIntrinsicWidth(),
                    drawablewomen.getIntrinsicHeight());
            mCheckboxWoman.setCompoundDrawables(drawablewomen, null, null,
                    null);
            mCheckboxMan.setTextColor(0xFF4893FF);
            mCheckboxWoman.setTextColor(0x8A000000);
            currentSex = "1";
        } else {
            // 女
            Drawable drawableMan = getResources().getDrawable(
                    R.drawable.man_unselected);
            drawableMan.setBounds(0, 0, drawableMan.getIntrinsicWidth(),
                    drawableMan.getIntrinsicHeight());
            mCheckboxMan.setCompoundDrawables(drawableMan, null, null, null);

            Drawable drawablewomen = getResources().getDrawable(
                    R.drawable.women_selected);

            drawablewomen.setBounds(0, 0, drawablewomen.getIntrinsicWidth(),
                    drawablewomen.getIntrinsicHeight());
            mCheckboxWoman.setCompoundDrawables(drawablewomen, null, null,
                    null);
            mCheckboxMan.setTextColor(0x8A000000);
            mCheckboxWoman.setTextColor(0xFF4893FF);
            currentSex = "2";
        }
    }

    /**
     * In the setup flow, leaving asks for confirmation. Confirming opens MainActivity and closes
     * this screen and any open SettingActivity without saving; otherwise the screen simply closes,
     * also without saving.
     */
    private void checkInfoFinishActvity() {
        if (prevTAG.equals(DeviceListActivity.class.getSimpleName())) {
            mBuilder.setMessage(getResources().getString(R.string.userinfo_setting_dialog));
            mBuilder.setPositiveButton(getString(R.string.common_sure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            MainActivity.startMainActivity(UserInfoActivity.this);
                            UserInfoActivity.this.finish();
                            if (SettingActivity.instance != null) {
                                SettingActivity.instance.finish();
                            }
                        }
                    });
            mBuilder.setNegativeButton(getString(R.string.common_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            CommPrompDialog prompDialog = mBuilder.create();
            prompDialog.show();

        } else {
            finish();
        }
    }

    /**
     * The band version decides which items are shown, so visibility is reapplied here and the step
     * length and sleep texts are refreshed. As in freshUI, an empty step length shows the 70 cm
     * default when the height unit is imperial.
     */
    public void onEventMainThread(UpdateEvent event) {
        // Only BAND_VERSION_GOT is handled; any other event type is ignored.
        switch (event.getEventType()) {
            case BAND_VERSION_GOT:
                mLayoutStepLength.setVisibility(AppApplication.isShowSteplength ? View.VISIBLE : View.GONE);
                ll_sleep_time_set.setVisibility(AppApplication.isShowSleepInterval ? View.VISIBLE : View.GONE);
                //血压
                if (AppApplication.band_type == 175 || AppApplication.band_type == 236) {
                    if (ll_bp.getVisibility() == View.VISIBLE) {
                        ll_bp.setVisibility(View.GONE);

                    }
                }
                if (mLayoutStepLength.getVisibility() == View.VISIBLE) {
                    if (!TextUtils.isEmpty(heightUint) && !"0".equals(heightUint)) {
                        mTextViewStepLength.setText((
                                new BigDecimal((TextUtils.isEmpty(stepLength) ? 70 : Integer.valueOf(stepLength)) / 30.48f)).setScale(2, BigDecimal.ROUND_HALF_UP)
                                .floatValue()
                                + " feet");
                    } else {
                        mTextViewStepLength.setText(TextUtils.isEmpty(stepLength) ? "" : stepLength + " cm");
                    }
                }
                if (ll_sleep_time_set.getVisibility() == View.VISIBLE) {
                    mTextViewFallSleep.setText(fall_sleep);
                    mTextViewWakeUpTime.setText((wakeupSleep));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the shared reference only if no newer instance has already replaced it.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that leaving always goes through checkInfoFinishActvity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkInfoFinishActvity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
