/*
 * Shows a static screen: onActivityStart does nothing, so everything shown comes from
 * activity_induction_training, and the other overrides supply the same title, animation and colour
 * hooks as the sibling activities.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;

public class InductionTrainingActivity extends BaseActivity {
    /**
     * Nothing is looked up or filled here; any content change belongs in the layout resource.
     */
    @Override
    protected void onActivityStart() {

    }

    @Override
    protected String setToolBarTitle() {
        return "入职培训";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_induction_training;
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
