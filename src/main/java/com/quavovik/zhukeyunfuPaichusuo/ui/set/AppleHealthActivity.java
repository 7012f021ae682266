/*
 * Shows a plain screen with only a top bar, set up for up-navigation and titled from a string
 * resource. startAppleHealthActivity opens it with no extras.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.InjectView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.het.comres.widget.CommonTopBar;

public class AppleHealthActivity extends WeikeBaseActivity {


    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    public static void startAppleHealthActivity(Context context) {
        Intent aboutIntent = new Intent(context, AppleHealthActivity.class);
        context.startActivity(aboutIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apple_health);

        // Called here directly, after setContentView, so the title bar is configured as soon as
        // the layout is set.
        initTitleBar();
    }


    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.google_health);
    }

}
