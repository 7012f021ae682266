/*
 * Adds a floating button over an activity's content, puts it back at its last saved spot, and lets
 * the user drag it within the screen. On release it snaps the button to the nearer left or right
 * edge and saves that position through SPUtils under the keys savel, savet, saver and saveb. A
 * short, nearly still tap opens SportSignActivity. The static field holds one instance, created by
 * getinstance and dropped by clear. showDragCallView must run after construction, because it
 * places the button and attaches the touch handling.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.SportSignActivity;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;

public class DragViewCtr {
    private ImageButton iv_drag;
    private int screenWidth;
    private int screenHeight;
    private static final int MOVE_LENGH = 150;
    private SharedPreferences sp;
    private Activity activity;
    private String TAG = "DragViewCtr";


    /**
     * Screen width and height are read only here, so the drag bounds and the snap edge use the
     * size the screen had at construction. The inflated layout is appended to the window's decor
     * view, so it draws above the activity's own content.
     */
    public DragViewCtr(Activity act) {
        activity = act;
        //获取屏幕的宽高
        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        View draglayout = LayoutInflater.from(activity).inflate(R.layout.draglayout, null);
        root.addView(draglayout);
        iv_drag = (ImageButton) draglayout.findViewById(R.id.imageview_drag);
        sp = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
    }


    public void showDragCallView() {
        iv_drag.setVisibility(View.VISIBLE);

        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int widthPixels = metric.widthPixels;    // 屏幕宽度（像素）
        int heightPixels = metric.heightPixels;    // 屏幕高度（像素）
        // 指定布局的宽高，宽:w, 高:h 。之后，我们就能够获取它的实际高度
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs gives the button's natural size before any layout pass,
        // and the saved-position defaults below need that size.
        iv_drag.measure(w, h);
        final int viewheight = iv_drag.getMeasuredHeight();
        final int viewwidth = iv_drag.getMeasuredWidth();

        // On first run the defaults put the button at the left edge, 200 px down. For example, a
        // 120×120 button gets right 120 and bottom 320. Only savel and savet place the view here;
        // saver and saveb are just logged.
        final int savel = SPUtils.getInt(activity, "savel", 0);
        final int savet = SPUtils.getInt(activity, "savet", 200);
        final int saver = SPUtils.getInt(activity, "saver", viewwidth);
        final int saveb = SPUtils.getInt(activity, "saveb", viewheight + 200);
        Log.d(TAG, "左" + savel + " 上" + savet + " 右" + saver + " 下" + saveb);

        // 根据之前布局的xy得出当前拖拽view布局的xy
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_drag
                .getLayoutParams();
        // The cast above needs the button's parent in draglayout to be a RelativeLayout, because
        // these margins position the button inside that parent.
        params.leftMargin = savel;
        params.topMargin = savet;
        iv_drag.setLayoutParams(params);

        iv_drag.setLayoutParams(params);

        iv_drag.setOnTouchListener(new View.OnTouchListener() {
            // These fields persist across events of a gesture. startX/startY move forward after
            // each accepted move, while downX/downY and downTime stay fixed at the press for the
            // tap test.
            int startX;
            int startY;
            int downX;
            int downY;
            long downTime;
            long upTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:// 按下
                        // Raw coordinates are screen-based, so they don't shift as the view moves
                        // under the finger.
                        startX = (int) event.getRawX();
                        startY = (int) event.getRawY();
                        downX = startX;
                        downY = startY;
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:// 移动
                        // 移动中获取x,y 坐标
                        int newX = (int) event.getRawX();
                        int newY = (int) event.getRawY();
                        // The offset is measured from the last accepted position, so each move
                        // applies only the new motion.
                        int dx = newX - startX; // 偏移量
                        int dy = newY - startY; // 偏移量
                        int l = iv_drag.getLeft();
                        int r = iv_drag.getRight();
                        int t = iv_drag.getTop();
                        int b = iv_drag.getBottom();
                        int newt = t + dy;
                        int newb = b + dy;
                        int newl = l + dx;
                        int newr = r + dx;

                        Log.d(TAG, "上" + newt + " 下" + newb + " 左" + newl + " 右" + newr);
                        // If any edge would leave the screen, the whole step is dropped and
                        // startX/startY are not advanced. For example, with left = 10 and a drag
                        // of dx = -20, newl is -10 and the step is rejected. The offset keeps
                        // growing until the finger comes back.
                        if (newl < 0 || newt < 0
                                || newr > screenWidth
                                || newb > screenHeight) {
                            break;
                        }
                        //view更新
                        iv_drag.layout(newl, newt, newr, newb);

                        // 每次移动后，借屏幕坐标 作为下次移动的起始坐标
                        startX = (int) event.getRawX();
                        startY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:// 松开
                        int lastx = iv_drag.getLeft();
                        int lasty = iv_drag.getTop();
                        int lastT = iv_drag.getTop();
                        int lastb = iv_drag.getBottom();
                        // The snap uses the left edge, not the center. With a 1080 px screen, a
                        // left of 500 snaps to 0, and a left of 600 snaps to 1080 minus the button
                        // width. The top and bottom are kept.
                        if (lastx <= screenWidth / 2) {
                            iv_drag.layout(0, lastT, iv_drag.getMeasuredWidth(), lastb);
                            SPUtils.putInt(activity, "savel", 0);
                            SPUtils.putInt(activity, "savet", lastT);
                            SPUtils.putInt(activity, "saver", iv_drag.getMeasuredWidth());
                            SPUtils.putInt(activity, "saveb", lastb);
                        } else {
                            iv_drag.layout(screenWidth - iv_drag.getMeasuredWidth(), lastT, screenWidth, lastb);
                            SPUtils.putInt(activity, "savel", screenWidth - iv_drag.getMeasuredWidth());
                            SPUtils.putInt(activity, "savet", lastT);
                            SPUtils.putInt(activity, "saver", screenWidth);
                            SPUtils.putInt(activity, "saveb", lastb);
                        }
                        // the margins keep the snapped place through later layout passes
                        RelativeLayout.LayoutParams snapped = (RelativeLayout.LayoutParams) iv_drag.getLayoutParams();
                        snapped.leftMargin = iv_drag.getLeft();
                        snapped.topMargin = iv_drag.getTop();
                        
                        // 此处不能omtouch动作+弹窗动作同时出现
                        // 如果前后移动超过 MOVE_LENGH 说明可能只为移动并未想要点击什么东西
                        upTime = System.currentTimeMillis();
                        // Compares the release touch point with the point where the finger went down.
                        // MOVE_LENGH serves as both a 150 px distance and a 150 ms press limit.
                        if (Math.abs((int) event.getRawX() - downX) < MOVE_LENGH
                                && Math.abs((int) event.getRawY() - downY) < MOVE_LENGH
                                && upTime - downTime < MOVE_LENGH) {
                            // Snapping and saving above run on every release, so a tap also leaves
                            // the button snapped to an edge before the activity opens.
                            call();
                        }
                        break;
                    default:
                        break;
                }
                return true; //不会执行onclick 如果为false会执行onclick
            }
        });
    }


    public void hideDragCallView() {
        // GONE also removes the button from layout, not just from view.
        iv_drag.setVisibility(View.GONE);
    }

    private void call() {
        Intent intent = new Intent(activity, SportSignActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Once the field is set, every later call returns the same object whatever activity is passed,
     * until clear resets the field.
     */
    public static DragViewCtr getinstance(Activity act) {
        if (sDragViewCtr == null) {
            sDragViewCtr = new DragViewCtr(act);
        }
        return sDragViewCtr;
    }

    private static DragViewCtr sDragViewCtr = null;

    /**
     * 显示拖拽按钮
     */
    public void showDragView() {
        // Only changes visibility; it neither restores the saved position nor attaches the touch
        // listener, which showDragCallView does.
        iv_drag.setVisibility(View.VISIBLE);
    }

    public void clear() {
        // Only drops the static reference; the inflated view stays attached to the first
        // activity's decor view.
        sDragViewCtr = null;
    }

}
