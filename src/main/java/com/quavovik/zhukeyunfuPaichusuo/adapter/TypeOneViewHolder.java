/*
 * Binds a single-image row: the bean's DES goes to the title, COMMENTS goes to the comment text,
 * and Picasso loads the image at URL0 into the image view. The views are looked up once in the
 * constructor and reused on every bind.
 */
package com.quavovik.zhukeyunfuPaichusuo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.Interfaces.TypeAbstractViewHolder;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.bean.SafeDoctor;
import com.squareup.picasso.Picasso;

public class TypeOneViewHolder extends TypeAbstractViewHolder {
    private ImageView imageone;
    private TextView title;
    private TextView comment;

    public TypeOneViewHolder(View itemView) {
       super(itemView);
      imageone= (ImageView) itemView.findViewById(R.id.imageone);
       title= (TextView) itemView.findViewById(R.id.title);
        comment= (TextView) itemView.findViewById(R.id.comment);
    }

    @Override
    public void bindHolder(SafeDoctor.DataBean model, Context context) {
        title.setText(model.getDES());
        comment.setText(model.getCOMMENTS());
        // Picasso loads asynchronously, so the image may appear after bind returns; a later into()
        // on the same view replaces an earlier pending request.
        Picasso.with(context).load(model.getURL0()).into(imageone);
    }
}
