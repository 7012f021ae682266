package com.quavovik.zhukeyunfuPaichusuo.manager;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Shows the system date picker. The dialog takes a 0-based month like Calendar.MONTH; the listener
 * gets the picked month 1-based (January = 1), which is how the birthday is stored ("yyyy-M-d").
 */
public class DateManager {

    private static DateManager sInstance;
    private Context mContext;

    public interface DatePickerLister {
        void onDatePicker(int year, int month, int day);
    }

    private DateManager(Context context) {
        mContext = context;
    }

    /** One instance; the context is the latest caller's, since a dialog needs a live activity. */
    public static DateManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DateManager(context);
        } else {
            sInstance.mContext = context;
        }
        return sInstance;
    }

    public void showDatePickerDialog(int year, int month, int day, final DatePickerLister lister) {
        DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                if (lister != null) {
                    lister.onDatePicker(y, m + 1, d);
                }
            }
        }, year, month, day);
        // A birthday cannot lie in the future.
        dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        dialog.show();
    }
}
