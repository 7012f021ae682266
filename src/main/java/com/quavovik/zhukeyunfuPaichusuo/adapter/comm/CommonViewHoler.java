package com.quavovik.zhukeyunfuPaichusuo.adapter.comm;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * A list-row holder kept in the row's tag that caches its child views by id.
 */
public class CommonViewHoler {

    private final View mConvertView;
    private final SparseArray<View> mViews = new SparseArray<>();

    private CommonViewHoler(Context context, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, null);
        mConvertView.setTag(this);
    }

    /**
     * The holder of convertView, or a new one with the layout inflated when there is none.
     */
    public static CommonViewHoler getCommonViewHoler(Context context, View convertView, int layoutId) {
        if (convertView != null && convertView.getTag() instanceof CommonViewHoler) {
            return (CommonViewHoler) convertView.getTag();
        }
        return new CommonViewHoler(context, layoutId);
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public TextView getTextView(int viewId) {
        return (TextView) getView(viewId);
    }
}
