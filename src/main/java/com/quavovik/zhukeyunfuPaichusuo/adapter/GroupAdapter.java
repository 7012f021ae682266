/*
 * Supplies ListView rows, one TextView per string from the list given at construction. getView
 * reuses recycled rows through a ViewHolder kept in the row's tag, so findViewById runs only when
 * a row is inflated.
 */
package com.quavovik.zhukeyunfuPaichusuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;

import java.util.ArrayList;

/**
 * One text row per menu entry in the popup list of PopUpWindowUtils.
 */
public class GroupAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> mGroups;

    public GroupAdapter(Context context, ArrayList<String> groups) {
        mContext = context;
        // A null list becomes empty, so getCount returns 0 instead of throwing.
        mGroups = groups != null ? groups : new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return mGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return mGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent but without attaching gives the row the parent's layout
            // params, without adding it twice.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_item_view, parent, false);
            holder = new ViewHolder();
            holder.groupItem = (TextView) convertView.findViewById(R.id.groupItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for both new and recycled rows, so a reused row never keeps an old label.
        holder.groupItem.setText(mGroups.get(position));
        return convertView;
    }

    static class ViewHolder {
        TextView groupItem;
    }
}
