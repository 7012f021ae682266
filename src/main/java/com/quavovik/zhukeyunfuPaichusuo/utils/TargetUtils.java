/*
 * Reads step settings from SPUtils to give the daily step target and the distance for a step
 * count. The distance uses the saved step length, its unit and the chosen distance unit, and is
 * rounded half-up to two decimals.
 */
package com.quavovik.zhukeyunfuPaichusuo.utils;

import android.content.Context;
import android.util.Log;

import java.math.BigDecimal;

/**
 * 目标计算类
 */
public class TargetUtils {
    public static int getTarget(Context mContext){
        //默认的 targetCount 设置
        int targetCount = 8000;
        // When SPUtils reports -1 the default of 8000 is returned.
        if (SPUtils.getInt(mContext, "targetCount") != -1) {
            targetCount = SPUtils.getInt(mContext, "targetCount");
        }
        Log.i("targetCount",targetCount+"");
        return targetCount;
    }

    /**
     * 根据步数，计算里程
     * @param mContext
     * @param step
     */
    public static double getDistance(Context mContext,int step){
        double distanceTemp = 0.0;
        int step_length = SPUtils.getInt(mContext, "step_distance");
        Log.i("wxk",step+"----"+step_length);
        String step_unit = SPUtils.getString(mContext, "step_unit");
        String distance_unit = SPUtils.getString(mContext, SPUtils.DISTANCE_UNIT);
        // With no step unit saved, the result is at 0.7 m per step: 10000 steps gives 7.0 km, or
        // 4.35 with "mile" as the distance unit.
        if (step_unit == null || step_unit.length() == 0) {
            //按系统默认计算
            distanceTemp = step * 0.7 / 1000;
            distanceTemp = new BigDecimal(distanceTemp).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            if ("mile".equals(distance_unit)) {
                //转英里
                distanceTemp = new BigDecimal(0.621 * distanceTemp).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
            return distanceTemp;
        }
        // With a step unit saved but a step length below 1, it falls back to 0.7 m per step. Here
        // any distance unit other than exactly km converts to miles, unlike the branch above,
        // which converts only for mile.
        if (step_length < 1) {
            //按系统默认计算
            distanceTemp = step * 0.7 / 1000;
            distanceTemp = new BigDecimal(distanceTemp).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (!distance_unit.equals("km")) {
                //转英里
                distanceTemp = new BigDecimal(0.621 * distanceTemp).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
            return distanceTemp;
        } else {
            // With a valid length, cm lengths divide by 100000 for km, and any other unit is taken
            // as inches. For example, 10000 steps of 70 cm give 7.0 km or 4.35 miles, and 10000
            // steps of 28 in give 7.11 km or 4.42 miles.
            if (distance_unit.equals("mile")) {
                //使用 英里math
                if (step_unit.equals("cm")) {
                    //厘米=》英里
                    //厘米=》千米=》英里
                    distanceTemp = (double) step * step_length / 100000 * 0.6213712;
                    distanceTemp = new BigDecimal(distanceTemp).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                } else {
                    //英寸=》英里
                    distanceTemp = (double) step * step_length * 0.0000158;
                    distanceTemp = new BigDecimal(distanceTemp).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                }
            } else {
                //千米
                if (step_unit.equals("cm")) {
                    //步长   厘米=》千米
                    distanceTemp = (double) step * step_length / 100000;
                    distanceTemp = new BigDecimal(distanceTemp).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                } else {
                    //步长   英寸=》千米
                    distanceTemp = (double) step * step_length * 0.0000254;
                    distanceTemp = new BigDecimal(distanceTemp).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                }
            }
        }
            return distanceTemp;
    }

}
