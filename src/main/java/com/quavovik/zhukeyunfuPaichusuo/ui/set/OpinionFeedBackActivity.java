/*
 * Feedback placeholder screen that only hands BaseActivity its toolbar title, the
 * activity_opinionfeedback layout, slide animations and the biaoti color; onActivityStart does
 * nothing, so the layout is shown without any wiring.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;

public class OpinionFeedBackActivity extends BaseActivity {

    @Override
    protected void onActivityStart() {


    }

    @Override
    protected String setToolBarTitle() {
        return "意见反馈";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_opinionfeedback;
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
