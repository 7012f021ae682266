/*
 * Shows the About screen with the app's version name, update time and install time, plus an
 * optional "new" badge on the version-check row when the launching intent asks for it. ButterKnife
 * binds the views in onCreate. Clicks on the two rows land in onClick, which either starts an
 * update check after requesting storage permission or opens SuggestionActivity.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.PackageManagerUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.PermissionsUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.UpdateTime;
import com.het.comres.view.layout.ItemLinearLayout;
import com.het.comres.widget.CommonTopBar;
import com.jauker.widget.BadgeView;

public class AboutActivity extends WeikeBaseActivity {
    public static final String LOGOUT = "com.quavovik.zhukeyunfu.ui.set.activity.LOGOUT";
    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    private static final String TAG = "AboutActivity";
    @InjectView(R.id.tv_versionName)
    TextView mTv_versionName;
    @InjectView(R.id.tv_updatetime)
    TextView mTv_updatetime;
    @InjectView(R.id.tv_installtime)
    TextView mTv_installtime;
    @InjectView(R.id.item_version_detection)
    ItemLinearLayout item_version;
    @InjectView(R.id.item_version_help)
    ItemLinearLayout itemVersionHelp;

    /**
     * Launches the screen with the flag stored under the "isUpdate" key, which onCreate reads to
     * decide whether to show the badge.
     */
    public static void startAboutActivity(Context context, boolean is) {
        Intent aboutIntent = new Intent(context, AboutActivity.class);
        aboutIntent.putExtra("isUpdate", is);
        context.startActivity(aboutIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must run after setContentView so the bound ids exist in the layout, and before any field
        // below is used.
        ButterKnife.inject(this);
        try {
            // Looks up the app's own package. If the lookup throws, the exception is only printed
            // and the version label keeps its layout text.
            mTv_versionName.setText(getString(R.string.current_version) + getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mTv_updatetime.setText("更新时间：" + UpdateTime.getUpdatetime());
        mTv_installtime.setText("安装时间：" + UpdateTime.getinstalltime(this));
        // Defaults to false, so starting the activity without the extra shows no badge.
        boolean isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        if (isUpdate){
            // Mark the version check entry with a "new" badge when an update is available
            BadgeView badgeView = new BadgeView(mContext);
            // The badge is attached to the row's right-hand image and centred on it.
            ImageView mIViewRight = item_version.getmIViewRight();
            badgeView.setTargetView(mIViewRight );
            badgeView.setBadgeGravity(Gravity.CENTER);
            badgeView.setText("new");
        }
    }


    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.about);
    }

    @Override
    @OnClick({R.id.item_version_detection, R.id.item_version_help})
    public void onClick(View v) {
        // Both rows share this handler, so the view id picks the action. Ids outside the two cases
        // do nothing.
        switch (v.getId()) {
            case R.id.item_version_detection:

                PermissionsUtils.verifyStoragePermissions(this);
                PackageManagerUtils packageManagerUtils = new PackageManagerUtils();
                packageManagerUtils.updateAppLication(this,false);
                break;
            case R.id.item_version_help:
                Intent intent = new Intent(this,SuggestionActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
