/*
 * Draws a small fixed chart: two parallel pink polylines through the points in intData, the second
 * 20 pixels lower, with dots at the points, black vertical grid lines every 20 pixels and time
 * labels along the bottom. The update methods store an array and a state, then call
 * postInvalidate, which can request a redraw from any thread.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BloodPressureView extends View { private Context context; private Paint axisLinePaint; private Paint hLinePaint; private Paint recPaint; private Paint titlePaint; private int stater=0; private int []lastYear; private int []thisYear; private int failData[]= {80000,50000,50000,50000, 80000, 50000, 50000, 50000, 50000, 50000, 50000, 10000, 10000, 20000, 30000, 50000,
            30000, 50000, 50000, 50000,50000,30000,50000,50000,50000,};

    public BloodPressureView(Context context) { super(context); this.context =context; init(context,null);
    }

    public BloodPressureView(Context context, AttributeSet attrs) { super(context, attrs); this.context =context; init(context,attrs);

    }

    private void init(Context context, AttributeSet attrs) { this.context =context; axisLinePaint=new Paint(); hLinePaint=new Paint(); hLinePaint.setTextSize(20); titlePaint=new Paint(); recPaint =new Paint(); axisLinePaint.setColor(Color.BLACK); hLinePaint.setColor(0xfffa6c8d); titlePaint.setColor(0xff2ab788); titlePaint.setTextSize(10);
    }
    public void updateThisData(int[] data,int state){
        // A null array is replaced by the built-in failData values.
        thisYear=data; if (thisYear==null){ thisYear=failData;
        } this.stater=state; postInvalidate();
    }
    public void updateLastData(int[] data,int state){
        lastYear=data; this.stater=state; postInvalidate();
    }

    /**
     * Sixteen y values, one per 20-pixel column; the largest index the loop reads is 14.
     */
    int []intData ={20,30,40,50,30,60,60,20,30,40,50,60,70,80,20,30}; int []downData ={40,60,30,40,50,60,70,30,50,50,50,60,70,80,20,30};


    @Override protected void onDraw(Canvas canvas) { super.onDraw(canvas);
        int width = getWidth(); int heidht = getHeight();
        Paint paint=new Paint(); paint.setColor(0xfffa6c8d); paint.setStrokeJoin(Paint.Join.ROUND);//画笔转弯处的连接风格
        paint.setStrokeCap(Paint.Cap.ROUND);//笔刷图形样式
        paint.setStrokeWidth(3);

        // Column i sits at x = i * 20. Iterations 0 and 1 only draw white segments within the 0 to
        // 20 column, and iteration 15 draws nothing. Iterations 2 to 14 draw a grid line and dots,
        // plus a segment to the next point while i is below 14. For i = 2 the segments run from
        // (40, 40) to (60, 50) and from (40, 60) to (60, 70).
        for(int i=0;i<16;i++){
            if (i==0||i==1){ hLinePaint.setColor(Color.WHITE);
                canvas.drawLine(0, intData[i], 20,intData[i+1],hLinePaint); canvas.drawLine(0, intData[i]+20, 20,intData[i+1]+20,hLinePaint); continue;
            }else if(i==15){ hLinePaint.setColor(Color.WHITE);
            }else {hLinePaint.setColor(0xfffa6c8d);
                canvas.drawLine(i*20, 10, i * 20, 95, axisLinePaint);
                if (i<14){ canvas.drawLine(i*20, intData[i], i * 20+20, intData[i+1], hLinePaint);
                    canvas.drawLine(i*20, intData[i]+20, i * 20+20, intData[i+1]+20, hLinePaint);
                }
                canvas.drawCircle(i*20, intData[i],5,paint); canvas.drawCircle(i*20, intData[i]+20,5,paint);
            }
        } Paint p = new Paint(); p.setColor(Color.BLACK); p.setTextSize(10);
        // Labels sit at y = 120, at the left, at the horizontal centre and 50 pixels in from the
        // right edge.
        canvas.drawText("00:00", 20, 120, p); canvas.drawText("00:00", width-50, 120, p); canvas.drawText("00:00", 20, 120, p); canvas.drawText("12:00", width/2, 120, p);

    }
}
