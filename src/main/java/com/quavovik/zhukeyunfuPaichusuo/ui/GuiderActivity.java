/*
 * Shows a full-screen three-page intro made of a ViewPager of images, a caption below it, a row of
 * dot indicators and two buttons that leave the guide. onCreate fills the parallel picRes and
 * textRes arrays. initPoints then builds one dot per image, attaches the adapter and registers the
 * activity as the page listener. After that, onPageSelected keeps the caption and dots in step
 * with the pager. A static instance field points at the live activity while it exists.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.device.DeviceScanActivity;

@SuppressLint("ResourceAsColor")
public class GuiderActivity extends WeikeBaseActivity implements ViewPager.OnPageChangeListener {

    @InjectView(R.id.guider_vp)
    ViewPager guider_vp;
    @InjectView(R.id.guider_tv_describe)
    TextView guider_tv_describe;

    @InjectView(R.id.guider_buied)
    TextView guider_buied;
    @InjectView(R.id.guider_tv_enter)
    TextView guider_tv_enter;

    @InjectView(R.id.guider_ll_point)
    LinearLayout guider_ll_point;
    public static final String TAG = GuiderActivity.class.getSimpleName();

    int[] picRes;
    int[] textRes;
    /**
     * Set at the end of onCreate and cleared in onDestroy. It is null before the first create and
     * after destroy.
     */
    public static GuiderActivity instance = null;


    public static void startGuiderActivity(Context context) {
        Intent targetIntent = new Intent(context, GuiderActivity.class);
        context.startActivity(targetIntent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guider);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Both arrays are indexed by page number, so they must have the same length. They must
        // also be assigned before initPoints, which reads them.
        picRes = new int[]{R.drawable.guider_1, R.drawable.guider_2, R.drawable.guider_3};
        textRes = new int[]{R.string.guider_describe1, R.string.guider_describe2,
                R.string.guider_describe3};
        initPoints();
        instance = this;
    }

    /**
     * Pages are created on demand. instantiateItem returns the ImageView itself as the page key,
     * which is why isViewFromObject compares by identity and destroyItem casts the key back to a
     * View to remove it.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return picRes.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(container.getContext());
            iv.setImageResource(picRes[position]);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    /**
     * Adds picRes.length dots, three here, each 15×15 px with a 10 px left margin and tagged with
     * its page index. It then marks dot 0 and shows caption 0 by hand. This is needed because the
     * page listener is registered last, so the initial page 0 never reaches onPageSelected.
     */
    private void initPoints() {
        for (int i = 0; i < picRes.length; i++) {

            ImageView point = new ImageView(this);
            point.setTag(i);
            point.setImageResource(R.drawable.point_normal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.leftMargin = 10;
            point.setLayoutParams(params);
            guider_ll_point.addView(point);
        }

        ((ImageView) guider_ll_point.getChildAt(0)).setImageResource(R.drawable.point_selected);
        guider_tv_describe.setText(getString(textRes[0]));
        guider_vp.setAdapter(pagerAdapter);
        guider_vp.setCurrentItem(0);
        guider_vp.addOnPageChangeListener(this);

    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points at this activity, so destroying an
        // older instance cannot null out a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.guider_tv_enter, R.id.guider_buied})
    @Override
    public void onClick(View v) {
        // Both branches call finish() after starting the next screen, so Back does not return to
        // the guide.
        switch (v.getId()) {
            case R.id.guider_tv_enter:
                guider_tv_enter.setBackgroundResource(R.drawable.buttonsure);
                guider_buied.setBackground(null);
                Intent mainIntent = new Intent(this, MainActivity.class);
                startActivity(mainIntent);
                finish();
                break;
            case R.id.guider_buied:
                Intent deviceListIntent = new Intent(this, DeviceScanActivity.class);
                startActivity(deviceListIntent);
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        System.out.println("position=" + position);
        // Walks every dot: the one at position gets the selected drawable and its caption, and all
        // others reset to normal. This requires guider_ll_point to hold exactly picRes.length
        // ImageView children, as initPoints builds it.
        for (int i = 0; i < picRes.length; i++) {
            if (i == position) {
                guider_tv_describe.setText(getString(textRes[i]));
                ((ImageView) guider_ll_point.getChildAt(i)).setImageResource(R.drawable.point_selected);
            } else {
                ((ImageView) guider_ll_point.getChildAt(i)).setImageResource(R.drawable.point_normal);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }
}
