package com.quavovik.zhukeyunfuPaichusuo.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission requests for storage and the camera.
 */
public class PermissionsUtils {

    public static final int REQUEST_EXTERNAL_STORAGE = 1;
    public static final int REQUEST_TAKE_PHOTO = 2;

    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String[] PERMISSIONS_TAKE_PHOTO = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** asks for storage access when it is not granted yet */
    public static void verifyStoragePermissions(Activity activity) {
        if (!allGranted(activity, PERMISSIONS_STORAGE)) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    /** asks for camera and storage access when not granted yet; true when already granted */
    public static boolean isverifyTakePhoto(Activity activity) {
        if (allGranted(activity, PERMISSIONS_TAKE_PHOTO)) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, PERMISSIONS_TAKE_PHOTO, REQUEST_TAKE_PHOTO);
        return false;
    }

    /** true when the camera can be opened (it is released again at once) */
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
            // some systems hand out a camera without permission; reading its parameters fails then
            camera.getParameters();
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    private static boolean allGranted(Activity activity, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
