/*
 * Holds an image view and two text views from the ad row layout (adimage, adname, addesc) for
 * type-3 rows. Its bindHolder sets none of them, so these rows show whatever the inflated layout
 * contains.
 */
package com.quavovik.zhukeyunfuPaichusuo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.Interfaces.TypeAbstractViewHolder;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.bean.SafeDoctor;

public class TypeThreeViewHolder extends TypeAbstractViewHolder {
    private ImageView adimage;
    private TextView name;
    private TextView content;

    public TypeThreeViewHolder(View itemView) {
        super(itemView);
       adimage= (ImageView) itemView.findViewById(R.id.adimage);
        name= (TextView) itemView.findViewById(R.id.adname);
       content= (TextView) itemView.findViewById(R.id.addesc);
    }

    @Override
    public void bindHolder(SafeDoctor.DataBean model, Context context) {
    }
}
