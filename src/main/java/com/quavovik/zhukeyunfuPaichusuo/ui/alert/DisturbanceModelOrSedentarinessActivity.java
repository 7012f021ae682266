/*
 * Edits one of two time-window alerts, do-not-disturb or sedentary, chosen by a boolean intent
 * extra. onCreate binds the views, reads the mode, shows the saved switch and times for that mode
 * from SPUtils, then fills the hour and minute wheels. Tapping the start or end row shows the
 * wheel panel and records which time is being edited; each wheel change then rewrites the time
 * texts through upTime. upTime prefixes the next-day string when the end is not after the start.
 * Save writes the switch and texts back under the mode's keys and sends the mode's CommandManager
 * command.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.alert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.manager.CommandManager;
import com.quavovik.zhukeyunfuPaichusuo.pickerview.LoopListener;
import com.quavovik.zhukeyunfuPaichusuo.pickerview.LoopView;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.ItemRelativeLayout;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.het.comres.widget.CommonTopBar;

import java.util.ArrayList;

/**
 * Des：免打扰模式或久坐
 */
public class DisturbanceModelOrSedentarinessActivity extends WeikeBaseActivity {

    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.ir_noti_on)
    ItemRelativeLayout ir_noti_on;
    @InjectView(R.id.tv_start)
    TextView tv_Start;
    @InjectView(R.id.tv_time_start)
    TextView tv_Time_Start;
    @InjectView(R.id.tv_end)
    TextView tv_End;
    @InjectView(R.id.tv_time_end)
    TextView tv_Time_End;

    @InjectView(R.id.time_h)
    LoopView loopView_hour;
    @InjectView(R.id.time_m)
    LoopView loopView_min;

    @InjectView(R.id.rt_start)
    RelativeLayout rt_Start;
    @InjectView(R.id.rt_end)
    RelativeLayout rt_End;
    @InjectView(R.id.rt_time)
    RelativeLayout rt_Time;

    @InjectView(R.id.introduction)
    TextView introduction;

    /**
     * The switch image inside ir_noti_on, found by initView; its drawable is kept in step with
     * isNotiOnChecked.
     */
    private ImageView iv_noti_on;
    private boolean isNotiOnChecked;

    /**
     * Two-digit labels taken from stringsh and stringsm, which upTime joins as "HH:mm".
     */
    private String hour;
    private String mins;

    /**
     * Stays 0 until a row is tapped, and upTime changes nothing while it is 0.
     */
    private int startOrEndTime;//1-startTime,2 endtime

    /**
     * Hour labels "00" to "23" and minute labels "00" to "59", so a wheel position equals the
     * number its label shows.
     */
    private ArrayList<String> stringsh = new ArrayList<String>();
    private ArrayList<String> stringsm = new ArrayList<String>();

    /**
     * Saved switch state for whichever mode is shown, despite the name.
     */
    private boolean sedentariness_noti_switch;
    private String startTime;
    private String endTime;

    private CommandManager mManager;

    /**
     * Intent extra key; YE_NODISTURBANCE and YE_SEDENTARINESS are its two values.
     */
    public static String DISTURBANCEMODEL_OR_SEDENTARINESS = "disturbanceModelOrSedentariness";
    public static boolean YE_NODISTURBANCE = true;
    public static boolean YE_SEDENTARINESS = false;
    /**
     * True for do-not-disturb and false for sedentary; the extra defaults to true, so a missing
     * extra opens do-not-disturb.
     */
    private boolean YE_FLAG;

    /**
     * Pass YE_NODISTURBANCE or YE_SEDENTARINESS as command to pick the mode.
     */
    public static void startDisturbanceModelOrSedentarinessActivity(Context context,boolean command) {
        Intent targetIntent = new Intent(context, DisturbanceModelOrSedentarinessActivity.class);
        targetIntent.putExtra(DISTURBANCEMODEL_OR_SEDENTARINESS, command);
        context.startActivity(targetIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disturbance_model);
        // Views must be bound before the other init calls run. initTitleBar must come before
        // initSwitchState because it sets YE_FLAG, which picks the preference keys. initView must
        // also come before initSwitchState, which sets iv_noti_on's image.
        ButterKnife.inject(this);
        mManager = CommandManager.getInstance(this);
        initTitleBar();
        initView();
        initSwitchState();

        // The wheel listeners only write texts once a row tap has set startOrEndTime, so filling
        // the wheels here leaves the loaded texts alone.
        initTimeLoop();
    }

    @Override
    public void initTitleBar() {
        YE_FLAG = getIntent().getBooleanExtra(DISTURBANCEMODEL_OR_SEDENTARINESS,true);
        mCommonTopBar.setUpNavigateMode();
        // Only sedentary mode sets the introduction text; do-not-disturb keeps whatever the layout
        // gives it.
        if(YE_FLAG){
            mCommonTopBar.setTitle(R.string.disturbance_model);
            ir_noti_on.setUpLeftString(getString(R.string.open_disturbance_model));
        }else{
            mCommonTopBar.setTitle(R.string.sedentariness_alert);
            ir_noti_on.setUpLeftString(getString(R.string.noti_on));
            introduction.setText(getString(R.string.sedentariness_alert_introduction));
        }
        // With the switch on, Save needs both times. It then hides the picker, stores the switch
        // state and both time texts under the current mode's preference keys, and sends the
        // mode's command.
        mCommonTopBar.setUpTextOption(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the switch off, empty times pass this check and are saved as empty strings.
                if (isNotiOnChecked && (TextUtils.isEmpty(tv_Time_Start.getText()) || TextUtils.isEmpty(tv_Time_End.getText()))) {
                    Toast.makeText(DisturbanceModelOrSedentarinessActivity.this, getResources().getString(R.string.please_set_start_or_end_time), Toast.LENGTH_SHORT).show();
                    return;
                }
                rt_Time.setVisibility(View.GONE);
                // The saved end text can include the next-day prefix; initSwitchState rebuilds it
                // from its last five characters.
                if(YE_FLAG){
                    SPUtils.putBoolean(mContext, "NoObstructNotiSwitch", isNotiOnChecked);
                    SPUtils.putString(DisturbanceModelOrSedentarinessActivity.this, "NoObstructStart", tv_Time_Start.getText().toString());
                    SPUtils.putString(DisturbanceModelOrSedentarinessActivity.this, "NoObstructEnd", tv_Time_End.getText().toString());
                    mManager.disturbanceModel();
                }else {
                    SPUtils.putBoolean(mContext, "sedentarinessNotiSwitch", isNotiOnChecked);
                    SPUtils.putString(DisturbanceModelOrSedentarinessActivity.this, "sedentarinessStart", tv_Time_Start.getText().toString());
                    SPUtils.putString(DisturbanceModelOrSedentarinessActivity.this, "sedentarinessEnd", tv_Time_End.getText().toString());
                    mManager.sedentaryWarn();
                }
                Toast.makeText(DisturbanceModelOrSedentarinessActivity.this, R.string.save_userinfo_success, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        // Depends on ItemRelativeLayout's structure: the first child is a RelativeLayout whose
        // second child is the switch ImageView.
        RelativeLayout headerLayout = (RelativeLayout) ir_noti_on.getChildAt(0);
        iv_noti_on = (ImageView) headerLayout.getChildAt(1);
    }

    private void initTimeLoop() {
        // Zero-padding keeps every label two characters long, e.g. 7 becomes "07". upTime and
        // onClick rely on this when they cut "HH:mm" texts at fixed positions.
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
        loopView_hour.setNotLoop();
        loopView_min.setNotLoop();
        loopView_hour.setList(stringsh);
        loopView_min.setList(stringsm);
        // hour and mins take the wheels' positions when a time row is tapped.
        loopView_hour.setCurrentItem(0);
        loopView_min.setCurrentItem(0);
        // Each selection replaces one half and re-renders; the other half comes from the row tap
        // or the other wheel.
        loopView_hour.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                hour = stringsh.get(item);

                upTime();
            }
        });
        loopView_min.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                mins = stringsm.get(item);

                upTime();
            }
        });
    }

    /**
     * Rewrites the text of the row being edited. A start edit also re-checks an existing end:
     * start 22:00 with end 06:30 gives the next-day prefix before 06:30, while start 05:00 gives
     * plain 06:30. An equal start and end also counts as next day.
     */
    private void upTime() {
        if (startOrEndTime == 1) {
            tv_Time_Start.setText(hour +":"+ mins);
            String end_time = tv_Time_End.getText().toString().trim();
            if (!TextUtils.isEmpty(end_time)) {
                int startHour = 0;
                int startMin = 0;
                int endHour = 0;
                int endMin = 0;

                startHour = Integer.parseInt(hour);
                startMin = Integer.parseInt(mins);
                String[] end_times = end_time.split(":");
                if (end_times != null && end_times.length == 2) {
                    // The end text may carry the next-day prefix before the hour, so only the last
                    // two characters before the colon are parsed. For example, the prefix followed
                    // by "06" gives 6.
                    endHour = Integer.parseInt(end_times[0].substring(end_times[0].length() - 2));
                    endMin = Integer.parseInt(end_times[1]);
                } else {
                    // If the text does not split into exactly two parts, the start text is already
                    // updated but the end is left as it was.
                    return;
                }


                String endText;
                if (startHour > endHour || (startHour == endHour && startMin >= endMin)) {
                    endText = getString(R.string.next_day) + String.format("%02d", endHour) + ":" + String.format("%02d", endMin);
                } else {
                    endText = String.format("%02d", endHour) + ":" + String.format("%02d", endMin);
                }
                tv_Time_End.setText(endText);
            }
        } else if (startOrEndTime == 2) {
            int startHour = 0;
            int startMin = 0;
            int endHour = 0;
            int endMin = 0;

            // With no start set yet, the end is shown plain, with no next-day check.
            if (TextUtils.isEmpty(tv_Time_Start.getText())) {
                tv_Time_End.setText(hour + ":" + mins);
                return;
            }
            // Start texts in this class carry no prefix, so the hour is characters 0 to 1 and the
            // minutes begin at index 3.
            startHour = Integer.parseInt(tv_Time_Start.getText().toString().substring(0, 2));
            startMin = Integer.parseInt(tv_Time_Start.getText().toString().substring(3));
            endHour = Integer.parseInt(hour);
            endMin = Integer.parseInt(mins);

            String endText;
            if (startHour > endHour || (startHour == endHour && startMin >= endMin)) {
                String nextDay = getString(R.string.next_day);
                endText = nextDay + hour + ":" + mins;
            } else {
                endText = hour + ":" + mins;
            }
            tv_Time_End.setText(endText);
        }
    }

    /**
     * Loads the saved values for the current mode; the empty-string defaults leave both time texts
     * empty. An end longer than five characters is taken to carry the next-day prefix and is
     * rebuilt from its last five characters with the current next-day string.
     */
    private void initSwitchState() {
        if(YE_FLAG){
            sedentariness_noti_switch = SPUtils.getBoolean(this, "NoObstructNotiSwitch", false);
            startTime = SPUtils.getString(this, "NoObstructStart", "");
            endTime = SPUtils.getString(this, "NoObstructEnd", "");
        }else {
            sedentariness_noti_switch = SPUtils.getBoolean(this, "sedentarinessNotiSwitch", false);
            startTime = SPUtils.getString(this, "sedentarinessStart", "");
            endTime = SPUtils.getString(this, "sedentarinessEnd", "");
        }

        tv_Time_Start.setText(startTime);

        if (!TextUtils.isEmpty(endTime) && endTime.length() > 5) {
            tv_Time_End.setText(getString(R.string.next_day) + endTime.substring(endTime.length() - 5));
        } else {
            tv_Time_End.setText(endTime);
        }
        // Both branches finish with upSwitchState, so the row colours and enabled state match the
        // loaded switch.
        if (sedentariness_noti_switch) {
            isNotiOnChecked = true;
            iv_noti_on.setImageResource(R.drawable.noti_switch_on);
            upSwitchState();
        } else {
            isNotiOnChecked = false;
            iv_noti_on.setImageResource(R.drawable.noti_switch_off);
            upSwitchState();
        }
    }

    /**
     * While the switch is off, the labels turn grey, the start and end rows are disabled and the
     * wheel panel is hidden, so no edit stays open. Turning the switch on re-enables the rows but
     * does not reopen the panel.
     */
    private void upSwitchState() {
        if (isNotiOnChecked) {
            tv_Start.setTextColor(0xff545454);
            tv_End.setTextColor(0xff545454);
        } else {
            tv_Start.setTextColor(0xff9c9b9e);
            tv_End.setTextColor(0xff9c9b9e);
            rt_Time.setVisibility(View.GONE);
        }
        rt_Start.setEnabled(isNotiOnChecked);
        rt_End.setEnabled(isNotiOnChecked);
    }

    @Override
    @OnClick({R.id.ir_noti_on, R.id.rt_start, R.id.rt_end})
    public void onClick(View v) {
        // A toggle also updates the current mode's flag in AppApplication straight away, before
        // and whether or not Save is pressed.
        switch (v.getId()) {
            case R.id.ir_noti_on:
                if (isNotiOnChecked) {
                    iv_noti_on.setImageResource(R.drawable.noti_switch_off);
                } else {
                    iv_noti_on.setImageResource(R.drawable.noti_switch_on);
                }
                isNotiOnChecked = isNotiOnChecked ? false : true;
                if(YE_FLAG){
                    AppApplication.isNoObstructWarnOn = isNotiOnChecked;
                }else {
                    AppApplication.isSedentarinessWarnOn = isNotiOnChecked;
                }
                upSwitchState();
                break;
            case R.id.rt_start:
                rt_Time.setVisibility(View.VISIBLE);
                // Moves the wheels to the current start, e.g. "08:45" puts the hour wheel at 8 and
                // the minute wheel at 45; an empty start gives 00:00.
                loopView_hour.setCurrentItem(tv_Time_Start.getText().length() == 0 ? 0 : Integer.parseInt(tv_Time_Start.getText().toString().substring(0, 2)));
                loopView_min.setCurrentItem(tv_Time_Start.getText().length() == 0 ? 0 : Integer.parseInt(tv_Time_Start.getText().toString().substring(3, 5)));
                startOrEndTime = 1;
                // Reading the positions back sets hour and mins even if the wheels are never
                // moved, so upTime does not work from earlier values or null.
                hour = stringsh.get(loopView_hour.getCurrentItem());
                mins = stringsm.get(loopView_min.getCurrentItem());
                break;
            case R.id.rt_end:
                rt_Time.setVisibility(View.VISIBLE);
                    // Drops any next-day prefix by keeping the last two characters before the
                    // colon, then finds each label's index. An empty end leaves the wheels where
                    // they are.
                    String time_end = tv_Time_End.getText().toString().trim();
                    if (!TextUtils.isEmpty(time_end)) {
                        String[] entTimes = time_end.split(":");
                        if(entTimes != null && entTimes.length == 2){
                            loopView_hour.setCurrentItem(stringsh.indexOf(entTimes[0].substring(entTimes[0].length() - 2)));
                            loopView_min.setCurrentItem(stringsm.indexOf(entTimes[1]));
                        }else {
                            loopView_hour.setCurrentItem(0);
                            loopView_min.setCurrentItem(0);
                        }
                    }
                startOrEndTime = 2;
                hour = stringsh.get(loopView_hour.getCurrentItem());
                mins = stringsm.get(loopView_min.getCurrentItem());
                break;
            default:
                break;
        }
    }
}
