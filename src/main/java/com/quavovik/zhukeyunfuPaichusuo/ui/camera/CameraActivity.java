/*
 * Shows a full-screen camera preview and takes a picture when the shutter is tapped or when a
 * Bluetooth data broadcast carries a capture command. onCreate binds the views, registers the
 * receiver and sends sharkTakePhoto(1) through CommandManager. onDestroy sends sharkTakePhoto(0)
 * and unregisters the receiver, so these calls stay paired. CameraContainer captures and saves
 * under the root path, then calls onTakePictureEnd to re-enable the shutter and onAnimtionEnd to
 * show the new thumbnail. onResume redraws the thumbnail from the saved .jpg files.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.manager.CommandManager;
import com.quavovik.zhukeyunfuPaichusuo.utils.DataHandlerUtils;
import com.linj.FileOperateUtil;
import com.linj.album.view.FilterImageView;
import com.linj.camera.view.CameraContainer;
import com.linj.camera.view.CameraView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义相机
 */
public class CameraActivity extends WeikeBaseActivity implements CameraContainer.TakePictureListener {

    @InjectView(R.id.container)
    CameraContainer mContainer;
    @InjectView(R.id.flashBtn)
    ImageView flashBtn;
    @InjectView(R.id.btn_thumbnail)
    FilterImageView mThumbView;
    @InjectView(R.id.camera_library)
    ImageView camera_library;
    @InjectView(R.id.btn_takephoto)
    Button btn_takephoto;

    private String mSaveRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);
        // ButterKnife fills the @InjectView fields here, and every later line that touches
        // mContainer or flashBtn depends on this.
        ButterKnife.inject(this);

        if (!checkCameraHardware()) {
            finish();
        }
        registerReceiver(mRceiveDataReceiver, makeGattUpdateIntentFilter());

        CommandManager.getInstance(this).sharkTakePhoto(1);


        // CameraLibraryActivity uses the same fixed root, so the pictures saved here are the ones
        // its grid lists.
        mSaveRoot = "test";
        mContainer.setRootPath(mSaveRoot);
        // The toggle moves the flash one step from the container's starting mode and sets the
        // matching icon.
        setCameraFlashShow();
    }

    // 蓝牙模块广播
    private BroadcastReceiver mRceiveDataReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {// 接受数据
                final byte[] txValue = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
                if (txValue == null) {
                    return;
                }
                ArrayList<Integer> list = DataHandlerUtils.bytesToArrayList(txValue);
                Log.d("lq", "接收的数据camera：" + list.toString());

                // 如果是拍照指令
                if (txValue.length > 4 && (txValue[0] & 0xff) == 0xAB && (txValue[4] & 0xff) == 0x79) {
                    if (mContainer != null) {
                        mContainer.takePicture(CameraActivity.this);
                    }
                }

            }
        }
    };

    private IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        initThumbnail();
    }

    @Override
    @OnClick({R.id.iv_back, R.id.flashBtn, R.id.camera_flip, R.id.btn_thumbnail,
            R.id.btn_takephoto})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.flashBtn:// 设置闪光灯
                setCameraFlashShow();
                break;
            case R.id.camera_flip:// 设置前后置摄像头
                if (Camera.getNumberOfCameras() > 1) {
                    mContainer.switchCamera();
                }
                break;
            case R.id.btn_thumbnail:// 打开图库
                startActivity(new Intent(v.getContext(), CameraLibraryActivity.class));
                break;
            case R.id.btn_takephoto:
                // The shutter stays disabled until onTakePictureEnd runs, so taps during a capture
                // do nothing.
                btn_takephoto.setEnabled(false);
                mContainer.takePicture(this);// 开始拍照
                break;
        }
    }

    // 设置闪光灯显示
    private void setCameraFlashShow() {
        // Cycles ON, OFF, AUTO, TORCH and back to ON, one step per call, and sets the icon for the
        // new mode. From OFF, for example, it goes to AUTO with the auto icon. Any other mode
        // leaves both the mode and the icon unchanged.
        if (mContainer.getFlashMode() == CameraView.FlashMode.ON) {
            mContainer.setFlashMode(CameraView.FlashMode.OFF);
            flashBtn.setImageResource(R.drawable.camera_flash_off);
        } else if (mContainer.getFlashMode() == CameraView.FlashMode.OFF) {
            mContainer.setFlashMode(CameraView.FlashMode.AUTO);
            flashBtn.setImageResource(R.drawable.camera_flash_auto);
        } else if (mContainer.getFlashMode() == CameraView.FlashMode.AUTO) {
            mContainer.setFlashMode(CameraView.FlashMode.TORCH);
            flashBtn.setImageResource(R.drawable.camera_flash_torch);
        } else if (mContainer.getFlashMode() == CameraView.FlashMode.TORCH) {
            mContainer.setFlashMode(CameraView.FlashMode.ON);
            flashBtn.setImageResource(R.drawable.camera_flash_on);
        }
    }

    // 初始化缩略图显示
    private void initThumbnail() {
        // Reads the .jpg files in the folder for the saving root and decodes the first listed file
        // at full size for the thumbnail.
        String s = FileOperateUtil.getFolderPath(this, 2, mSaveRoot);
        List<File> files = FileOperateUtil.listFiles(s, ".jpg");

        if (files != null && files.size() > 0) {
            Bitmap bitmap = BitmapFactory.decodeFile(files.get(0).getAbsolutePath());
            // If decoding fails, both views keep their previous state.
            if (bitmap != null) {
                mThumbView.setImageBitmap(bitmap);
                camera_library.setVisibility(View.GONE);
            }
        } else {
            // With no pictures the thumbnail is cleared and camera_library is shown in its place.
            mThumbView.setImageBitmap(null);
            camera_library.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Check if this device has a camera
     */
    private boolean checkCameraHardware() {
        if (this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

    @Override
    public void onTakePictureEnd(Bitmap bm) {
        // Re-enables the shutter whether the capture came from the button or from the broadcast.
        btn_takephoto.setEnabled(true);
    }

    @Override
    public void onAnimtionEnd(Bitmap bm, boolean isVideo) {
        if (bm != null) {
            // extractThumbnail crops the centre of the bitmap and scales it to 213 by 213 pixels.
            // A null bitmap shows camera_library instead.
            Bitmap b = ThumbnailUtils.extractThumbnail(bm, 213, 213);
            mThumbView.setImageBitmap(b);
            camera_library.setVisibility(View.GONE);
        } else {
            camera_library.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the sharkTakePhoto(1) and registerReceiver calls made in onCreate.
        CommandManager.getInstance(CameraActivity.this).sharkTakePhoto(0);
        ButterKnife.reset(this);
        unregisterReceiver(mRceiveDataReceiver);
    }

}
