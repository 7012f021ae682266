/*
 * Forwards each message handled on this Handler's looper to a callback target that is held only
 * through a weak reference.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class BaseHandler<T extends BaseHandler.CallBack> extends Handler {
    private WeakReference<T> weakReference;


    public BaseHandler(T baseFragment){
        weakReference = new WeakReference<>(baseFragment);
    }
    //通过handler接受数据
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Returns null once the target has been collected, and the message is then dropped.
        T baseFragment = weakReference.get();
        if(baseFragment!=null){//防止内存泄漏
            baseFragment.callBack(msg);
        }
    }
    //声明一个接口，实现更新UI操作
    public interface CallBack {
        void callBack(Message msg);
    }
}
