/*
 * Static QR-code download page: onCreate only sets the activity_qr_down layout, and initTitleBar
 * gives the injected top bar up navigation and its title.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import android.os.Bundle;

import butterknife.InjectView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.het.comres.widget.CommonTopBar;

public class QRDownActivity extends WeikeBaseActivity {
    private static final String TAG = "QRDownActivity";
    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_down);
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle("二维码扫描下载");
    }
}
