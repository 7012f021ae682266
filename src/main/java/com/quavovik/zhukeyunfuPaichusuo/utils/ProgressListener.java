/*
 * Callback receiving total bytes, remaining bytes and a completion flag.
 */
package com.quavovik.zhukeyunfuPaichusuo.utils;

/**
 * 进度回调
 */

public interface ProgressListener {
    void onProgress(long totalBytes, long remainingBytes, boolean done);
}
