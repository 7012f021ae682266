/*
 * Edits one alarm: hour and minute pickers plus four mutually exclusive repeat options (only once,
 * every day, Monday to Friday, custom), saved to the LitePal AlertModel table and passed to
 * CommandManager.setAlertClock. ClockAlertActivity.isAddClock decides the mode; in edit mode
 * initView loads the row at the intent's list position and preselects its time and option from its
 * repeat value. The option booleans are copied into isCheckeds by setIsChecked and drawn onto the
 * check images by setItemState, always in that order. Picking custom opens CustomActivity, whose
 * result fills repeat and the static weekday flags that the save handler reads.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.alert;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.manager.CommandManager;
import com.quavovik.zhukeyunfuPaichusuo.model.AlertModel;
import com.quavovik.zhukeyunfuPaichusuo.pickerview.LoopListener;
import com.quavovik.zhukeyunfuPaichusuo.pickerview.LoopView;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.ItemRelativeLayout;
import com.het.comres.view.dialog.CommPrompDialog;
import com.het.comres.widget.CommonTopBar;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 添加闹钟界面
 */
public class ClockSettingActivity extends WeikeBaseActivity {
    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.hours)
    LoopView loopView_hour;
    @InjectView(R.id.mins)
    LoopView loopView_min;
    @InjectView(R.id.il_custom)
    ItemRelativeLayout ir_custom;
    @InjectView(R.id.ir_monday_to_friday)
    ItemRelativeLayout ir_monday_to_friday;
    @InjectView(R.id.ir_every)
    ItemRelativeLayout ir_every;
    @InjectView(R.id.ir_only_one_noti)
    ItemRelativeLayout ir_only_one_noti;
    private boolean isCheckedOnlyOneNoti = false;
    private boolean isCheckedEveny = false;
    /**
     * Monday to Friday is the option checked when a new alarm is opened; edit mode overwrites all
     * four flags from the stored repeat value.
     */
    private boolean isCheckedMondayToFriday = true;
    private boolean isCheckedCustom = false;
    private ImageView iv_checked_custom;
    private ImageView iv_checked_monToFri;
    private ImageView iv_checked_every;
    private ImageView iv_checked_only;
    /**
     * Both start at 0, so a new alarm's pickers open on 00:00; the picker listeners keep them in
     * step with the selection.
     */
    private int hour;
    private int minute;
    /**
     * Option labels stored as the alarm's mode, indexed like ivs and isCheckeds: 0 only once, 1
     * every day, 2 Monday to Friday, 3 custom.
     */
    private ArrayList<String> modelist;
    private CommPrompDialog.Builder mBuilder;
    private ArrayList<String> stringsh;
    private ArrayList<String> stringsm;
    private AlertModel model;
    private int position;
    private ImageView[] ivs;
    /**
     * Boolean wrappers parallel to ivs; setIsChecked fills it and setItemState reads it.
     */
    private Boolean[] isCheckeds;
    public final static int REQUEST_CODE = 0;
    /**
     * Repeat code written to the model: 128 for only once, 127 for every day, 31 for Monday to
     * Friday, and for custom whatever CustomActivity returned or the edited row held.
     */
    private int repeat;
    /**
     * Static fields, so their values persist across instances of this screen; they are set from
     * the edited row in initView or from CustomActivity's result, and copied into the model only
     * in the custom branch of the save handler.
     */
    public static boolean isMondayWarnOn;
    public static boolean isTuesdayWarnOn;
    public static boolean isWednesdayWarnOn;
    public static boolean isThursdayWarnOn;
    public static boolean isFridayWarnOn;
    public static boolean isSaturdayWarnOn;
    public static boolean isSundayWarnOn;

    /**
     * Launches with no position extra; ClockAlertActivity calls it from its add icon after setting
     * isAddClock.
     */
    public static void startClockSettingActivity(Context context) {
        Intent targetIntent = new Intent(context, ClockSettingActivity.class);
        context.startActivity(targetIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_setting);
        // initView runs first so that in edit mode hour and minute are loaded before intiTimeLoop
        // fills the pickers and moves them to those values.
        initView();
        intiTimeLoop();
        initTitleBar();
        setIsChecked(isCheckedOnlyOneNoti, isCheckedEveny, isCheckedMondayToFriday, isCheckedCustom);
        setItemState(ivs, isCheckeds);
    }

    private void intiTimeLoop() {
        stringsh = new ArrayList<>();
        stringsm = new ArrayList<>();
        // Labels are zero padded and index equals value, for example item 7 is 07, which lets
        // setCurrentItem take the hour or minute directly.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                stringsh.add("0" + i);
            } else {
                stringsh.add("" + i);
            }
        }

        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                stringsm.add("0" + i);
            } else {
                stringsm.add("" + i);
            }
        }
        loopView_hour.setList(stringsh);
        loopView_min.setList(stringsm);
        loopView_hour.setCurrentItem(hour);
        loopView_min.setCurrentItem(minute);
        loopView_hour.setNotLoop();
        loopView_min.setNotLoop();
        // The listeners parse the selected label back to an int, for example minute item 5 reads
        // 05 and stores 5, so hour and minute follow the picked time.
        loopView_hour.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                hour = Integer.valueOf(stringsh.get(item));
            }
        });
        loopView_min.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                minute = Integer.valueOf(stringsm.get(item));
            }
        });
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.clock_setting);
        // The save option builds a new AlertModel from the picked time and checked option, then
        // either inserts it or updates the row being edited.
        mCommonTopBar.setUpTextOption(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // count feeds both the identifier fallback and the eight-alarm limit below.
                int count = DataSupport.count(AlertModel.class);
                Log.d("alertModel", "count:" + count);
                AlertModel lastAlertModel = DataSupport.findLast(AlertModel.class);
                AlertModel alertModel = new AlertModel();
                alertModel.setHour(hour);
                alertModel.setMinute(minute);
                alertModel.setStatus(true);
                // A new identifier is one more than the last row's, for example last 4 gives 5;
                // with an empty table findLast is null and the identifier is count, which is then
                // 0.
                if (lastAlertModel != null) {
                    alertModel.setIdentifier(lastAlertModel.getIdentifier() + 1);// 确保identifier的唯一性
                } else {
                    alertModel.setIdentifier(count);
                }
                // The first checked option decides repeat and mode; onClick, initView and
                // onActivityResult each set exactly one of the four flags true.
                if (isCheckedOnlyOneNoti) {
                    alertModel.setRepeat(128);
                    alertModel.setMode(modelist.get(0));
                } else if (isCheckedEveny) {
                    alertModel.setRepeat(127);
                    alertModel.setMode(modelist.get(1));
                } else if (isCheckedMondayToFriday) {
                    alertModel.setRepeat(31);
                    alertModel.setMode(modelist.get(2));
                } else if (isCheckedCustom) {
                    Log.d("alertModel", "isCheckedCustom repeat:" + repeat);
                    alertModel.setRepeat(repeat);
                    alertModel.setMode(modelist.get(3));
                    // Weekday flags are copied only for custom; the other options do not set the
                    // model's weekday fields here.
                    alertModel.setMondayWarnOn(isMondayWarnOn);
                    alertModel.setTuesdayWarnOn(isTuesdayWarnOn);
                    alertModel.setWednesdayWarnOn(isWednesdayWarnOn);
                    alertModel.setThursdayWarnOn(isThursdayWarnOn);
                    alertModel.setFridayWarnOn(isFridayWarnOn);
                    alertModel.setSaturdayWarnOn(isSaturdayWarnOn);
                    alertModel.setSundayWarnOn(isSundayWarnOn);
                }
                // Add mode clears the shared flag at once, so the next time this screen opens it
                // is in edit mode unless the add icon sets it again.
                if (ClockAlertActivity.isAddClock) {
                    ClockAlertActivity.isAddClock = false;
                    // At most eight alarms are kept: with 0 to 7 stored the new one is saved and
                    // sent, with 8 or more a dialog appears and nothing is saved.
                    if (count < 8) {
                        Log.d("alertModel", alertModel.toString());
                        alertModel.save();
                        CommandManager.getInstance(ClockSettingActivity.this).setAlertClock(alertModel);
                        finish();
                    } else { // 无法添加闹钟
                        mBuilder = new CommPrompDialog.Builder(mContext);
                        mBuilder.setMessage(getResources()
                                .getString(R.string.clock_setting_dialog));
                        // Confirming closes the dialog and the screen; cancelling only closes the
                        // dialog, leaving the user on this screen.
                        mBuilder.setPositiveButton(getString(R.string.common_sure),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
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
                    }
                } else {// 修改闹钟
                    if (model != null) {
                        // Edit mode copies every field of the freshly built model except
                        // identifier into column values, so the row keeps its identifier.
                        ContentValues values = new ContentValues();
                        values.put("hour", alertModel.getHour());
                        values.put("minute", alertModel.getMinute());
                        values.put("mode", alertModel.getMode());
                        values.put("status", alertModel.isStatus());
                        values.put("repeat", alertModel.getRepeat());
                        values.put("isMondayWarnOn", alertModel.isMondayWarnOn());
                        values.put("isTuesdayWarnOn", alertModel.isTuesdayWarnOn());
                        values.put("isWednesdayWarnOn", alertModel.isWednesdayWarnOn());
                        values.put("isThursdayWarnOn", alertModel.isThursdayWarnOn());
                        values.put("isFridayWarnOn", alertModel.isFridayWarnOn());
                        values.put("isSaturdayWarnOn", alertModel.isSaturdayWarnOn());
                        values.put("isSundayWarnOn", alertModel.isSundayWarnOn());
                        Log.d("alertModel", "minute:" + alertModel.getMinute() + " Identifier:" + model.getIdentifier());
                        // The row is picked by id equal to identifier plus one, for example
                        // identifier 0 updates row 1.
                        DataSupport.update(AlertModel.class, values, model.getIdentifier() + 1);
                        // Reloads the table and takes the same list position, so CommandManager
                        // gets the row as stored after the update.
                        List<AlertModel> alertModels = DataSupport.findAll(AlertModel.class);
                        AlertModel updateModel = alertModels.get(position);
                        Log.d("alertModel", "position:" + position + " updateModel:" + updateModel.toString());
                        CommandManager.getInstance(ClockSettingActivity.this).setAlertClock(updateModel);
                        finish();
                    }
                }
            }
        });
    }

    private void initView() {
        // Each check image is the second child of the first child of its option row, so these
        // casts depend on that layout nesting.
        iv_checked_only = (ImageView) ((RelativeLayout) (ir_only_one_noti).getChildAt(0)).getChildAt(1);
        iv_checked_every = (ImageView) ((RelativeLayout) (ir_every).getChildAt(0)).getChildAt(1);
        iv_checked_monToFri = (ImageView) ((RelativeLayout) (ir_monday_to_friday).getChildAt(0)).getChildAt(1);
        iv_checked_custom = (ImageView) ((RelativeLayout) (ir_custom).getChildAt(0)).getChildAt(1);
        // Array order must match isCheckeds and modelist: only once, every day, Monday to Friday,
        // custom.
        ivs = new ImageView[]{iv_checked_only, iv_checked_every, iv_checked_monToFri, iv_checked_custom};
        modelist = new ArrayList<>();
        modelist.add(getString(R.string.only_one_noti));
        modelist.add(getString(R.string.every));
        modelist.add(getString(R.string.monday_to_friday));
        modelist.add(getString(R.string.custom));
        if (!ClockAlertActivity.isAddClock) {// 如果是修改闹钟
            // The position is the tapped row index from ClockAlertActivity; 9 is used when the
            // extra is absent, and the index must fall within the findAll list.
            position = getIntent().getIntExtra("position",9);
            Log.d("alertModel", "position:" + position);
            List<AlertModel> alertModels = DataSupport.findAll(AlertModel.class);
            model = alertModels.get(position);
            Log.d("alertModel", "model:" + model.toString());
            if (model != null) {// 修改闹钟时，设置之前的闹钟信息
                hour = model.getHour();
                minute = model.getMinute();
                repeat = model.getRepeat();
                isMondayWarnOn = model.isMondayWarnOn();
                isTuesdayWarnOn = model.isTuesdayWarnOn();
                isWednesdayWarnOn = model.isWednesdayWarnOn();
                isThursdayWarnOn = model.isThursdayWarnOn();
                isFridayWarnOn = model.isFridayWarnOn();
                isSaturdayWarnOn = model.isSaturdayWarnOn();
                isSundayWarnOn = model.isSundayWarnOn();
                // These calls run before intiTimeLoop gives the pickers their lists; intiTimeLoop
                // sets the same items again afterwards.
                loopView_hour.setCurrentItem(hour);
                loopView_min.setCurrentItem(minute);
                // Maps the stored repeat code to one option: 128 only once, 127 every day, 31
                // Monday to Friday, and any other value, such as 65, custom.
                if (repeat == 128) {
                    isCheckedOnlyOneNoti = true;
                    isCheckedEveny = false;
                    isCheckedMondayToFriday = false;
                    isCheckedCustom = false;
                } else if (repeat == 127) {
                    isCheckedOnlyOneNoti = false;
                    isCheckedEveny = true;
                    isCheckedMondayToFriday = false;
                    isCheckedCustom = false;
                } else if (repeat == 31) {
                    isCheckedOnlyOneNoti = false;
                    isCheckedEveny = false;
                    isCheckedMondayToFriday = true;
                    isCheckedCustom = false;
                } else {
                    isCheckedOnlyOneNoti = false;
                    isCheckedEveny = false;
                    isCheckedMondayToFriday = false;
                    isCheckedCustom = true;
                }
            }
        }
        setIsChecked(isCheckedOnlyOneNoti, isCheckedEveny, isCheckedMondayToFriday, isCheckedCustom);
        setItemState(ivs, isCheckeds);
    }

    @Override
    @OnClick({R.id.ir_only_one_noti, R.id.ir_every, R.id.ir_monday_to_friday, R.id.il_custom})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ir_only_one_noti:
                isCheckedEveny = false;
                isCheckedMondayToFriday = false;
                isCheckedOnlyOneNoti = true;
                isCheckedCustom = false;
                break;
            case R.id.ir_every:
                isCheckedEveny = true;
                isCheckedMondayToFriday = false;
                isCheckedOnlyOneNoti = false;
                isCheckedCustom = false;
                break;
            case R.id.ir_monday_to_friday:
                isCheckedEveny = false;
                isCheckedMondayToFriday = true;
                isCheckedOnlyOneNoti = false;
                isCheckedCustom = false;
                break;
            case R.id.il_custom:
                isCheckedEveny = false;
                isCheckedMondayToFriday = false;
                isCheckedOnlyOneNoti = false;
                isCheckedCustom = true;
                // Custom is marked checked before CustomActivity returns; the edited model, null
                // in add mode, goes along in a bundle under alertModel, and the result arrives in
                // onActivityResult with REQUEST_CODE.
                Intent intent = new Intent(mContext, CustomActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("alertModel", model);
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
        setIsChecked(isCheckedOnlyOneNoti, isCheckedEveny, isCheckedMondayToFriday, isCheckedCustom);
        setItemState(ivs, isCheckeds);
    }

    private void setIsChecked(Boolean onlyOneNoti, Boolean every, Boolean mondayToFriday, Boolean custom) {
        // The first call creates the array; later calls overwrite it in place, so setItemState
        // always reads the same array object.
        if (isCheckeds == null) {
            isCheckeds = new Boolean[]{onlyOneNoti, every, mondayToFriday, custom};
        } else {
            isCheckeds[0] = onlyOneNoti;
            isCheckeds[1] = every;
            isCheckeds[2] = mondayToFriday;
            isCheckeds[3] = custom;
        }

    }

    private void setItemState(ImageView[] ivs, Boolean[] isCheckeds) {
        // Walks the four flags, showing week_checked on each checked row and clearing the image on
        // the rest; ivs must be at least as long as isCheckeds.
        for (int i = 0; i < isCheckeds.length; i++) {
            if (isCheckeds[i]) {
                ivs[i].setImageResource(R.drawable.week_checked);
            } else {
                ivs[i].setImageDrawable(null);
            }
        }

    }

    /**
     * Receives the custom repeat days chosen in CustomActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If CustomActivity returns without RESULT_OK, the earlier repeat and weekday values are
        // kept, and custom stays checked only when a repeat is already set.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A missing extra reads as 0 for repeat and false for each weekday.
            repeat = data.getIntExtra("clock_alert_time", 0);
            isMondayWarnOn = data.getBooleanExtra("monday", false);
            isTuesdayWarnOn = data.getBooleanExtra("tuesday", false);
            isWednesdayWarnOn = data.getBooleanExtra("wednesday", false);
            isThursdayWarnOn = data.getBooleanExtra("thursday", false);
            isFridayWarnOn = data.getBooleanExtra("friday", false);
            isSaturdayWarnOn = data.getBooleanExtra("saturday", false);
            isSundayWarnOn = data.getBooleanExtra("sunday", false);
        }
        // Runs on an OK result, or on any other result while repeat is still 0, such as a new
        // alarm whose custom pick was cancelled.
        if (requestCode == REQUEST_CODE && (resultCode == Activity.RESULT_OK || repeat == 0)) {
            // A zero repeat means no custom days, so the selection falls back to Monday to Friday.
            if (repeat != 0) {
                isCheckedOnlyOneNoti = false;
                isCheckedEveny = false;
                isCheckedMondayToFriday = false;
                isCheckedCustom = true;
            } else {
                isCheckedOnlyOneNoti = false;
                isCheckedEveny = false;
                isCheckedMondayToFriday = true;
                isCheckedCustom = false;
            }
            setIsChecked(isCheckedOnlyOneNoti, isCheckedEveny, isCheckedMondayToFriday, isCheckedCustom);
            setItemState(ivs, isCheckeds);
        }
    }
}
