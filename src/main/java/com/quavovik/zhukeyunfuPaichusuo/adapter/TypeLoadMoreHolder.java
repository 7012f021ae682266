/*
 * Shows one text line for type-4 rows of SafeDoctorRecyleviewAdapter. It chooses between a
 * no-data/refresh message and a load-more message by a flag given at construction.
 */
package com.quavovik.zhukeyunfuPaichusuo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.Interfaces.TypeAbstractViewHolder;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.bean.SafeDoctor;

public class TypeLoadMoreHolder extends TypeAbstractViewHolder {
    private final boolean isshowloadmore;
    private TextView loadmoredesc;

    public TypeLoadMoreHolder(View itemView, boolean istrue) {
       super(itemView);
       isshowloadmore=istrue;
       loadmoredesc= (TextView) itemView.findViewById(R.id.loadmoredesc);
    }

    @Override
    public void bindHolder(SafeDoctor.DataBean model, Context context) {
      // Ignores model and context; the text depends only on the flag, so rebinding a recycled
      // holder never changes it.
      if(isshowloadmore){
          loadmoredesc.setText("没有数据，点击刷新。。。");
      }  else{
          loadmoredesc.setText("加载更多数据。。。");
      }
    }

}
