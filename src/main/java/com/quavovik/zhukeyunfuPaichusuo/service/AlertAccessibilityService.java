package com.quavovik.zhukeyunfuPaichusuo.service;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.os.Parcelable;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.manager.CommandManager;

import java.util.List;

/**
 * Notification forwarder for phones whose notification listener is unreliable (Lenovo, HUAWEI,
 * Meizu): reads notification events once the user enables it in the accessibility settings and
 * sends the text of the switched-on apps to the band, with the same types, cut and switches as
 * AlertService.
 */
public class AlertAccessibilityService extends AccessibilityService {

    private CommandManager mManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mManager = CommandManager.getInstance(this);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event == null || event.getEventType() != AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED
                || event.getPackageName() == null) {
            return;
        }
        CharSequence text = null;
        Parcelable data = event.getParcelableData();
        if (data instanceof Notification) {
            text = ((Notification) data).tickerText;
        }
        if (text == null) {
            List<CharSequence> texts = event.getText();
            if (texts != null && !texts.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (CharSequence t : texts) {
                    sb.append(t);
                }
                text = sb;
            }
        }
        forward(mManager, event.getPackageName().toString(), text);
    }

    /**
     * Sends the notification text of a switched-on app to the band: cut to 11 characters (21 for
     * band types 192, 193 and 195) plus "...", spaces removed, as smartWarnInfo(type, 2, text).
     */
    static void forward(CommandManager manager, String packageName, CharSequence ticker) {
        int type;
        boolean on;
        switch (packageName) {
            case "com.android.mms": type = 3; on = AppApplication.isInSMSWarnOn; break;
            case "com.tencent.mm": type = 9; on = AppApplication.isWeiXinWarnOn; break;
            case "com.sina.weibo": type = 19; on = AppApplication.isWeiBoWarnOn; break;
            case "com.tencent.mobileqq": type = 7; on = AppApplication.isQQWarnOn; break;
            case "com.facebook.katana": type = 16; on = AppApplication.isFacebookOn; break;
            case "com.twitter.android": type = 15; on = AppApplication.isTwitterOn; break;
            case "com.whatsapp": type = 10; on = AppApplication.isWhatsAppOn; break;
            case "jp.naver.line.android": type = 14; on = AppApplication.isLineOn; break;
            case "com.kakao.talk": type = 20; on = AppApplication.isKakaoTalkOn; break;
            default: return;
        }
        if (!on) {
            return;
        }
        String content = "";
        if (ticker != null) {
            int max = (AppApplication.band_type == 192 || AppApplication.band_type == 193
                    || AppApplication.band_type == 195) ? 21 : 11;
            content = ticker.length() > max ? ticker.subSequence(0, max) + "..." : ticker.toString();
            content = content.replace(" ", "");
        }
        Log.i("alert", "accessibility packageName:" + packageName + ", messageContent:" + content);
        manager.smartWarnInfo(type, 2, content);
    }

    @Override
    public void onInterrupt() {
    }
}
