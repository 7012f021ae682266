/*
 * Income and expenditure detail screen that hands BaseActivity its title, layout, slide animations
 * and color. onActivityStart looks up the list_receiveandexpend ListView and then calls
 * initListener, whose body is empty. No adapter is set on the list in this class.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import android.widget.ListView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;

public class ReceiveAndExpenditureDetail extends BaseActivity {

    private ListView mList_receiveandexpend;

    @Override
    protected void onActivityStart() {
        initvew();
        initListener();
    }

    private void initListener() {
    }

    /**
     * Runs before initListener so that the list field is already set when listeners are attached
     * there.
     */
    private void initvew() {
        mList_receiveandexpend= (ListView)findViewById(R.id.list_receiveandexpend);

    }

    @Override
    protected String setToolBarTitle() {
        return "收支明细";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_receiveandexpendituredetail;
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
