package com.quavovik.zhukeyunfuPaichusuo.ui.widget;

import android.content.Context;

/**
 * Picks a weight from the list on the second wheel, as HeightDialog picks a height.
 */
public class WeightDialog extends HeightDialog {

    public WeightDialog(Context context) {
        super(context);
    }
}
