/*
 * Hour and minute picker built on CommonDialog. setData copies the caller's lists into the two
 * wheels, and setCurrentItem selects entries by value. A tap on the save icon reports the chosen
 * pair as "hour:minute" and closes the dialog.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SleepTimeDialog extends CommonDialog {
    private Context mContext;
    private List<String> sleepHours;
    private List<String> sleepMins;

    public SleepTimeDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void initData(Context context) {
        sleepHours = new ArrayList<>();
        sleepMins = new ArrayList<>();
    }

    public void setData(List<String> sleepHoursData, List<String> sleepMinsData) {
        sleepHours.clear();
        sleepHours.addAll(sleepHoursData);
        sleepMins.clear();
        sleepMins.addAll(sleepMinsData);
        sleep_hour.setList(sleepHours);
        sleep_min.setList(sleepMins);
    }

    public void setCurrentItem(String strHour, String strMin) {
        if (!TextUtils.isEmpty(strHour)) {
            sleep_hour.setCurrentItem(sleepHours.indexOf(strHour));
        }
        if (!TextUtils.isEmpty(strMin)) {
            sleep_min.setCurrentItem(sleepMins.indexOf(strMin));
        }
    }

    @Override
    public void onSave(OnSaveListener onSaveListener) {
        super.onSave(onSaveListener);
    }

    @Override
    public void onClick(View v) {
        String strHour = sleepHours.get(sleep_hour.getCurrentItem());
        String strMin = sleepMins.get(sleep_min.getCurrentItem());
        // For selections "22" and "30" the listener gets "22:30". This click handler is only
        // attached once onSave has registered a listener.
        mOnSaveListener.onSave(strHour + ":" + strMin);
        dismiss();
    }
}
