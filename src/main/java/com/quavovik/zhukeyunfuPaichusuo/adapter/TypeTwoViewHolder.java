/*
 * Binds a three-image row: DES goes to the title, COMMENTS to the content text, and Picasso loads
 * URL0, URL1 and URL2 into the three image views. All five views are found once in the
 * constructor. Each bind overwrites every one of them, so a recycled holder shows nothing left
 * over from its previous row.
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

public class TypeTwoViewHolder extends TypeAbstractViewHolder {
    private ImageView imageone;
    private final ImageView imagetwo;
    private final ImageView imageThree;
    private TextView title;
    private TextView content;


    public TypeTwoViewHolder(View itemView) {
       super(itemView);
       imageone= (ImageView) itemView.findViewById(R.id.imageone);
        imagetwo= (ImageView) itemView.findViewById(R.id.imagetwo);
        imageThree= (ImageView) itemView.findViewById(R.id.imageThree);
       title= (TextView) itemView.findViewById(R.id.title);
       content= (TextView) itemView.findViewById(R.id.content);
    }

    @Override
    public void bindHolder(SafeDoctor.DataBean model, Context context) {
       title.setText(model.getDES());
        content.setText(model.getCOMMENTS());
        // Each image view gets its own Picasso request, and each URL maps by index to the image
        // view in the same order. The three loads run independently and may finish in any order.
        Picasso.with(context).load(model.getURL0()).into(imageone);
        Picasso.with(context).load(model.getURL1()).into(imagetwo);
        Picasso.with(context).load(model.getURL2()).into(imageThree);
    }
}
