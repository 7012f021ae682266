/*
 * Screen for a user without real-name verification: it shows the truenamerenzheng layout, titles
 * the injected top bar, and its gotorenzheng button leads on to RenZhengActivity.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.user.RenZhengActivity;
import com.het.comres.widget.CommonTopBar;

public class NoRenzhengActivity extends WeikeBaseActivity {
    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.truenamerenzheng);

        findViewById(R.id.gotorenzheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens RenZhengActivity through the base helper, then finishes this screen so
                // going back from verification does not return here.
                JumpActivityWithAnimatorandFinishedSelf(RenZhengActivity.class);
                NoRenzhengActivity.this.finish();
            }
        });
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle("实名认证");
    }
}
