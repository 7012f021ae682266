/*
 * Lets the user choose the weekdays on which an alert repeats and returns that choice to the
 * caller. onCreate seeds seven day flags from an AlertModel passed in the "bundle" extra. initView
 * then finds each row's check icon, and initSwitchState draws it. Each tap on a day row flips that
 * day's flag and redraws its icon. The back arrow folds the flags into a bitmask, with Monday at
 * bit 0 through Sunday at bit 6, and returns it as RESULT_OK. If no day is picked it first asks
 * for confirmation.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.alert;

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
import com.quavovik.zhukeyunfuPaichusuo.model.AlertModel;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.ItemRelativeLayout;
import com.het.comres.view.dialog.CommPrompDialog;

public class CustomActivity extends WeikeBaseActivity {

    @InjectView(R.id.ir_monday)
    ItemRelativeLayout ir_monday;
    @InjectView(R.id.ir_tuesday)
    ItemRelativeLayout ir_tuesday;
    @InjectView(R.id.ir_wednesday)
    ItemRelativeLayout ir_wednesday;
    @InjectView(R.id.ir_thursday)
    ItemRelativeLayout ir_thursday;
    @InjectView(R.id.iv_back)
    ImageView iv_back;
    @InjectView(R.id.ir_friday)
    ItemRelativeLayout ir_friday;
    @InjectView(R.id.ir_saturday)
    ItemRelativeLayout ir_saturday;
    @InjectView(R.id.ir_sunday)
    ItemRelativeLayout ir_sunday;
    /**
     * Read only in onCreate to seed the day flags. It stays null when the intent carries no model.
     */
    private AlertModel alertModel;
    /**
     * These flags are the single source of truth for the selection. Without a model they stay
     * false, so every day starts unchecked.
     */
    private boolean isMondayChecked;
    private boolean isTuesdayChecked;
    private boolean isWednesdayChecked;
    private boolean isThursdayChecked;
    private boolean isFridayChecked;
    private boolean isSaturdayChecked;
    private boolean isSundayChecked;
    private ImageView iv_sunday;
    private ImageView iv_monday;
    private ImageView iv_tuesday;
    private ImageView iv_wednesday;
    private ImageView iv_thursday;
    private ImageView iv_friday;
    private ImageView iv_saturday;
    /**
     * Kept as a field rather than a local so the confirm-dialog listener can still read the value
     * computed before the dialog was shown.
     */
    private int repeat;
    /**
     * Result extra keys. The mask goes under CLOCK_ALERT_TIME, and each day's boolean goes under
     * its lowercase name.
     */
    public static final String CLOCK_ALERT_TIME = "clock_alert_time";
    public static final String MONDAY = "monday";
    public static final String TUESDAY = "tuesday";
    public static final String WEDNESDAY = "wednesday";
    public static final String THURSDAY = "thursday";
    public static final String FRIDAY = "friday";
    public static final String SATURDAY = "saturday";
    public static final String SUNDAY = "sunday";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);

        // Each level may be absent, and the null checks fall through to the all-false defaults
        // instead of crashing.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                alertModel = (AlertModel) bundle.getSerializable("alertModel");
                if (alertModel != null) {
                    Log.d("alertModel", "CustomActivity repeat:" + alertModel.toString());
                    isMondayChecked = alertModel.isMondayWarnOn();
                    isTuesdayChecked = alertModel.isTuesdayWarnOn();
                    isWednesdayChecked = alertModel.isWednesdayWarnOn();
                    isThursdayChecked = alertModel.isThursdayWarnOn();
                    isFridayChecked = alertModel.isFridayWarnOn();
                    isSaturdayChecked = alertModel.isSaturdayWarnOn();
                    isSundayChecked = alertModel.isSundayWarnOn();
                }
            }
        }
        // initView must come before initSwitchState, because the icon fields stay null until
        // initView fills them.
        initTitleBar();
        initView();
        initSwitchState();
    }

    private void initView() {
        // Relies on each day row's first child being a RelativeLayout whose second child is the
        // check ImageView. A different row layout breaks these casts.
        iv_sunday = (ImageView) ((RelativeLayout) ir_sunday.getChildAt(0)).getChildAt(1);
        iv_monday = (ImageView) ((RelativeLayout) ir_monday.getChildAt(0)).getChildAt(1);
        iv_tuesday = (ImageView) ((RelativeLayout) ir_tuesday.getChildAt(0)).getChildAt(1);
        iv_wednesday = (ImageView) ((RelativeLayout) ir_wednesday.getChildAt(0)).getChildAt(1);
        iv_thursday = (ImageView) ((RelativeLayout) ir_thursday.getChildAt(0)).getChildAt(1);
        iv_friday = (ImageView) ((RelativeLayout) ir_friday.getChildAt(0)).getChildAt(1);
        iv_saturday = (ImageView) ((RelativeLayout) ir_saturday.getChildAt(0)).getChildAt(1);
    }

    private void initSwitchState() {
        iv_sunday.setImageResource((isSundayChecked) ? R.drawable.week_checked : R.drawable.week_no_check);
        iv_monday.setImageResource((isMondayChecked) ? R.drawable.week_checked : R.drawable.week_no_check);
        iv_tuesday.setImageResource((isTuesdayChecked) ? R.drawable.week_checked : R.drawable.week_no_check);
        iv_wednesday.setImageResource((isWednesdayChecked) ? R.drawable.week_checked : R.drawable.week_no_check);
        iv_thursday.setImageResource((isThursdayChecked) ? R.drawable.week_checked : R.drawable.week_no_check);
        iv_friday.setImageResource((isFridayChecked) ? R.drawable.week_checked : R.drawable.week_no_check);
        // Written with the condition inverted, but it still shows week_checked exactly when
        // Saturday is checked, like the other days.
        iv_saturday.setImageResource((!isSaturdayChecked) ? R.drawable.week_no_check : R.drawable.week_checked);
    }

    @OnClick({R.id.ir_sunday, R.id.ir_monday, R.id.ir_tuesday, R.id.ir_wednesday, R.id.ir_thursday, R.id.ir_friday, R.id.ir_saturday, R.id.iv_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Reset on every back press so the mask is rebuilt from the current flags and does
                // not add onto a previous press.
                repeat = 0;
                // Each day adds a distinct power of two, so the sum is a bitwise OR. For example,
                // Monday, Wednesday and Sunday give 1 + 4 + 64 = 69.
                if (isMondayChecked) {
                    repeat += 1;
                }
                if (isTuesdayChecked) {
                    repeat += 1 << 1;
                }
                if (isWednesdayChecked) {
                    repeat += 1 << 2;
                }
                if (isThursdayChecked) {
                    repeat += 1 << 3;
                }
                if (isFridayChecked) {
                    repeat += 1 << 4;
                }
                if (isSaturdayChecked) {
                    repeat += 1 << 5;
                }
                if (isSundayChecked) {
                    repeat += 1 << 6;
                }
                // With no day picked, the user must confirm before leaving; cancel keeps them on
                // the screen.
                if (repeat == 0) {
                    CommPrompDialog.Builder builder = new CommPrompDialog.Builder(mContext);
                    builder.setMessage(getResources().getString(R.string.select_day));
                    builder.setPositiveButton(getString(R.string.common_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            // The confirm path returns only the zero mask, without the per-day
                            // boolean extras, so the receiver finds those keys absent.
                            intent.putExtra(CLOCK_ALERT_TIME, repeat);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                    // Cancel only closes the dialog, so the user stays here and can still pick
                    // days.
                    builder.setNegativeButton(getString(R.string.common_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                } else {
                    Intent intent = new Intent();
                    Log.d("alertModel", "iv_back repeat:" + repeat);
                    intent.putExtra(CLOCK_ALERT_TIME, repeat);

                    // The booleans duplicate the mask bits, so the caller can read either form.
                    intent.putExtra(MONDAY, isMondayChecked);
                    intent.putExtra(TUESDAY, isTuesdayChecked);
                    intent.putExtra(WEDNESDAY, isWednesdayChecked);
                    intent.putExtra(THURSDAY, isThursdayChecked);
                    intent.putExtra(FRIDAY, isFridayChecked);
                    intent.putExtra(SATURDAY, isSaturdayChecked);
                    intent.putExtra(SUNDAY, isSundayChecked);

                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.ir_sunday:
                // Each day case flips its flag and redraws its icon at once, keeping the icon in
                // step with the flag that later feeds the mask.
                isSundayChecked = !isSundayChecked;
                iv_sunday.setImageResource((isSundayChecked) ? R.drawable.week_checked : R.drawable.week_no_check);
                break;
            case R.id.ir_monday:
                isMondayChecked = !isMondayChecked;
                iv_monday.setImageResource(((!isMondayChecked) ? R.drawable.week_no_check : R.drawable.week_checked));
                break;
            case R.id.ir_tuesday:
                isTuesdayChecked = !isTuesdayChecked;
                iv_tuesday.setImageResource(((!isTuesdayChecked) ? R.drawable.week_no_check : R.drawable.week_checked));
                break;
            case R.id.ir_wednesday:
                isWednesdayChecked = !isWednesdayChecked;
                iv_wednesday.setImageResource(((!isWednesdayChecked) ? R.drawable.week_no_check : R.drawable.week_checked));
                break;
            case R.id.ir_thursday:
                isThursdayChecked = !isThursdayChecked;
                iv_thursday.setImageResource(((!isThursdayChecked) ? R.drawable.week_no_check : R.drawable.week_checked));
                break;
            case R.id.ir_friday:
                isFridayChecked = !isFridayChecked;
                iv_friday.setImageResource(((!isFridayChecked) ? R.drawable.week_no_check : R.drawable.week_checked));
                break;
            case R.id.ir_saturday:
                isSaturdayChecked = !isSaturdayChecked;
                iv_saturday.setImageResource(((!isSaturdayChecked) ? R.drawable.week_no_check : R.drawable.week_checked));
                break;
        }
    }
}
