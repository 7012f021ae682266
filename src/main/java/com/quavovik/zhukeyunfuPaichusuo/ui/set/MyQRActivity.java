/*
 * Fills the card once in onCreate from the shared AppApplication.baseInfo and from a stored
 * preference. initTitleBar sets the top bar's navigate mode and its title.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.het.comres.widget.CommonTopBar;
import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.bean.BaseInfo;
import com.quavovik.zhukeyunfuPaichusuo.utils.ImageCacheUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;

/**
 * The user's own card (Mine → 我的二维码): avatar, name, unit and work type, and the account
 * (the login phone number) for colleagues to add.
 */
public class MyQRActivity extends WeikeBaseActivity {

    private CommonTopBar mCommonTopBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr);
        BaseInfo info = AppApplication.baseInfo;
        ImageView head = (ImageView) findViewById(R.id.my_qr_head);
        // Uses the avatar only if it is already in the image cache. Otherwise it shows the default
        // head icon and fetches nothing.
        Bitmap bitmap = ImageCacheUtils.getbitmapfromCache(info.IMGURL);
        if (bitmap != null) {
            head.setImageBitmap(bitmap);
        } else {
            head.setImageResource(R.mipmap.ic_i_head);
        }
        ((TextView) findViewById(R.id.my_qr_name)).setText(info.PEOPLENAME);
        // A null field becomes an empty string. The trim then removes the dangling space, so a
        // null unit with work type X shows "X", not " X".
        String unit = (info.ORGNAME == null ? "" : info.ORGNAME) + " " + (info.WORKTYPE == null ? "" : info.WORKTYPE);
        ((TextView) findViewById(R.id.my_qr_unit)).setText(unit.trim());
        // The stored login phone is preferred as the account. If it is missing or empty, the
        // profile ID is shown instead.
        String account = SPUtils.getString(this, "userphone", "");
        if (TextUtils.isEmpty(account)) {
            account = info.ID;
        }
        ((TextView) findViewById(R.id.my_qr_account)).setText(getString(R.string.main_myqr_account, account));
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.main_mine_myqr);
    }
}
