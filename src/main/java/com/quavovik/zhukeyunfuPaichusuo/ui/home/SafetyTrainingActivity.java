/*
 * Shows the 安全培训 screen from its layout alone; onActivityStart does nothing, so all content comes
 * from activity_safety_training and the BaseActivity hooks below.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;

public class SafetyTrainingActivity extends BaseActivity {

    @Override
    protected void onActivityStart() {
    }

    //设置toolbar的标题
    @Override
    protected String setToolBarTitle() {
        return "安全培训";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_safety_training;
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
