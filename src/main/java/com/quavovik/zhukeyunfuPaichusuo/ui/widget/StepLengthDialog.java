/*
 * Single-wheel picker for a length in mm. The first wheel is hidden, and setData fills the second
 * wheel through a new WheelViewAdapter. setCurrentItem selects a value by equality. A save tap
 * passes the selected string to the listener and closes the dialog.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quavovik.zhukeyunfuPaichusuo.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class StepLengthDialog extends AbstractBaseDialog {

    private Context mContext;
    private List<String> stepLength;
    private WheelViewAdapter mWheelViewAdapter;

    public StepLengthDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void initData(Context context) {
        // INVISIBLE keeps the hidden wheel's space, so the second wheel stays in place.
        wheelViewFirst.setVisibility(View.INVISIBLE);
        stepLength = new ArrayList<>();
        showUnit("mm");
    }

    public void setData(List<String> stepLengthData) {
        stepLength.clear();
        stepLength.addAll(stepLengthData);
        mWheelViewAdapter = new WheelViewAdapter(mContext, stepLength);
        wheelViewSecond.setViewAdapter(mWheelViewAdapter);
    }

    public void setCurrentItem(String resData) {
        if (!TextUtils.isEmpty(resData)) {
            // Every match sets the wheel, so with duplicates the last match wins. With no match
            // the selection is left unchanged.
            for (int i = 0; i < stepLength.size(); i++) {
                if (resData.equals(stepLength.get(i))) {
                    wheelViewSecond.setCurrentItem(i);
                }
            }
        }
    }

    @Override
    public void onSave(OnSaveListener onSaveListener) {
        super.onSave(onSaveListener);
    }

    @Override
    public void onClick(View v) {
        String data = stepLength.get(wheelViewSecond.getCurrentItem());
        mOnSaveListener.onSave(data);
        dismiss();
    }
}
