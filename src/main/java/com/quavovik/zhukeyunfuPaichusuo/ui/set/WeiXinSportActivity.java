/*
 * Fetches a QR-code image for a stored value and shows it, keeping the file in a picture folder.
 * onCreate sets up the title bar and calls init, which reads the value stored under
 * AppApplication.baseInfo.ID and passes control to getUrl. getUrl sends it as mac with a random
 * number, and the response text itself is used as the image URL for downloadImage. downloadImage
 * writes the file, registers it with the media scanner, decodes it, and shows it in place of the
 * "creating" text. Both requests are tagged with the activity so that onDestroy can cancel them; a
 * failed request shows a toast and closes the screen.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.ToastUtils;
import com.het.common.utils.NetworkUtils;
import com.het.comres.widget.CommonTopBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;

public class WeiXinSportActivity extends WeikeBaseActivity {
    private static final String TAG = "WeiXinSportActivity";
    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.tv_creating_qrcode)
    TextView tv_creating_qrcode;
    @InjectView(R.id.iv_qrcode)
    ImageView iv_qrcode;
    @InjectView(R.id.tv_hint)
    TextView tv_hint;

    private String basicUrl = com.quavovik.zhukeyunfuPaichusuo.protocol.Contances.HOST;
    /**
     * Built from the host when the activity is constructed; this is the ticket endpoint queried by
     * getUrl.
     */
    private String url = basicUrl + "/app.php/Api/ticket";
    /**
     * Empty when nothing is stored under the key; getUrl then only shows the please-link toast.
     */
    private String macaddress;

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity; a non-Activity context
     * would need that flag to start it.
     */
    public static void startWeiXinSportActivity(Context context) {
        Intent targetIntent = new Intent(context, WeiXinSportActivity.class);
        context.startActivity(targetIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin_sport);
        ButterKnife.inject(this);
        initTitleBar();
        init();
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.weixin_sport);
    }

    private void init() {
        // The empty-string default sends a missing value down the toast path in getUrl.
        macaddress = SPUtils.getString(this, AppApplication.baseInfo.ID, "");
        getUrl();
    }

    private void getUrl() {
        if (TextUtils.isEmpty(macaddress)) {
            ToastUtils.showSingleToast(mContext, this.getResources().getString(R.string.please_link_band));
        } else {
            // Math.random() lies in [0, 1), so rr ranges from 0 to 999999; for example, 0.4271
            // gives 427100, which is sent as randnum.
            long rr = (long) (Math.random() * 1000000);
            Log.w(TAG, "init: mac " + macaddress + "  rr " + rr);
            // Network is checked before sending; with no network, only a toast is shown and the
            // screen stays open.
            if (NetworkUtils.isNetworkAvailable(this)) {
                OkHttpUtils.get().url(url).tag(this).addParams("mac", macaddress).addParams("randnum", "" + rr).build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.w(TAG, "onError: ");
                                ToastUtils.showSingleToast(mContext, WeiXinSportActivity.this.getResources().getString(R.string.bind_weixin_f));
                                WeiXinSportActivity.this.finish();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.w(TAG, "onResponse: " + response);
                                // The body is passed on whole as the download URL, but the network
                                // is checked again first.
                                if (NetworkUtils.isNetworkAvailable(WeiXinSportActivity.this)) {
                                    downloadImage(response);
                                } else {
                                    ToastUtils.showSingleToast(mContext, WeiXinSportActivity.this.getResources().getString(R.string.no_net_use));
                                }

                            }
                        });
            } else {
                ToastUtils.showSingleToast(mContext, this.getResources().getString(R.string.no_net_use));
            }


        }
    }


    //下载网络图片，如果成功，保存图片并且更新状态
    private void downloadImage(String downloadurl) {
        // Connect, read and write timeouts are 20000 ms each, that is 20 seconds.
        OkHttpUtils.get().url(downloadurl)
                .tag(this)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .writeTimeOut(20000)
                .execute(new FileCallBack(getSystemPhotoPath(), getString(R.string.weixin_sport) + ".jpg") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.w(TAG, "onError: f");
                        ToastUtils.showSingleToast(mContext, WeiXinSportActivity.this.getResources().getString(R.string.bind_weixin_f));
                        WeiXinSportActivity.this.finish();
                    }

                    @Override
                    public void onResponse(final File response, int id) {
                        Log.w(TAG, "onResponse: 二维码生成成功");
                        ToastUtils.showSingleToast(mContext, WeiXinSportActivity.this.getResources().getString(R.string.bind_weixin_s));
                        // The file is registered with the media scanner before it is decoded, so
                        // it becomes visible to gallery apps.
                        noticeUp(response);
                        // decodeFile returns null if the file is not a decodable image;
                        // setImageBitmap(null) then leaves the view empty.
                        final Bitmap bitmap = BitmapFactory.decodeFile(response.getAbsolutePath());
                        // View changes run on the UI thread: the creating text is hidden, and the
                        // hint and image are revealed together.
                        WeiXinSportActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_qrcode.setImageBitmap(bitmap);
                                tv_creating_qrcode.setVisibility(View.INVISIBLE);
                                tv_hint.setVisibility(View.VISIBLE);
                                iv_qrcode.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                    }
                });
    }

    private void noticeUp(File file) {
        // Passes the path with no MIME type and no callback, so the scanner infers the type and
        // completion is not observed.
        MediaScannerConnection.scanFile(WeiXinSportActivity.this,
                new String[]{file.getAbsolutePath()}, null,
                null);
    }

    private void saveImage(Bitmap bitmap) {
        File fileDir = new File(getSystemPhotoPath());
        String url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "aa", "bb");
        File file = new File(fileDir, "123" + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.w(TAG, "saveImage: " + url);


        MediaScannerConnection msc = new MediaScannerConnection(WeiXinSportActivity.this, new MediaScannerConnection.MediaScannerConnectionClient() {
            public void onMediaScannerConnected() {
            }

            public void onScanCompleted(String path, Uri uri) {
            }
        });
        MediaScannerConnection.scanFile(WeiXinSportActivity.this,
                new String[]{file.getAbsolutePath()}, null,
                null);
    }


    /**
     * 获取系统拍照的照片路径
     */
    private String getSystemPhotoPath() {
        String path;
        // Uses the public Pictures directory when external storage is mounted. It falls back to
        // the app's internal files directory when storage is not mounted or when the lookup
        // throws.
        if (isExternalStorageAvailable()) {
            try {
                path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            } catch (Exception e) {
                path = getFilesDir().getAbsolutePath();
            }
        } else {
            path = getFilesDir().getAbsolutePath();
        }
        return path;
    }

    /**
     * 判断sd卡是否可用
     */
    private boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount (MEDIA_MOUNTED_READ_ONLY) is treated as
        // unavailable.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, meaning both the ticket request and the
        // image download, so neither is left running for a closed screen.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
