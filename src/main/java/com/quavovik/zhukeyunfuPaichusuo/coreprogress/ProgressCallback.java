/*
 * Declares one callback reporting bytes read, total content length and a float percent.
 */
package com.quavovik.zhukeyunfuPaichusuo.coreprogress;

/**
 * 进度回调监听
 */
interface ProgressCallback {
    public void onProgressChanged(long bytesRead, long contentLength, float percent);
}
