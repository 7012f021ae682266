/*
 * Connects the dialog wheels to TargetView. setViewAdapter keeps the adapter for getViewAdapter
 * and passes its items to setList.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quavovik.zhukeyunfuPaichusuo.adapter.WheelViewAdapter;
import com.quavovik.zhukeyunfuPaichusuo.pickerview.targetView.TargetView;

/**
 * The non-looping wheel of AbstractBaseDialog: the rows come from a WheelViewAdapter.
 */
public class WheelView extends TargetView {

    private WheelViewAdapter mAdapter;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNotLoop();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        // A null adapter passes a null list to setList instead of reading items from it.
        setList(adapter != null ? adapter.getItems() : null);
    }

    public WheelViewAdapter getViewAdapter() {
        return mAdapter;
    }
}
