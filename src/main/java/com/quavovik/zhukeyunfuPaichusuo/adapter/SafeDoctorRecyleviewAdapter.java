/*
 * Feeds a RecyclerView from a list of SafeDoctor.DataBean rows and picks each row's layout from
 * the bean's getTYPE value. getItemViewType reads that type, onCreateViewHolder maps it to one of
 * four holder classes, and onBindViewHolder hands the bean at that position to the holder's
 * bindHolder. The list is set with addList and dropped with cleardata, and getItemCount reports
 * zero while it is null. An optional OnItemClickLitener receives row clicks.
 */
package com.quavovik.zhukeyunfuPaichusuo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavovik.zhukeyunfuPaichusuo.Interfaces.TypeAbstractViewHolder;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.bean.SafeDoctor;

import java.util.List;

public class SafeDoctorRecyleviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG="SafeDoctorRecAdapter";
    /**
     * Static, so every instance of this adapter reads and replaces the same list; addList or
     * cleardata on one instance affects all of them.
     */
    private static List<SafeDoctor.DataBean> mList;
    private LayoutInflater mLayoutInflater;
    private OnItemClickLitener mOnItemClickLitener;
    private final Context mcontext;
    /**
     * Counts getItemCount calls; it is used only in the log line.
     */
    private int count=0;

    // 构造函数
    public SafeDoctorRecyleviewAdapter(Context context) {
        this.mLayoutInflater=LayoutInflater.from(context);
        this.mcontext=context;
    }
    public void addList(List<SafeDoctor.DataBean> list){
       // Keeps the caller's list reference rather than a copy, then redraws every row from it.
       mList=list;
        if(mList!=null){
            Log.d(TAG,mList.size()+"---2");
            Log.d(TAG,list.size()+"---3");
        }
        notifyDataSetChanged();
    }

    public void cleardata(){
        // Only clears the reference and does not notify; getItemCount returns 0 from the next
        // layout pass on.
        mList=null;
    }

    // 定义接口
    public interface OnItemClickLitener {
        void onItemClick(View view, int pos);

    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(TAG,"444------");
        RecyclerView.ViewHolder holder = null;
        // Types 0, 2, 3 and 4 map to the four holder classes; any other value returns null.
        switch (viewType) {
            case 0:
                holder = new TypeOneViewHolder(
                        mLayoutInflater.inflate(R.layout.item_type_one, parent, false));
                break;
            case 2:
                holder = new TypeTwoViewHolder(
                        mLayoutInflater.inflate(R.layout.item_type_two, parent, false));
                break;
            case 3:
                holder = new TypeThreeViewHolder(
                        mLayoutInflater.inflate(R.layout.item_type_three, parent, false));
                break;
            case 4:
                // The flag is fixed when the holder is created. With exactly one item, that item
                // is the type-4 row itself, so the holder shows the no-data/refresh text;
                // otherwise it shows the load-more text. A recycled holder keeps its creation-time
                // flag.
                if(mList.size()==1){
                    holder = new TypeLoadMoreHolder(
                            mLayoutInflater.inflate(R.layout.item_type_loadmore, parent, false),true);
                }else {
                    holder = new TypeLoadMoreHolder(
                            mLayoutInflater.inflate(R.layout.item_type_loadmore, parent, false),false);
                }
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.d(TAG,"333------");
        // Every holder created above extends TypeAbstractViewHolder, so this cast lets one call
        // bind any row type.
        TypeAbstractViewHolder typeAbstractViewHolder = (TypeAbstractViewHolder) holder;
        typeAbstractViewHolder.bindHolder(mList.get(position),mcontext);
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's current layout position when clicked, instead of
                    // capturing the bind-time position, which can be stale by then.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        Log.d(TAG,"222------");
        // Requires mList to be non-null; RecyclerView only asks for types at positions below
        // getItemCount.
        return mList.get(position).getTYPE();
    }

    @Override
    public int getItemCount() {
        count++;
        Log.d(TAG,"getItemCount------"+count);
        if(mList!=null){
            Log.d(TAG,mList.size()+"---1");
            return mList.size();

        }else{
            return 0;
            }
    }

}
