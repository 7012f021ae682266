/*
 * Detail screen for a single regular account, opened from the account list: onActivityStart calls
 * view and listener setup steps that are empty, so it shows only the layout with a fixed title and
 * the usual colour and slide animations.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.widget.ListView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;

public class AccountRegularDetailActivity extends BaseActivity {

    private ListView mList_accountregular;

    @Override
    protected void onActivityStart() {
        initview();
        initlistener();
    }

    private void initlistener() {
    }

    private void initview() {
    }

    @Override
    protected String setToolBarTitle() {
        return "优盈季000320";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_accountregulardetail;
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
