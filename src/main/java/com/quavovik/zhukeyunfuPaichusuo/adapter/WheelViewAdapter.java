package com.quavovik.zhukeyunfuPaichusuo.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Text items for the dialogs' WheelView: one wheel row per list string, shown as it is.
 */
public class WheelViewAdapter {

    private Context mContext;
    private List<String> mData;

    public WheelViewAdapter(Context context, List<String> data) {
        mContext = context;
        mData = data != null ? data : new ArrayList<String>();
    }

    public int getItemsCount() {
        return mData.size();
    }

    public String getItemText(int index) {
        if (index < 0 || index >= mData.size()) {
            return "";
        }
        return mData.get(index);
    }

    public List<String> getItems() {
        return new ArrayList<String>(mData);
    }
}
