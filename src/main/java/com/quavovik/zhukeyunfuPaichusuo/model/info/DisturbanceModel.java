/*
 * Snapshot of the NoObstruct preferences, read once from SPUtils in the constructor and turned
 * into public int fields: the switch becomes 1 or 0, and stored time strings become hours and
 * minutes. A missing or empty time key leaves its hour and minute at 0.
 */
package com.quavovik.zhukeyunfuPaichusuo.model.info;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;

public class DisturbanceModel {
    public int isOn;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;

    public DisturbanceModel(Context mContext) {
        boolean isNotiOnChecked = SPUtils.getBoolean(mContext, "NoObstructNotiSwitch", false);
        if (isNotiOnChecked) {
            isOn = 1;
        } else {
            isOn = 0;
        }

        // Assumes HH:MM, so "21:30" gives startHour 21 and startMinute 30; other shapes can make
        // substring or Integer.valueOf throw.
        String startTime = SPUtils.getString(mContext, "NoObstructStart", "").trim();
        if (!TextUtils.isEmpty(startTime)) {
            startHour = Integer.valueOf(startTime.substring(0, 2));
            startMinute = Integer.valueOf(startTime.substring(3));
        }

        String endTime = SPUtils.getString(mContext, "NoObstructEnd", "").trim();
        if (!TextUtils.isEmpty(endTime)) {

            // Longer values are read from their last five characters, so a string ending in
            // "07:15" yields 7 and 15.
            if (endTime.length() > 5) {
                endHour = Integer.valueOf(endTime.substring(endTime.length() - 5, endTime.length() - 3));//21:30/14:13
                Log.i("zzz", "" + endHour);
                endMinute = Integer.valueOf(endTime.substring(endTime.length() - 2));
            } else {
                endHour = Integer.valueOf(endTime.substring(0, 2));
                endMinute = Integer.valueOf(endTime.substring(3));
            }
        }
    }

}
