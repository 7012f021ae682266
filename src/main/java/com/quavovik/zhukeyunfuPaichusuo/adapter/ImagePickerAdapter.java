/*
 * RecyclerView adapter for a grid of picked images that appends an empty placeholder item, shown
 * as an add button, while fewer than maxImgCount images are held. setImages copies the list and
 * decides whether to append the placeholder; getImages returns the images without it. Each holder
 * draws its image through ImagePicker's loader and, when the progress list is non-empty, shows
 * that position's value on a ProgressImageView. setupdate swaps the progress list and redraws a
 * single item. Clicks go to the listener with the item's position, or -1 for the placeholder.
 */
package com.quavovik.zhukeyunfuPaichusuo.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.ProgressImageView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：图片选择适配器
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ImageItem> mData;
    /**
     * Progress values indexed by image position; while it is empty, bind leaves the progress view
     * as it is.
     */
    private List<Float>progresslist = new ArrayList<>();
    private OnRecyclerViewItemClickListener listener;
    private int maxImgCount;
    private boolean isAdded;
   private  int updateindex;
    private String TAG="ImagePickerAdapter";

    public ImagePickerAdapter(Context context, List<ImageItem> data, int maxImgCount) {
        mContext = context;
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(context);
        // The progress list passed here is still the initially empty one.
        setImages(data,progresslist);
    }
    /**
     * Replaces the progress list and redraws only item imagecount; any non-empty list must hold an
     * entry for each position bound later.
     */
    public void setupdate(int imagecount, ArrayList<Float> progressListy) {
        progresslist=progressListy;
        updateindex=imagecount;
        notifyItemChanged(updateindex);

    }


    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setImages(List<ImageItem> data,List<Float> progresslist) {
        // The copy keeps the caller's list unchanged when the placeholder is appended.
        // getItemCount here is the copy's size before the placeholder: with maxImgCount 9, three
        // images give four items, while nine images give nine with no placeholder.
        this.mData = new ArrayList<>(data);
        if (getItemCount() < maxImgCount) {
            // The progress list is only replaced when a placeholder is added; at full count the
            // previous list stays.
            this.progresslist=progresslist;
            mData.add(new ImageItem());
            isAdded = true;
        } else {
            isAdded = false;
        }
        Log.d(TAG,  progresslist.toString());
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        //集合最后一项是添加按钮的空item，所以需要去掉
        return isAdded ? new ArrayList<>(mData.subList(0, mData.size() - 1)) : mData;
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.list_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {

        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ProgressImageView iv_img_progress;
        private ImageView iv_img;
        private int clickPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            iv_img_progress=(ProgressImageView)itemView.findViewById(R.id.iv_img_progress);
        }

        public void bind(int position) {
            // The listener is set again on every bind, and clickPosition records the position at
            // bind time, not at click time.
            itemView.setOnClickListener(this);
            ImageItem item = mData.get(position);
            // The placeholder can only be the last item, and only while isAdded is true.
            if (isAdded && position == getItemCount() - 1) {
                iv_img.setImageResource(R.drawable.selector_image_add);
                iv_img_progress.setVisibility(View.GONE);
                clickPosition = -1;//条目的点击事件返回-1时就是条目的 最后一项

                return;
            }
            ImagePicker.getInstance().getImageLoader().displayImage((Activity) mContext, item.path, iv_img, 0, 0);
            // Progress is shown only for a non-empty list, which must then have an entry at this
            // position.
            if (progresslist.size() > 0) {
                iv_img_progress.setVisibility(View.VISIBLE);
                iv_img_progress.setprogress(progresslist.get(position));
                Log.d(TAG,"更新"+position+"条数据"+"---更新了"+progresslist.get(position)+"");

            }

            Log.d(TAG,"第"+position+"条数据");
            clickPosition = position;

        }


        @Override
        public void onClick(View v) {
            // With no listener registered, clicks are ignored.
            if (listener != null) {
                listener.onItemClick(v, clickPosition);
            }

        }
    }
}
