/*
 * Shows the sign-in rules screen: onActivityStart fills a text view from the sign_rule string
 * resource, while the other overrides give BaseActivity its layout, toolbar title, slide
 * animations and title color.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;

public class SignRuleActivity extends BaseActivity {

    private TextView text_rule;

    @Override
    protected void onActivityStart() {
        initview();
    }

    /**
     * Must run after the layout from setLayout is in place, or findViewById returns null.
     */
    private void initview() {
        text_rule =(TextView) findViewById(R.id.text_rule);
        text_rule.setText(R.string.sign_rule);
    }

    @Override
    protected String setToolBarTitle() {
        return "签到规则";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_rule;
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
