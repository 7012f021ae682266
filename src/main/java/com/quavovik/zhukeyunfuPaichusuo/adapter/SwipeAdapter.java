/*
 * Backs an AdapterView list of swipe-to-reveal rows, each showing a time and a week text with a
 * delete button behind it. A shared drag-status listener records the SwipeLayout that last opened
 * and clears it on close, so callers can ask whether a row is open and close it. Each row's
 * clickable views carry their position as a tag. The two shared click listeners read that tag back
 * to find the item and report it through Callback; the delete listener also removes the item from
 * the list and redraws.
 */
package com.quavovik.zhukeyunfuPaichusuo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.adapter.comm.CommonViewHoler;
import com.quavovik.zhukeyunfuPaichusuo.model.SwipeItemData;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.swipe.SwipeLayout;

import java.util.List;

/**
 * This adapter is used to handle an adapter which contains swipelayout.
 */
public class SwipeAdapter extends BaseAdapter {

    private Context mContext;
    private List<? extends SwipeItemData> mSwipeItemDatas;
    private Callback mCallback;
    /**
     * Null when no row is open; it is set by onOpen and cleared by onClose of the listener below.
     */
    private SwipeLayout mCurrentOpenedSwipeLayout;

    private SwipeLayout.SwipeDragStatusListener mSwipeDragStatusListener = new SwipeLayout.SwipeDragStatusListener() {
        @Override
        public void onClose(SwipeLayout swipeLayout) {
            // Clears the field whichever layout closed.
            mCurrentOpenedSwipeLayout = null;
        }

        @Override
        public void onStartOpen(SwipeLayout swipeLayout) {
        }

        @Override
        public void onStartClose(SwipeLayout swipeLayout) {
        }

        @Override
        public void onOpen(SwipeLayout swipeLayout) {
            mCurrentOpenedSwipeLayout = swipeLayout;
        }
    };

    private View.OnClickListener mOnSwipeItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the row position set in getView, stored as an Integer and unboxed here.
            int position = (int) v.getTag();
            SwipeItemData itemData = mSwipeItemDatas.get(position);
            if (mCallback != null) {
                mCallback.onItemClick(itemData);
            }
        }
    };

    private View.OnClickListener mOnItemDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            SwipeItemData itemData = mSwipeItemDatas.get(position);
            if (mCallback != null) {
                mCallback.onItemDelete(itemData);
            }
            // Removal happens after the callback, so onItemDelete still sees the item in the list.
            // The notify re-runs getView, which re-tags the remaining rows: deleting position 2 of
            // 5 leaves 4 items, and the former row 3 is re-tagged 2.
            mSwipeItemDatas.remove(position);
            notifyDataSetChanged();
        }
    };

    public SwipeAdapter(Context context, List<? extends SwipeItemData> swipeItemDatas) {
        mContext = context;
        mSwipeItemDatas = swipeItemDatas;
    }

    public boolean swipeLayoutIsOpen() {
        return mCurrentOpenedSwipeLayout != null;
    }

    public void closeSwipeLayout() {
        // Only requests the close; the field is reset when the layout reports onClose.
        if (mCurrentOpenedSwipeLayout != null) {
            mCurrentOpenedSwipeLayout.close();
        }
    }

    public View getCurrentOpenedSwipeLayout() {
        return mCurrentOpenedSwipeLayout;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void update(List<? extends SwipeItemData> swipeItemDatas) {
        mSwipeItemDatas = swipeItemDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return mSwipeItemDatas == null ? 0 : mSwipeItemDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mSwipeItemDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeItemData itemData = mSwipeItemDatas.get(position);
        CommonViewHoler commonViewHolder = CommonViewHoler.getCommonViewHoler(mContext, convertView, R.layout.swipe_layout_item);

        SwipeLayout swipeLayout = (SwipeLayout) commonViewHolder.getView(R.id.swipelayout_id);
        RelativeLayout rl_clock_time = (RelativeLayout) commonViewHolder.getView(R.id.rl_clock_time) ;
        TextView tv_time = (TextView) commonViewHolder.getView(R.id.tv_time) ;
        TextView tv_week = commonViewHolder.getTextView(R.id.tv_week);
        TextView tv_delete = commonViewHolder.getTextView(R.id.tv_delete);

        tv_time.setText(itemData.getTime());

        tv_week.setText(itemData.getWeek());

        // Tags are rewritten on every getView because a reused row may now stand for a different
        // position.
        rl_clock_time.setTag(position);
        rl_clock_time.setOnClickListener(mOnSwipeItemClickListener);
        // Every row gets the same listener instance, which is how one field tracks the open row
        // across all rows.
        swipeLayout.setSwipeDragStatusListener(mSwipeDragStatusListener);

        tv_delete.setTag(position);
        tv_delete.setOnClickListener(mOnItemDeleteClickListener);

        // swipelayout_id is the root of swipe_layout_item, so it is the row view.
        return swipeLayout;
    }

    /**
     * Receives the item a row stands for; onItemDelete fires before the adapter removes that item.
     */
    public interface Callback {
        void onItemDelete(SwipeItemData swipeItemData);
        void onItemClick(SwipeItemData swipeItemData);
    }
}
