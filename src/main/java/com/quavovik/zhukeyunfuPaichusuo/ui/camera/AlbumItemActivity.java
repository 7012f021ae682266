/*
 * Shows saved .jpg photos in a full-screen pager, opened on the photo named in the EXTRA_PATH
 * intent extra. init strips that path to a bare file name and hands it to loadAlbum. loadAlbum
 * lists and sorts the folder, builds the pager adapter and sets the position/count label, which
 * the page listener and the delete action keep current afterwards. A single tap on the image
 * toggles hiding the top and bottom bars. When the album is or becomes empty, the delete and share
 * actions are disabled and grayed.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.camera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.linj.FileOperateUtil;
import com.linj.album.view.AlbumViewPager;
import com.linj.album.view.MatrixImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumItemActivity extends WeikeBaseActivity implements MatrixImageView.OnSingleTapListener {

    @InjectView(R.id.root)
    View root;
    @InjectView(R.id.albumviewpager)
    AlbumViewPager mViewPager;
    @InjectView(R.id.photo_count)
    TextView mCountView;
    private String mSaveRoot;
    @InjectView(R.id.rl_topbar)
    RelativeLayout rl_topbar;
    @InjectView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @InjectView(R.id.tv_delete)
    TextView tv_delete;
    @InjectView(R.id.tv_share)
    TextView tv_share;
    /**
     * True while the bars are slid off screen; flipped on every single tap.
     */
    private boolean isHide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is set, so this has
        // to precede setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_album_item);
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        mSaveRoot = "test";
        mViewPager.setOnPageChangeListener(pageChangeListener);
        mViewPager.setOnSingleTapListener(this);
        String path = getIntent().getStringExtra("EXTRA_PATH");
        // Reduces the extra to a name without extension so it can be matched by substring; for
        // example, /x/IMG_12.jpg becomes IMG_12. A name starting with a dot keeps its extension,
        // and an empty or missing extra is passed on unchanged.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            path = file.getName();
            if (path.indexOf(".") > 0) {
                path = path.substring(0, path.lastIndexOf("."));
            }
        }
        loadAlbum(mSaveRoot, path);
    }

    /**
     * 加载相册文件
     */
    public void loadAlbum(String mCustomSourcePath, String path) {
        // listFiles may return null, so its result is copied into a fresh list that is never null
        // before sorting.
        List<File> list = FileOperateUtil.listFiles(FileOperateUtil.getFolderPath(this, 1, mCustomSourcePath), ".jpg");
        List<File> fileList = new ArrayList<File>();
        if (list != null && list.size() > 0) {
            fileList.addAll(list);
        }
        FileOperateUtil.sortList(fileList, false);
        if (fileList.size() > 0) {
            int index = 0;
            List<String> urlList = new ArrayList<String>();
            // Every file goes into the URL list, and the index is overwritten on each name
            // containing path, so the last match in sorted order wins. With no match or a null
            // path the pager opens at 0, and an empty path matches every name, so it opens on the
            // last file. For example, three files where only the second matches give index 1 and
            // the label 2/3.
            for (File file : fileList) {
                if (path != null) {
                    if (file.getName().contains(path)) {
                        index = fileList.indexOf(file);
                    }
                }
                urlList.add(file.getAbsolutePath());
            }
            mViewPager.setAdapter(mViewPager.new ViewPagerAdapter(urlList));
            mViewPager.setCurrentItem(index);
            mCountView.setText((index + 1) + "/" + urlList.size());
        } else {
            // With no photos there is nothing to delete or share, so both actions are disabled and
            // grayed.
            mCountView.setText("0/0");
            tv_delete.setEnabled(false);
            tv_delete.setTextColor(getResources().getColor(R.color.textcolor_default_gray));
            tv_share.setEnabled(false);
            tv_share.setTextColor(getResources().getColor(R.color.textcolor_default_gray));
        }
    }

    /**
     * Keeps the label in step with swiping; the null-adapter branch mirrors the empty case in
     * loadAlbum.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (mViewPager.getAdapter() != null) {
                String content = (position + 1) + "/" + mViewPager.getAdapter().getCount();
                mCountView.setText(content);
            } else {
                mCountView.setText("0/0");
                tv_delete.setEnabled(false);
                tv_delete.setTextColor(getResources().getColor(R.color.textcolor_default_gray));
                tv_share.setEnabled(false);
                tv_share.setTextColor(getResources().getColor(R.color.textcolor_default_gray));
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    @OnClick({R.id.iv_back, R.id.btn_take_photo, R.id.tv_share, R.id.tv_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_take_photo:
                // CameraLibraryActivity.instance is a static reference; when it is set, that
                // activity is finished too, so both screens close.
                if (CameraLibraryActivity.instance != null) {
                    CameraLibraryActivity.instance.finish();
                }
                finish();
                break;
            case R.id.tv_delete:
                // deleteCurrentPath returns the new label text, or null, in which case the label
                // and buttons stay unchanged. A label of 0/0 means no photos remain.
                String str = mViewPager.deleteCurrentPath();
                if (str != null) {
                    mCountView.setText(str);
                    if (str.equals("0/0")) {
                        tv_delete.setEnabled(false);
                        tv_delete.setTextColor(getResources().getColor(R.color.textcolor_default_gray));
                        tv_share.setEnabled(false);
                        tv_share.setTextColor(getResources().getColor(R.color.textcolor_default_gray));
                    }
                }
                break;
            case R.id.tv_share:
                AppApplication.showShare(AlbumItemActivity.this, "手环摇一摇拍照就是炫", root);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }

    @Override
    public void onSingleTap() {
        // The bars slide by their own measured heights over 300 ms, the top one up and the bottom
        // one down, and setFillAfter keeps them drawn at the end position. A view animation moves
        // only the drawing, not the touch area, so the buttons are made unclickable while hidden
        // and clickable again before sliding back.
        isHide = !isHide;
        TranslateAnimation ta;
        if (isHide) {
            ta = new TranslateAnimation(0, 0, 0, -rl_topbar.getHeight());
            ta.setDuration(300);
            ta.setFillAfter(true);
            TranslateAnimation ta2 = new TranslateAnimation(0, 0, 0, ll_bottom.getHeight());
            ta2.setDuration(300);
            ta2.setFillAfter(true);
            tv_delete.setClickable(false);
            tv_share.setClickable(false);
            findViewById(R.id.iv_back).setClickable(false);
            findViewById(R.id.btn_take_photo).setClickable(false);
            rl_topbar.startAnimation(ta);
            ll_bottom.startAnimation(ta2);
        } else {
            ta = new TranslateAnimation(0, 0, -rl_topbar.getHeight(), 0);
            ta.setDuration(300);
            ta.setFillAfter(true);
            tv_delete.setClickable(true);
            tv_share.setClickable(true);
            findViewById(R.id.iv_back).setClickable(true);
            findViewById(R.id.btn_take_photo).setClickable(true);
            TranslateAnimation ta2 = new TranslateAnimation(0, 0, ll_bottom.getHeight(), 0);
            ta2.setDuration(300);
            ta2.setFillAfter(true);
            rl_topbar.startAnimation(ta);
            ll_bottom.startAnimation(ta2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onResume();
    }
}
