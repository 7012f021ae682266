/*
 * A template activity whose onCreate calls the subclass hooks in a fixed order. It sets the enter
 * transition, colours the status bar, inflates the layout, wires the title with a tinted back
 * arrow, and calls onActivityStart last. finish is overridden so every close plays the exit
 * transition.
 */
package com.quavovik.zhukeyunfuPaichusuo.base;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;

/**
 * Template screen: status bar colour from setcolor(), layout from setLayout(), the title from
 * setToolBarTitle() put into R.id.toolbar_title (tapping its back arrow finishes), then
 * onActivityStart(). Enter/exit transitions come from getInAnimator()/getOutAnimator().
 */
public abstract class BaseActivity extends FragmentActivity {

    protected abstract void onActivityStart();

    protected abstract String setToolBarTitle();

    protected abstract int setLayout();

    protected abstract int getOutAnimator();

    protected abstract int getInAnimator();

    /** A colour resource id for the status bar. */
    protected abstract int setcolor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new screen enters with the subclass animation, while the old one slides out left.
        overridePendingTransition(getInAnimator(), R.anim.slide_left_out);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Translucent status must be cleared and bar drawing enabled, or setStatusBarColor has
            // no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(setcolor()));
        }
        setContentView(setLayout());
        // Layouts without a TextView with this id skip the title and back setup.
        View titleView = findViewById(R.id.toolbar_title);
        if (titleView instanceof TextView) {
            TextView title = (TextView) titleView;
            title.setText(setToolBarTitle());
            // mutate keeps the tint off the shared drawable used by other screens.
            Drawable back = getResources().getDrawable(R.drawable.main_toolbar_back).mutate();
            // The arrow is tinted to the title's text colour.
            back.setColorFilter(title.getCurrentTextColor(), PorterDuff.Mode.SRC_IN);
            title.setCompoundDrawablesWithIntrinsicBounds(back, null, null, null);
            // 8dp converted to pixels: at density 3.0, 24px.
            title.setCompoundDrawablePadding((int) (8 * getResources().getDisplayMetrics().density));
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // Runs last, so the subclass sees inflated views and the filled title.
        onActivityStart();
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish, so the exit animation applies to every finish, including the
        // title tap.
        overridePendingTransition(R.anim.slide_right_in, getOutAnimator());
    }

    public void JumpActivityWithAnimator(Class<?> cls) {
        startActivity(new Intent(this, cls));
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /** Gives a ListView inside a ScrollView the full height of its rows. */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED, so each row reports its natural height.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. For example, 3 rows of 100px with a 2px divider give 300
        // + 2*2 = 304; an empty adapter gives 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
