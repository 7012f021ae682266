/*
 * Animates one or two target values into a gauge. setDelayEnd parses a string such as "120/80",
 * and a Handler raises the first value by one every 10 ms through setEndA and the second through
 * setEndB until each target is reached. With "120/80", the first reaches 120 after 1190 ms.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.hr_bpo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseView extends View {
    private float[] ends;
    private float enda, endb;

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each part must parse as a float, or parseFloat throws before any pending steps are cleared.
     * A fractional target rounds up: for 80.5 the loop posts 81 steps, ending at 81.
     */
    public void setDelayEnd(String end) {
        String[] strings = end.split("/");
        ends = new float[strings.length];
        for (int i = 0; i < strings.length; i++) {
            ends[i] = Float.parseFloat(strings[i]);
        }

        // Clearing queued steps before resetting the counters keeps an earlier call's pending
        // increments from adding to the new count.
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(2);
        enda = 0;
        endb = 0;
        handler.sendEmptyMessage(0);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 0:
                    for (int i= 0 ; i < ends[0] ; i++)
                        sendEmptyMessageDelayed(1,i*10);

                    if (ends.length > 1) {
                        for (int j = 0; j < ends[1]; j++)
                            sendEmptyMessageDelayed(2, j * 10);

                    }
                    break;

                case 1:
                    // The counters restart from zero on each call to setDelayEnd, so a later call
                    // counts up to its own value.
                    setEndA(++enda);
                    break;

            case 2:
                setEndB(++endb);
                break;

            }



        }
    };

    public abstract void setEndA(float endA);

    public abstract void setEndB(float endB);
}
