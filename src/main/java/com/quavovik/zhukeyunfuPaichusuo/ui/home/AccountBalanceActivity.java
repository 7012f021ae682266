/*
 * Account balance screen with no behaviour of its own: it only hands the base activity its title,
 * layout, header colour and slide-in/slide-out animation resources, and onActivityStart does
 * nothing.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;

public class AccountBalanceActivity extends BaseActivity {

    @Override
    protected void onActivityStart() {

    }

    @Override
    protected String setToolBarTitle() {
        return "账户余额";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_accountbalance;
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
