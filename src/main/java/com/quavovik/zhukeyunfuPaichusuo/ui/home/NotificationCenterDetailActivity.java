/*
 * Shows one notification's details. onActivityStart reads the "time", "desc" and "title" extras
 * set by NotifiCenterActivity into fields, then initview writes them into two TextViews. The
 * layout, toolbar title, color and transition animations come from the overridden BaseActivity
 * hooks.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.content.Intent;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.bean.NotificationMessage;
import com.google.gson.Gson;

public class NotificationCenterDetailActivity extends BaseActivity {
    private String[] data2 = new String[]{"尊敬的亲：马上双十一啦，为了回馈亲对我们的支持特推出亲情活动：双十一本店全场5折，满1000元包邮；凡在本店购物的亲即可参加抽奖，有机会获取话费、苹果5手机哦~折扣多多，幸运多多，期盼亲的光顾！ 【xx旗舰店】",
            "奉天承运，天猫诏曰：一年一度的双十一盛会即将来到，本店奉旨举行回报大会：全场5折！满1000包邮！！话费抽奖！！！苹果5抽奖！！！！特此给我们的贵宾发送邀请函。欢迎届时光临。 【xx旗舰店】",};
    private NotificationMessage mNotificationMessage;
    private Gson mGson;
    private String mTitle;

    @Override
    protected void onActivityStart() {
        Intent intent = getIntent();
        // A missing extra leaves the field null, which the string concatenation in initview then
        // renders as the text "null".
        mTime = intent.getStringExtra("time");
        mDesc = intent.getStringExtra("desc");
        mTitle = intent.getStringExtra("title");
        initview();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // This only calls super, so a new intent delivered to an existing instance does not update
        // the displayed fields.
        super.onNewIntent(intent);
    }

    @Override
    protected String setToolBarTitle() {
        return "通知详情";
    }

    private void initview() {
        TextView tvDetail = (TextView) findViewById(R.id.notification_detail);
        TextView tvTime = (TextView) findViewById(R.id.notification_time);
        // Title and description are joined with no separator; for example, "A" and "B" display as
        // "AB".
        tvDetail.setText(mTitle+mDesc);
        tvTime.setText(mTime);
    }
    @Override
    protected int setLayout() {
        return R.layout.notification_center_detail;
    }

    @Override
    protected int getOutAnimator() {
        return R.anim.slide_right_out;
    }

    @Override
    protected int getInAnimator() {
        return R.anim.slide_left_in;
    }

    private String TAG ="NotificationCenterDetailActivity";

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    private String mTime;
    private String mDesc;
}
