/*
 * Listens for posted status-bar notifications, shortens each notification's ticker text to a cap
 * that depends on AppApplication.band_type, and removes its spaces. It then forwards the text
 * through the shared CommandManager when the source package is one of nine listed apps whose
 * on-flag in AppApplication is set. onCreate must obtain the manager before any notification is
 * handled, because onNotificationPosted calls it without a null check.
 */
package com.quavovik.zhukeyunfuPaichusuo.service;

import android.app.Notification;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.manager.CommandManager;

public class AlertService extends NotificationListenerService {
    /**
     * Set once in onCreate and used for every forwarded notification.
     */
    private CommandManager mManager;
    @Override
    public void onCreate() {
        super.onCreate();
        mManager = CommandManager.getInstance(this);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        Notification notification = sbn.getNotification();
        CharSequence tickerText = notification.tickerText;
        String messageContent = "";
        if (tickerText != null) {
            // Band types 193, 195 and 192 keep up to 21 characters; every other type keeps up to
            // 11, and "..." is appended only when text was cut.
            if (AppApplication.band_type == 193||AppApplication.band_type==195||AppApplication.band_type==192) {
                if (tickerText.length() > 21) {
                    messageContent = tickerText.subSequence(0, 21).toString()
                            + "...";
                } else {
                    messageContent = tickerText.toString();
                }
            } else {
                if (tickerText.length() > 11) {
                    messageContent = tickerText.subSequence(0, 11).toString()
                            + "...";
                } else {
                    messageContent = tickerText.toString();
                }
            }
            Log.e("alert", "packageName:" + packageName + ", messageContent:"
                    + messageContent);
            // Spaces are stripped after truncation, so the result can be shorter than the cap: "Hi
            // there friend" on an 11-character band becomes "Hi there fr..." and then
            // "Hitherefr...".
            if (messageContent.contains(" ")) {
                Log.i("alert","contains");
                messageContent = messageContent.replace(" ", "");
                Log.i("alert",messageContent);
            }

        }
        // A notification without ticker text still reaches this switch and forwards the initial
        // messageContent if its app's flag is on; packages not listed here are ignored.
        switch (sbn.getPackageName()) {
            case "com.android.mms":
                if(AppApplication.isInSMSWarnOn)
                    mManager.smartWarnInfo(3, 2, messageContent);
                break;
            case "com.tencent.mm":
                if(AppApplication.isWeiXinWarnOn)
                    mManager.smartWarnInfo(9, 2, messageContent);
                break;
            case "com.sina.weibo":
                if(AppApplication.isWeiBoWarnOn)
                    mManager.smartWarnInfo(19, 2, messageContent);
                break;
            case "com.tencent.mobileqq":
                if(AppApplication.isQQWarnOn)
                    mManager.smartWarnInfo(7, 2, messageContent);
                break;
            case "com.facebook.katana":
                if(AppApplication.isFacebookOn)
                    mManager.smartWarnInfo(16, 2, messageContent);
                break;
            case "com.twitter.android":
                if(AppApplication.isTwitterOn)
                    mManager.smartWarnInfo(15, 2, messageContent);
                break;
            case "com.whatsapp":
                if(AppApplication.isWhatsAppOn)
                mManager.smartWarnInfo(10, 2, messageContent);
                break;
            case "jp.naver.line.android":
               if(AppApplication.isLineOn)
                    mManager.smartWarnInfo(14, 2, messageContent);
                break;
            case "com.kakao.talk":
                if(AppApplication.isKakaoTalkOn)
                    mManager.smartWarnInfo(20, 2, messageContent);
                break;
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }
}
