/*
 * Abstract RecyclerView holder base: subclasses keep a row's views and must implement bindHolder
 * to fill them from one SafeDoctor.DataBean using the given Context.
 */
package com.quavovik.zhukeyunfuPaichusuo.Interfaces;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavovik.zhukeyunfuPaichusuo.bean.SafeDoctor;

public abstract class TypeAbstractViewHolder extends RecyclerView.ViewHolder{
    public TypeAbstractViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 必须实现的方法，用于绑定数据
     */
    public abstract void bindHolder(SafeDoctor.DataBean bean, Context context);

}
