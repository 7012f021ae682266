/*
 * Registration agreement screen opened from the registration form's agreement link; it only
 * supplies BaseActivity with its toolbar title, layout, slide animations and title colour, and its
 * onActivityStart does nothing.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.user;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;

/**
 * 注册协议
 */
public class ZhuCeAgreementActivity  extends BaseActivity {
    @Override
    protected void onActivityStart() {

    }

    @Override
    protected String setToolBarTitle() {
        return "注册协议";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_zhuceagreement;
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
