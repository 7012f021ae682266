/*
 * Shows the help screen, a title bar with up navigation above the help_content container holding a
 * HelpSolveFragment. onCreate sets the layout and finds the container; the base-class hooks
 * initParams and initTitleBar then fill the container and set up the bar.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.InjectView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.fragment.help.HelpSolveFragment;
import com.het.comres.widget.CommonTopBar;

/**
 * 帮助
 */
public class HelpActivity extends WeikeBaseActivity {

    public final static String TAG = HelpActivity.class.getSimpleName();

    /**
     * Launches this screen from any Context.
     */
    public static void startHelpActivity(Context c) {
        Intent localIntent = new Intent(c, HelpActivity.class);
        c.startActivity(localIntent);
    }

    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTop;

    View mFragment;

    private HelpSolveFragment mHelpSolveFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        mFragment = findViewById(R.id.help_content);
    }

    @Override
    public void initParams() {
        initFragment();
    }

    private void initFragment() {

        mHelpSolveFragment = new HelpSolveFragment();
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTranscation = mFragmentManager.beginTransaction();
        // replace removes whatever fragment already sits in help_content, so calling this again
        // still leaves a single fragment shown.
        mFragmentTranscation.replace(R.id.help_content, mHelpSolveFragment);
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // change can then be lost when the activity is restored.
        mFragmentTranscation.commitAllowingStateLoss();

    }

    @Override
    public void initTitleBar() {
        mCommonTop.setTitle(R.string.operation_help);
        mCommonTop.setUpNavigateMode();
    }
}
