/*
 * Fills health-screen TextViews with state labels, advice tips and statistics worked out from
 * readings passed in by the caller. Threshold methods compare one or two readings against fixed
 * ranges to pick a string resource, and they prefix every tip with two full-width spaces. Several
 * of them, and all the statistics methods, post their view updates to one shared static Handler
 * with a 100 or 500 ms delay, so the views change after the call returns. setTextShow averages
 * step and calorie totals over a day count and turns steps into distance using the stored user's
 * step length and unit, read through LitePal.
 */
package com.quavovik.zhukeyunfuPaichusuo.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.model.DBModel;
import com.quavovik.zhukeyunfuPaichusuo.model.StepAndSleepModel;
import com.quavovik.zhukeyunfuPaichusuo.model.UserModel;

import java.math.BigDecimal;
import java.util.List;

import org.litepal.crud.DataSupport;

public class TextShowUtils {
    /**
     * The Handler is created when the class is initialized, and its no-argument constructor binds
     * it to that thread's Looper. Every posted update therefore runs on that thread, which must
     * have a Looper.
     */
    private static Handler handler = new Handler();

    public static void initHealthDeatail(final Context ctx, final TextView tip) {

        // Math.random()*12+1 lies in [1,13), so the cast gives 1..12 and %4 sends three of those
        // values to each of 0..3. For example, 7 gives 3. Every tip is equally likely, so the
        // switch needs no default.
        int randomTip = (int)((Math.random()*12+1))%4;
        switch (randomTip) {
            case 0:
                tip.setText("　　"+ctx.getString(R.string.heart_rate_health_tip1));
                break;
            case 1:
                tip.setText("　　"+ctx.getString(R.string.heart_rate_health_tip2));
                break;
            case 2:
                tip.setText("　　"+ctx.getString(R.string.heart_rate_health_tip3));
                break;
            case 3:
                tip.setText("　　"+ctx.getString(R.string.heart_rate_health_tip4));
                break;
        }
    }

    public static void initBloodOxygenState(final Context ctx, int bloodOxygen, TextView blood_pressure_state, TextView tip) {
        // Readings below 95 pick the low state, and 95 or more pick normal. Unlike most state
        // methods here, this one sets the views at once rather than posting the update.
        if (bloodOxygen < 95) {
            blood_pressure_state.setText(ctx.getString(R.string.my_blood_oxygen_glucose_state));
            tip.setText("　　"+ctx.getString(R.string.my_blood_oxygen_glucose_state_tip));
        }else{
            blood_pressure_state.setText(ctx.getString(R.string.my_blood_oxygen_normal_state));
            tip.setText("　　"+ctx.getString(R.string.my_blood_oxygen_normal_state_tip));
        }
    }



