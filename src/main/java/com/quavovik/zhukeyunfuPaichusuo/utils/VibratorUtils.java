/*
 * Wraps the system Vibrator for one-shot or patterned vibration. The last service it obtains is
 * kept in a static field so StopVibrate can cancel whichever vibration was started. StopVibrate
 * does nothing before any Vibrate call.
 */
package com.quavovik.zhukeyunfuPaichusuo.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtils {
    private static Vibrator  vib;

    /**
     * 设置震动--------只震动一次
     */

    public static void Vibrate(Context context,long milliseconds) {

        // Stored in the field so StopVibrate can cancel a one-shot vibration.
        vib=(Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        vib.vibrate(milliseconds);

    }

    /**
     * 设置震动--------按模式震动，isRepeat为true时一直震
     */

    public static void Vibrate(Context context,long[] pattern,boolean isRepeat) {

        vib=(Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Repeat index 1 loops the pattern from its second element, while -1 plays it once.
        vib.vibrate(pattern, isRepeat? 1:-1);

    }

    public static void StopVibrate(){
        if (vib != null && vib.hasVibrator()) {
            vib.cancel();
        }
    }

}
