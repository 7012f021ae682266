/*
 * A RecyclerView adapter for a fixed grid whose entry count is the length of TITLES. Row i shows
 * TITLES[i] over ICONS[i]. onCreateViewHolder can force each cell's width, onBindViewHolder fills
 * the cell, and taps go to the listener set through setOnItemClickLitener.
 */
package com.quavovik.zhukeyunfuPaichusuo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;

/**
 * The four work entries of the home grid: 考勤管理, 巡逻定位, 通知公告, 我的求助 (positions 0-3), each an
 * icon over a title, itemWidth pixels wide.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Parallel arrays: an index must mean the same entry in both. A title added without an icon
     * makes onBindViewHolder throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] TITLES = {R.string.main_home_kaoqin, R.string.main_home_patrol,
            R.string.main_home_notice, R.string.main_home_help};
    private static final int[] ICONS = {R.drawable.main_home_kaoqin, R.drawable.main_home_patrol,
            R.drawable.main_home_notice, R.drawable.main_home_help};

    private final LayoutInflater mInflater;
    private final int mItemWidth;
    private OnItemClickLitener mOnItemClickLitener;

    public HomeAdapter(Context context, int itemWidth) {
        mInflater = LayoutInflater.from(context);
        mItemWidth = itemWidth;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.main_item_home_grid, parent, false);
        // An itemWidth of 0 or less keeps the width from the layout file.
        if (mItemWidth > 0) {
            // Non-null here because the view was inflated with its parent.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = mItemWidth;
            view.setLayoutParams(lp);
        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.title.setText(TITLES[position]);
        holder.icon.setImageResource(ICONS[position]);
        // Each bind sets a new listener, which replaces the one left on a recycled view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are ignored.
                if (mOnItemClickLitener != null) {
                    // The position is read at click time, so it stays current after moves. It can
                    // be NO_POSITION (-1) while the item is being removed.
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return TITLES.length;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        MyViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.main_home_item_icon);
            title = (TextView) view.findViewById(R.id.main_home_item_title);
        }
    }
}
