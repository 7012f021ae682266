/*
 * Binds the blood pressure screen's back image and share control to the activity's onClick. inject
 * looks up each view by id through the Finder, and each listener passes the clicked view on to
 * target.onClick. reset does nothing.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.measure;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;

public class BloodPressureActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.measure.BloodPressureActivity target, Object source) {
        View view;
        // findRequiredView takes the view from the source, and the text names the method that the
        // binding serves.
        view = finder.findRequiredView(source, R.id.left_image, "method 'onClick'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {

                        target.onClick(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.smart_bracelet_share, "method 'onClick'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {

                        target.onClick(p0);
                    }
                }
        );
    }

    /**
     * No views are released here, so the target keeps its listeners.
     */
    public static void reset(com.quavovik.zhukeyunfuPaichusuo.ui.measure.BloodPressureActivity target) {
    }
}
