/*
 * Settings-style row built from styled attributes. init inflates a row layout and reads an upper
 * text, a lower text, a right-hand drawable and two visibility flags. It applies these to the
 * row's views and adds the row as this layout's child. After construction only the upper text can
 * be changed, through setUpLeftString.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;

public class ItemRelativeLayout extends RelativeLayout {

    private RelativeLayout rl_common_item;
    private TextView tv_up_common_left;
    private TextView tv_down_common_left;
    private ImageView iv_common_right;
    private String upLeftString;
    private String downLeftString;
    private Drawable mDrawableRight;
    private boolean isShowDownLeftString;
    private boolean isShowDiliver;
    private TextView tv_diliver;

    public boolean isShowDownLeftString() {
        return isShowDownLeftString;
    }

    /**
     * Only stores the flag. The lower text's visibility is applied once, in init, and this call
     * does not change it.
     */
    public void setShowDownLeftString(boolean showDownLeftString) {
        isShowDownLeftString = showDownLeftString;
    }

    public ItemRelativeLayout(Context context) {
        this(context, null);
    }

    public ItemRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);


    }

    public ItemRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);

    }


    private void init(Context context, AttributeSet attrs) {

        // Inflated without a parent and added at the end of init, so the row uses default layout
        // params inside this view.
        View view = View.inflate(context, R.layout.activity_common_relativelayout_item, null);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemRelativeLayout);
        // Attributes are read by index, so indices 0 to 4 must follow the attribute order in the
        // ItemRelativeLayout styleable.
        upLeftString = typedArray.getString(0);

        downLeftString = typedArray.getString(1);
        mDrawableRight = typedArray.getDrawable(2);
        // Both flags default to true when the attribute is absent.
        isShowDownLeftString = typedArray.getBoolean(3, true);
        isShowDiliver = typedArray.getBoolean(4, true);

        rl_common_item = (RelativeLayout) view.findViewById(R.id.rl_common_item);
        tv_up_common_left = (TextView) view.findViewById(R.id.tv_up_common_left);
        tv_down_common_left = (TextView) view.findViewById(R.id.tv_down_common_left);
        iv_common_right = (ImageView) view.findViewById(R.id.iv_common_right);
        tv_diliver = (TextView) view.findViewById(R.id.tv_common_diliver);
        tv_up_common_left.setText(upLeftString);
        tv_down_common_left.setText(downLeftString);
        iv_common_right.setImageDrawable(mDrawableRight);
        tv_down_common_left.setVisibility(isShowDownLeftString ? VISIBLE : GONE);
        // A hidden divider is INVISIBLE and keeps its space, while a hidden lower text is GONE and
        // takes none.
        tv_diliver.setVisibility(isShowDiliver ? VISIBLE : INVISIBLE);
        typedArray.recycle();
        addView(view);

    }

    public void setUpLeftString(String upLeftString){
        tv_up_common_left.setText(upLeftString);
    }

}
