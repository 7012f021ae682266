/*
 * Tracks the phone's call state and forwards incoming-call alerts through CommandManager. An
 * outgoing-call broadcast only clears incomingFlag. Any other broadcast reads the current state
 * from TelephonyManager and stores it in AppApplication.PHONE_STATE as 0 for idle, 1 for ringing
 * and 2 for off-hook. When AppApplication.isIncallWarnOn is set, ringing sends the caller's number
 * or name with smartWarnInfo. Answering or reaching idle after a ring sends smartWarn(2, 2).
 */
package com.quavovik.zhukeyunfuPaichusuo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.manager.CommandManager;
import com.quavovik.zhukeyunfuPaichusuo.utils.PhoneUtils;

/**
 * 监听来电状态的广播接收者
 */
public class PhoneStateReceiver extends BroadcastReceiver {
    /**
     * This flag is static so it keeps its value from one broadcast to the next, even if each
     * broadcast uses a new receiver object. It records whether the current call began by ringing.
     */
    private static boolean incomingFlag = false;


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) { // 如果是去电
            incomingFlag = false;
            String phoneNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
            Log.i("lq", "call OUT:" + phoneNumber);

        } else { // 非去电即按来电状态处理
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // The call state comes from TelephonyManager at receive time, not from the intent.
            // Only the ringing number is read from the intent's extras.
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    incomingFlag = true;// 标识当前是来电
                    AppApplication.PHONE_STATE = 1;
                    String incoming_number = intent.getStringExtra("incoming_number");
                    Log.i("lq", "RINGING :" + incoming_number);
                    if (AppApplication.isIncallWarnOn) {
                        // Band types 106 and 183 receive the raw incoming number. Every other band
                        // type receives the display name that PhoneUtils finds for that number.
                        if (AppApplication.band_type == 106 || AppApplication.band_type == 183) {
                            CommandManager.getInstance(context).smartWarnInfo(0x01, 2, incoming_number);
                        } else {
                            String name = PhoneUtils.getDisplayNameByNumber(context, incoming_number);
                            CommandManager.getInstance(context).smartWarnInfo(0x01, 2, name);
                        }

                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.i("lq", "CALL_STATE_OFFHOOK");

                    AppApplication.PHONE_STATE = 2;
                    // smartWarn is sent only when a ring was seen earlier. An outgoing call has
                    // already cleared the flag, so going off-hook for it sends nothing.
                    if (incomingFlag) {
                        if (AppApplication.isIncallWarnOn) {
                            CommandManager.getInstance(context).smartWarn(2, 2);
                        }
                    }
                    Log.i("lq", "接通电话");
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.i("lq", "CALL_STATE_IDLE");
                    AppApplication.PHONE_STATE = 0;
                    // Reaching idle after a ring sends the same smartWarn(2, 2) as answering does,
                    // so a call that rings and is then answered triggers it twice.
                    if (incomingFlag) {
                        if (AppApplication.isIncallWarnOn) {
                            CommandManager.getInstance(context).smartWarn(2, 2);
                        }
                    }
                    break;
            }
        }
    }

}
