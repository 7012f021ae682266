/*
 * A screen with a fixed toolbar title and no views looked up or wired in onActivityStart.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;

public class CommunicateActivity extends BaseActivity {
    @Override
    protected void onActivityStart() {

    }

    @Override
    protected String setToolBarTitle() {
        return "如何与上司沟通";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_communicate;
    }

    /**
     * Exit and entry use the same slide pair as the other screens in this package.
     */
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