    public static void initTiredState(final Context ctx, final int tiredNumber, final TextView tired_pressure_state, final TextView tip) {
        // The update is posted 100 ms later. The bands are below 30, 30–59, 60–79 and 80 or more,
        // so every int falls in one of them; for example, 60 gives the middle state.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tiredNumber < 30) {
                    tired_pressure_state.setText(ctx.getString(R.string.no_tired));
                    tip.setText("　　"+ctx.getString(R.string.no_tired_state_tip));
                } else if (tiredNumber >= 30 && tiredNumber < 60) {
                    tired_pressure_state.setText(ctx.getString(R.string.mild_tired));
                    tip.setText("　　"+ctx.getString(R.string.mild_tired_state_tip));

                } else if (tiredNumber >= 60 && tiredNumber < 80) {
                    tired_pressure_state.setText(ctx.getString(R.string.middle_tired));
                    tip.setText("　　"+ctx.getString(R.string.middle_tired_state_tip));
                } else {
                    tired_pressure_state.setText(ctx.getString(R.string.heavy_tired));
                    tip.setText("　　"+ctx.getString(R.string.heavy_tired_state_tip));
                }
            }
        }, 100);

    }

    /**
     * flag chooses how totals are gathered: "day" takes one record, while "week" and "month" both
     * sum every model. Any other flag leaves both totals at 0, and flag must not be null. The
     * totals are then divided by dayCount, which must be non-zero.
     */
    public static void setTextShow(final TextView walk_count, final TextView mileage_value, final TextView cal_value, List<DBModel> models, StepAndSleepModel stepModel, int dayCount, final String flag) {
        int stepCount = 0;
        int calory = 0;
        if (flag.equals("day")) {
            // A stepModel whose step count is zero is treated as absent, and the last element of
            // models is used instead. An empty or null list leaves both totals at zero.
            if (stepModel != null && stepModel.getStepCount() != 0) {
                calory = stepModel.getCalory();
                stepCount = stepModel.getStepCount();
            } else {
                if (models != null&&models.size()!=0) {
                    calory = models.get(models.size() - 1).getCalory();
                    stepCount = models.get(models.size() - 1).getStepCount();
                }
            }
        } else if (flag.equals("week")) {
            if (models != null) {
                for (int i = 0; i < models.size(); i++) {
                    stepCount += models.get(i).getStepCount();
                    calory +=models.get(i).getCalory();
                }
            }
        } else if (flag.equals("month")) {
            if (models != null) {
                for (int i = 0; i < models.size(); i++) {
                    stepCount += models.get(i).getStepCount();
                    calory +=models.get(i).getCalory();
                }
            }
        }
        // Integer division truncates the averages: 70000 steps over 7 days gives 10000, and 69999
        // gives 9999.
        int averCount = stepCount / (dayCount);
        int averCalory = calory / (dayCount);
        double averKilo = 0;
        // If any UserModel is stored, distance uses the first one. Otherwise a fixed 7/10000 km
        // per step applies, which equals a 70 cm step; for example, 10000 steps give 7.0.
        int mCount = DataSupport.count(UserModel.class);
        if (mCount != 0) {
            UserModel mUserModel = DataSupport.findFirst(UserModel.class);
            if (mUserModel == null) {
                averKilo = new BigDecimal(averCount * 7.0 / 10000.0)
                        .setScale(2, BigDecimal.ROUND_HALF_UP)
                        .doubleValue();
            } else {
                // Worked example: 10000 steps at 70 cm is 700000 cm. Divided by 100000 that is
                // 7.00 km, or divided by 160930 it rounds half up to 4.35 miles. A null unit
                // counts as kilometres.
                String stepLength = mUserModel.getStepLength();
                // 70 cm is the default when no step length is stored. A stored value must parse as
                // an integer, or Integer.valueOf throws.
                int oneStepLength = 70;
                if (!TextUtils.isEmpty(stepLength)) {
                    oneStepLength = Integer.valueOf(stepLength);
                }
                // step length in cm; "0" means miles, otherwise kilometres
                averKilo = new BigDecimal((double) averCount * oneStepLength / (mUserModel.getDistanceUnit() == null ? 100000 : (mUserModel.getDistanceUnit().equals("0") ? 160930 : 100000)))
                        .setScale(2, BigDecimal.ROUND_HALF_UP)
                        .doubleValue();
                Log.d("lq56", "averCount:" + averCount + "oneStepLength:" + oneStepLength + " averKilo:" + averKilo);
            }
        }else{
            averKilo = new BigDecimal(averCount * 7.0 / 10000.0)
                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
        }
        // The distance is copied into a final local so the posted Runnable can capture it.
        final double  d =averKilo;
        // All three views are updated 100 ms later. The distance is shown in the double's default
        // string form, such as 4.35 or 7.0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                walk_count.setText(String.valueOf(averCount));
                mileage_value.setText(""+d);
                cal_value.setText("" + averCalory);

            }
        }, 100);
    }


    /**
     * The update is posted 100 ms later. The bands are 45 or less low, 46–60 a little low, 61–100
     * normal, 101–160 a little quick and above 160 quick, and every int falls in exactly one. For
     * example, 60 is a little low and 100 is normal.
     */
    public static void initHeartState(final Context ctx, final int hr, final TextView heart_rate_state, final TextView tv_health_detail) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hr > 60 && hr <= 100) {
                    tv_health_detail.setText("　　"+ctx.getString(R.string.heart_rate_normal_tips));
                    heart_rate_state.setText(ctx.getString(R.string.heart_rate_normal));
                } else if (hr > 100 && hr <= 160) {
                    heart_rate_state.setText(ctx.getString(R.string.heart_rate_little_quick));
                    tv_health_detail.setText("　　"+ctx.getString(R.string.heart_rate_little_quick_tips));
                } else if (hr > 160) {
                    heart_rate_state.setText(ctx.getString(R.string.heart_rate_quick));
                    tv_health_detail.setText("　　"+ctx.getString(R.string.heart_rate_quick_tips));
                } else if (hr > 45 && hr <= 60) {
                    heart_rate_state.setText(ctx.getString(R.string.heart_rate_little_low));
                    tv_health_detail.setText("　　"+ctx.getString(R.string.heart_rate_little_low_tips));
                } else if (hr <= 45) {
                    heart_rate_state.setText(ctx.getString(R.string.heart_rate_low));
                    tv_health_detail.setText("　　"+ctx.getString(R.string.heart_rate_low_tips));
                }
            }
        }, 100);
    }

    /**
     * maxbp and minbp are unboxed, so both must be non-null, and the views are set immediately.
     * For example, 145/95 gives high, 145/85 the high threshold and 120/55 the low threshold. Any
     * max below 90 gives low whatever the min is.
     */
    public static void iniBloodPressure(final Context ctx, final Integer maxbp, final Integer minbp, final TextView blood_pressure_state, final TextView tv_health_detail) {
        if (maxbp >= 140) {//最大压140以上
            if (minbp >= 90) {//最小压90以上
                blood_pressure_state.setText(ctx.getString(R.string.blooth_pressure_high));
                tv_health_detail.setText("　　"+ctx.getString(R.string.blooth_pressure_high_tips));
            } else {
                blood_pressure_state.setText(ctx.getString(R.string.threshold_bloodpressure_high));
                tv_health_detail.setText("　　"+ctx.getString(R.string.threshold_bloodpressure_high_tips));
            }
        } else if (maxbp >= 90) {//最大压90到139之间
            if (minbp >= 60) {//最小压60以上
                blood_pressure_state.setText(ctx.getString(R.string.blooth_pressure_normal));
                tv_health_detail.setText("　　"+ctx.getString(R.string.blooth_pressure_normal_tips));
            } else {
                blood_pressure_state.setText(ctx.getString(R.string.threshold_bloodpressure_low));
                tv_health_detail.setText("　　"+ctx.getString(R.string.threshold_bloodpressure_low_tips));
            }
        } else {
            blood_pressure_state.setText(ctx.getString(R.string.blooth_pressure_low));
            tv_health_detail.setText("　　"+ctx.getString(R.string.blooth_pressure_low_tips));
        }
    }


    /**
     * type picks the layout, and any type other than 2, 3 or 4 changes nothing. The list is read
     * only when the Runnable runs 100 ms later, so it must still hold the needed entries then.
     */
    public static void setTextShowToBloodPressure(final int type, final TextView tv_average_blood_pressure, final TextView tv_highest_blood_pressure, final TextView tv_lowest_blood_pressure, final List<Integer> bloodDatas) {
        switch (type) {
            // Shows entries 0, 1 and 2 as plain numbers.
            case 2:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_average_blood_pressure.setText(""+String.valueOf(bloodDatas.get(0)));
                        tv_highest_blood_pressure.setText(""+String.valueOf(bloodDatas.get(1)));
                        tv_lowest_blood_pressure.setText(""+String.valueOf(bloodDatas.get(2)));
                    }
                }, 100);
                break;
            // Shows the same three entries, each followed by a percent sign.
            case 3:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_average_blood_pressure.setText(String.valueOf(bloodDatas.get(0)) + "%");
                        tv_highest_blood_pressure.setText(String.valueOf(bloodDatas.get(1)) + "%");
                        tv_lowest_blood_pressure.setText(String.valueOf(bloodDatas.get(2)) + "%");
                    }
                }, 100);
                break;
            // Needs at least six entries, shown as the pairs 0/3, 1/5 and 4/2.
            case 4:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_average_blood_pressure.setText(String.valueOf(bloodDatas.get(0)) +"/"+ String.valueOf(bloodDatas.get(3)) );
                        tv_highest_blood_pressure.setText(String.valueOf(bloodDatas.get(1))+"/" + String.valueOf(bloodDatas.get(5)));
                        tv_lowest_blood_pressure.setText(String.valueOf(bloodDatas.get(4)) +"/"+ String.valueOf(bloodDatas.get(2)));
                    }
                }, 100);
                break;
        }
    }

    /**
     * dayOrWeekType 0 shows the last record, 1 and 2 average over every record, and other values
     * do nothing. models must be non-empty when the Runnable runs 500 ms later. Sleep times arrive
     * in milliseconds and are shown as hours and minutes.
     */
    public static void setTextShowToSleep(final int dayOrWeekType, final List<DBModel> models, final TextView tv_sleep_total_hour, final TextView sleep_total_minute, final TextView tv_deep_sleep_hour, final TextView tv_deep_sleep_minute, final TextView tv_shallow_sleep_hour, final TextView tv_shallow_sleep_minute, final TextView tv_wakeup_times) {
        switch (dayOrWeekType) {
            case 0:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_wakeup_times.setText("" + models.get(models.size() - 1).getWakeup_times());
                        // The cast applies before the division, which turns milliseconds into
                        // whole minutes. For example, 5400000 ms is 90 minutes, shown as 1 hour 30
                        // minutes.
                        int shallow_sleep_time = (int) models.get(models.size() - 1).getShallow_sleep_time() / (1000 * 60);
                        tv_shallow_sleep_minute.setText("" + shallow_sleep_time % 60);
                        tv_shallow_sleep_hour.setText("" + shallow_sleep_time / 60);
                        int deep_sleep_time = (int) models.get(models.size() - 1).getDeep_sleep_time() / (1000 * 60);
                        tv_deep_sleep_minute.setText("" + deep_sleep_time % 60);
                        tv_deep_sleep_hour.setText("" + deep_sleep_time / 60);
                        // The total adds the already truncated shallow and deep minutes, so it
                        // matches the two parts shown.
                        int count = shallow_sleep_time + deep_sleep_time;
                        sleep_total_minute.setText("" + count % 60);
                        tv_sleep_total_hour.setText("" + count / 60);

                    }
                }, 500);
                break;
            case 1:
            case 2:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        long shallow_sleep_time = 0;
                        long deep_sleep_time = 0;
                        int count = 0;
                        for (int i = 0; i < models.size(); i++) {
                            count += models.get(i).getWakeup_times();
                            shallow_sleep_time += models.get(i).getShallow_sleep_time();
                            deep_sleep_time += models.get(i).getDeep_sleep_time();
                        }
                        // The summed long is cast to int and then divided by the record count
                        // times 60000 to give average minutes. For example, three records summing
                        // 16200000 ms give 90.
                        int aver_shallow_sleep_time = (int) shallow_sleep_time / (models.size() * 60 * 1000);
                        int aver_deep_sleep_time = (int) deep_sleep_time / (models.size() * 60 * 1000);
                        // The total is averaged from the raw sum, so it can be one minute more
                        // than the shown shallow plus deep averages.
                        int averCount = (int)(shallow_sleep_time+deep_sleep_time)/(models.size() * 60 * 1000);
                        // Wake-ups are averaged with integer division; for example, 7 wake-ups
                        // over 3 records shows 2.
                        tv_wakeup_times.setText("" + (count / models.size()));
                        tv_shallow_sleep_minute.setText("" + aver_shallow_sleep_time % 60);
                        tv_shallow_sleep_hour.setText("" + aver_shallow_sleep_time / 60);
                        tv_deep_sleep_minute.setText("" + aver_deep_sleep_time % 60);
                        tv_deep_sleep_hour.setText("" + aver_deep_sleep_time / 60);
                        sleep_total_minute.setText("" + averCount % 60);
                        tv_sleep_total_hour.setText("" + averCount / 60);

                    }
                }, 500);
                break;
        }
    }
}
