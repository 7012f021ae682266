/*
 * Covers an activity with a view that grows from a tapped view to fill the screen. fullActivity
 * returns a builder; colorOrImageRes and duration adjust it, and go adds the cover to the decor
 * view and animates it. The listener runs once the cover is full, typically to open the next
 * screen. The cover is then removed after REMOVE_DELAY, so the next screen is shown before the
 * cover vanishes. On devices without circular reveal, the cover fades in instead.
 */
package com.quavovik.zhukeyunfuPaichusuo.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Full-screen circular reveal: fullActivity(activity, trigger) covers the activity with a colour or
 * image that grows as a circle from the trigger view's centre; go() runs it and calls the listener
 * when the screen is covered. The cover is removed a moment later, after the next screen has had
 * time to open.
 */
public class CircularAnim {

    /**
     * Animation length in milliseconds.
     */
    public static final long DURATION = 618;
    /**
     * Milliseconds between the listener call and removal of the cover.
     */
    private static final long REMOVE_DELAY = 1000;

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    public static FullActivityBuilder fullActivity(Activity activity, View triggerView) {
        return new FullActivityBuilder(activity, triggerView);
    }

    public static class FullActivityBuilder {
        private final Activity activity;
        private final View triggerView;
        private int colorOrImageRes = android.R.color.white;
        private long duration = DURATION;

        public FullActivityBuilder(Activity activity, View triggerView) {
            this.activity = activity;
            this.triggerView = triggerView;
        }

        /** A colour or drawable resource for the cover. */
        public FullActivityBuilder colorOrImageRes(int resId) {
            colorOrImageRes = resId;
            return this;
        }

        public FullActivityBuilder duration(long millis) {
            duration = millis;
            return this;
        }

        public void go(final OnAnimationEndListener listener) {
            // The cover goes into the decor view, so it lies above the whole content view.
            final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            final ImageView cover = new ImageView(activity);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cover.setImageResource(colorOrImageRes);
            decor.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            int[] location = new int[2];
            // Window coordinates, the same space as the decor view that fills the window, so cx
            // and cy serve directly as the circle's centre.
            triggerView.getLocationInWindow(location);
            final int cx = location[0] + triggerView.getWidth() / 2;
            final int cy = location[1] + triggerView.getHeight() / 2;
            int w = decor.getWidth(), h = decor.getHeight();
            // The radius reaches the farthest corner. For w=1080, h=1920 and a trigger centred at
            // 540,960, it is hypot(540,960) ≈ 1101.5.
            final float radius = (float) Math.hypot(Math.max(cx, w - cx), Math.max(cy, h - cy));

            final Runnable finish = new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                    // Runs after the listener, so an activity started there opens while the cover
                    // still hides the old screen.
                    decor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            decor.removeView(cover);
                        }
                    }, REMOVE_DELAY);
                }
            };

            // Circular reveal needs API 21 and a view attached to a window; otherwise the fallback
            // below runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && decor.isAttachedToWindow()) {
                // Posted so the reveal starts after the newly added cover has been laid out.
                cover.post(new Runnable() {
                    @Override
                    public void run() {
                        // The start radius is half the trigger's width, so the circle begins about
                        // the size of the tapped view.
                        Animator anim = ViewAnimationUtils.createCircularReveal(cover, cx, cy, triggerView.getWidth() / 2f, radius);
                        anim.setDuration(duration);
                        anim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                finish.run();
                            }
                        });
                        anim.start();
                    }
                });
            } else {
                // The fallback fades alpha from 0 to 1 over the same duration, then runs the same
                // finish steps.
                cover.setAlpha(0f);
                cover.animate().alpha(1f).setDuration(duration).withEndAction(finish).start();
            }
        }
    }
}
