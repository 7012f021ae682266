package com.quavovik.zhukeyunfuPaichusuo.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.model.event.BaseEvent;

import butterknife.ButterKnife;

/**
 * Base of the ButterKnife screens. setContentView injects the views and then calls
 * initTitleBar() and initParams(). A status bar colour given before onCreate is applied in onCreate.
 * It does not register with EventBus itself; subclasses that register get the empty
 * onEventMainThread(BaseEvent) below as their subscriber method.
 */
public class WeikeBaseActivity extends FragmentActivity implements View.OnClickListener {

    protected Context mContext;
    private int mStatusBarColor;
    private boolean mHasStatusBarColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        if (mHasStatusBarColor) {
            initStatusBarColor();
        }
    }

    /** Stores the colour; it is applied in onCreate or by initStatusBarColor(). */
    public void setStatusBarColor(int color) {
        mStatusBarColor = color;
        mHasStatusBarColor = true;
    }

    public void initStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mHasStatusBarColor) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mStatusBarColor);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.inject(this);
        initTitleBar();
        initParams();
    }

    public void initTitleBar() {
    }

    public void initParams() {
    }

    @Override
    public void onClick(View v) {
    }

    public void onEventMainThread(BaseEvent event) {
    }

    public void JumpActivityWithAnimator(Class<?> cls) {
        startActivity(new Intent(this, cls));
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    public void JumpActivityWithAnimatorandFinishedSelf(Class<?> cls) {
        JumpActivityWithAnimator(cls);
        finish();
    }
}
