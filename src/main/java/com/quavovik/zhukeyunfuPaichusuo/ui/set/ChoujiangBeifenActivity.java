/*
 * Bare lottery screen that only hands BaseActivity its toolbar title, the choujiang layout, slide
 * animations and the biaoti color; onActivityStart does nothing, so the layout is shown without
 * any wiring.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;

public class ChoujiangBeifenActivity extends BaseActivity {
    @Override
    protected void onActivityStart() {
        

    }

    @Override
    protected String setToolBarTitle() {
        return "抽奖";
    }

    @Override
    protected int setLayout() {
        return R.layout.choujiang;
    }

    @Override
    protected int getOutAnimator() {
        return R.anim.slide_right_out;
    }

    @Override
    protected int getInAnimator() {
        return R.anim.slide_left_in;
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }
}
