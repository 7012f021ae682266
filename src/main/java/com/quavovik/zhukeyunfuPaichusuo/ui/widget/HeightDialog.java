package com.quavovik.zhukeyunfuPaichusuo.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quavovik.zhukeyunfuPaichusuo.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a height, or a blood pressure value, from the list on the second wheel; save hands back the chosen list string without its unit.
 */
public class HeightDialog extends AbstractBaseDialog {

    private Context mContext;
    private List<String> mValues;
    private WheelViewAdapter mWheelViewAdapter;

    public HeightDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void initData(Context context) {
        wheelViewFirst.setVisibility(View.GONE);
        mValues = new ArrayList<>();
    }

    public void setData(List<String> data) {
        mValues.clear();
        mValues.addAll(data);
        mWheelViewAdapter = new WheelViewAdapter(mContext, mValues);
        wheelViewSecond.setViewAdapter(mWheelViewAdapter);
    }

    /** Moves the wheel to the entry equal to resData; an unknown value leaves it where it was. */
    public void setCurrentItem(String resData) {
        if (!TextUtils.isEmpty(resData)) {
            int index = mValues.indexOf(resData.trim());
            if (index >= 0) {
                wheelViewSecond.setCurrentItem(index);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mValues.isEmpty()) {
            dismiss();
            return;
        }
        String data = mValues.get(wheelViewSecond.getCurrentItem());
        if (mOnSaveListener != null) {
            mOnSaveListener.onSave(data);
        }
        dismiss();
    }
}
