/*
 * Lists the saved .jpg pictures in a grid and opens one in AlbumItemActivity when tapped. An edit
 * mode lets the user select pictures and delete them. The grid's editable flag decides how taps,
 * long presses and Back behave, and enterEdit and leaveEdit switch that flag together with the top
 * and bottom bars. Selection changes come back through onCheckedChanged, which keeps the count
 * label and the delete button in step. loadAlbum rebuilds paths and the adapter from disk on each
 * resume and after each deletion.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.camera;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.ToastUtils;
import com.het.comres.view.dialog.PromptUtil;
import com.linj.FileOperateUtil;
import com.linj.album.view.AlbumGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 图集列表界面
 */
public class CameraLibraryActivity extends WeikeBaseActivity implements
        AlbumGridView.OnCheckedChangeListener {

    @InjectView(R.id.rl_navi)
    RelativeLayout rl_navi;
    @InjectView(R.id.rl_select)
    RelativeLayout rl_select;
    @InjectView(R.id.tv_select)
    TextView tv_select;
    @InjectView(R.id.tv_selected_count)
    TextView tv_selected_count;
    @InjectView(R.id.tv_select_all)
    TextView tv_select_all;
    @InjectView(R.id.albumview)
    AlbumGridView mAlbumView;
    @InjectView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @InjectView(R.id.tv_delete)
    TextView tv_delete;

    private String mSaveRoot;
    /**
     * Holds the absolute paths from the last loadAlbum. Each load makes a new list, so after any
     * load it is empty rather than null.
     */
    private List<String> paths;

    public static final String EXTRA_PATH = "EXTRA_PATH";
    public final static String TAG = "AlbumAty";

    /**
     * Points at the live instance from onCreate to onDestroy. onDestroy clears it only while it
     * still refers to this activity, so an older instance ending does not clear a newer one.
     */
    public static CameraLibraryActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColor(getResources().getColor(R.color.black));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_library);
        ButterKnife.inject(this);
        instance = this;

        mSaveRoot = "test";

        mAlbumView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (!mAlbumView.getEditable()) {
                    Intent intent = new Intent(CameraLibraryActivity.this, AlbumItemActivity.class);
                    // The cell's tag, as a string, is passed on as EXTRA_PATH to the item screen.
                    intent.putExtra(EXTRA_PATH, view.getTag().toString());
                    startActivity(intent);
                }
            }
        });

        mAlbumView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // A long press enters edit mode when the grid is not already in it. Both branches
                // return true, so the press is consumed and no item click follows.
                if (!mAlbumView.getEditable()) {
                    enterEdit();
                    return true;
                }
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloading on every resume picks up pictures taken or deleted on other screens while this
        // one was hidden.
        loadAlbum(mSaveRoot, ".jpg");
        super.onResume();
    }

    public void loadAlbum(String savedRoot, String endsWith) {
        String s = FileOperateUtil.getFolderPath(CameraLibraryActivity.this,
                2, savedRoot);
        List<File> files = FileOperateUtil.listFiles(s, endsWith);
        // A fresh list replaces the old one, so the adapter built below sees no entries from an
        // earlier load. A null or empty file list leaves it empty.
        paths = new ArrayList<String>();
        if (files != null && files.size() > 0) {
            for (File f : files) {
                paths.add(f.getAbsolutePath());
            }
        }
        mAlbumView.setAdapter(mAlbumView.new AlbumViewAdapter(paths));
        mAlbumView.notifyDataSetChanged();
    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_select, R.id.tv_select_all,
            R.id.tv_cancel, R.id.tv_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_delete:
                showDeleteDialog();
                break;
            case R.id.tv_select:
                // Edit mode is refused with a toast when the last load found no pictures, or when
                // no load has run yet.
                if (paths == null || !(paths.size() > 0)) {
                    ToastUtils.showSingleToast(CameraLibraryActivity.this,
                            CameraLibraryActivity.this.getString(R.string.no_optional_picture));
                    return;
                } else {
                    enterEdit();
                }
                break;
            case R.id.tv_cancel:
                leaveEdit();
                break;
            case R.id.tv_select_all:
                selectAllClick();
                break;
        }
    }

    private void enterEdit() {
        // Passing this registers the activity for selection callbacks. Delete starts disabled and
        // grey because nothing is selected yet, and the label is reset so the select-all toggle
        // starts from select_all.
        mAlbumView.setEditable(true, this);
        tv_select_all.setText(getString(R.string.select_all));
        rl_navi.setVisibility(View.GONE);
        rl_select.setVisibility(View.VISIBLE);
        ll_bottom.setVisibility(View.VISIBLE);

        tv_delete.setEnabled(false);
        tv_delete.setTextColor(getResources().getColor(
                R.color.textcolor_default_gray));
    }

    private void leaveEdit() {
        mAlbumView.setEditable(false);
        rl_select.setVisibility(View.GONE);
        rl_navi.setVisibility(View.VISIBLE);
        ll_bottom.setVisibility(View.GONE);
    }

    private void selectAllClick() {
        // The label's current text is the toggle's state. While it reads select_all, a tap selects
        // every item and switches the label to cancel_select_all. Otherwise the tap clears the
        // selection and switches the label back.
        if (tv_select_all.getText().equals(getString(R.string.select_all))) {
            mAlbumView.selectAll(this);
            tv_select_all.setText(getResources().getString(
                    R.string.cancel_select_all));
        } else {
            mAlbumView.unSelectAll(this);
            tv_select_all.setText(getResources()
                    .getString(R.string.select_all));
        }
    }

    private void showDeleteDialog() {
        PromptUtil.showPromptDialog(CameraLibraryActivity.this, null,
                getString(R.string.is_delete_picture),
                getString(R.string.common_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This local set shadows the paths field. Each selected path is deleted
                        // through FileOperateUtil with one toast per file, so selecting three
                        // pictures gives three toasts. The grid is then reloaded from disk and
                        // edit mode is left.
                        Set<String> paths = mAlbumView.getSelectedItems();
                        Iterator<String> iter = paths.iterator();
                        while (iter.hasNext()) {
                            String path = iter.next();
                            boolean isDelete = FileOperateUtil.deleteThumbFile(path, CameraLibraryActivity.this);
                            if (isDelete) {
                                ToastUtils.showSingleToast(mContext, getString(R.string.picture_delete_successed));
                            } else {
                                ToastUtils.showSingleToast(mContext, getString(R.string.picture_delete_failed));
                            }
                        }
                        loadAlbum(mSaveRoot, ".jpg");
                        leaveEdit();
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 选中回调
     */
    @Override
    public void onCheckedChanged(Set<String> paths) {
        // Shows the selection size. Delete is enabled and white only for a non-empty selection,
        // and otherwise disabled and grey.
        tv_selected_count.setText(String.valueOf(paths.size()));
        if (paths != null && paths.size() > 0) {
            tv_delete.setEnabled(true);
            tv_delete.setTextColor(getResources().getColor(R.color.white));
        } else {
            tv_delete.setEnabled(false);
            tv_delete.setTextColor(getResources().getColor(
                    R.color.textcolor_default_gray));
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, Back leaves edit mode instead of closing the screen.
        if (mAlbumView.getEditable()) {
            leaveEdit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        ButterKnife.reset(this);
    }
}
