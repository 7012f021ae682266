/*
 * Shows one of nine fixed information pages in a single screen, chosen by the integer extra
 * "title". onActivityStart first looks up every view in the layout. It then uses the index to pick
 * string resources for the title and content lines, one text colour for all lines, and a
 * background drawable for the content block. Indices 0 to 5 share communicate_bg_color and
 * iam_induction_training_content_bg. Indices 6 to 8 share heatstrike_bg_color and
 * iam_poisoning_content_bg. The other overrides return fixed values for the shared BaseActivity
 * screen setup.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;

public class HeatstrokeActivity extends BaseActivity {
    /**
     * tv_hint gets its colour in every case but its text is never set here, so its wording always
     * comes from the layout.
     */
    TextView tv_hint;
    TextView tv_title;
    TextView tv_content1;
    TextView tv_content2;
    TextView tv_content3;
    TextView tv_content4;
    /**
     * Only cases 2 and 3 colour and fill tv_content5; every other case leaves it as the layout
     * defines it.
     */
    TextView tv_content5;
    /**
     * The only per-topic change outside the text views: its background is switched between two
     * drawables depending on the topic group.
     */
    LinearLayout layout_content_bg;

    @Override
    protected void onActivityStart() {
        // These lookups need the layout from setLayout to be inflated already; if any id were
        // missing, the first setTextColor or setText on that field would throw a
        // NullPointerException.
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content1 = (TextView) findViewById(R.id.tv_content1);
        tv_content2 = (TextView) findViewById(R.id.tv_content2);
        tv_content3 = (TextView) findViewById(R.id.tv_content3);
        tv_content4 = (TextView) findViewById(R.id.tv_content4);
        tv_content5 = (TextView) findViewById(R.id.tv_content5);
        layout_content_bg = (LinearLayout) findViewById(R.id.layout_content_bg);
        // The default 0 means a caller that passes no extra gets the case 0 page. For example,
        // putExtra("title", 7) selects the gas_poisoning strings with heatstrike_bg_color and the
        // poisoning background.
        int title = getIntent().getIntExtra("title", 0);
        // There is no default branch, so an index outside 0..8 (such as 9 or -1) changes nothing,
        // and the screen shows the layout's own text, colours and background.
        switch (title) {
            case 0:
                // Cases 0 to 5 differ only in which string resources they load; colour and
                // background are identical across the group.
                tv_hint.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_title.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content1.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content2.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content3.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content4.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_title.setText(getString(R.string.heatstroke_title));
                tv_content1.setText(getString(R.string.heatstroke_content1));
                tv_content2.setText(getString(R.string.heatstroke_content2));
                tv_content3.setText(getString(R.string.heatstroke_content3));
                tv_content4.setText(getString(R.string.heatstroke_content4));
                layout_content_bg.setBackgroundResource(R.drawable.iam_induction_training_content_bg);
                break;
            // Same four-line shape as case 0, with the frostbite strings.
            case 1:
                tv_hint.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_title.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content1.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content2.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content3.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content4.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_title.setText(getString(R.string.frostbite_title));
                tv_content1.setText(getString(R.string.frostbite_content1));
                tv_content2.setText(getString(R.string.frostbite_content2));
                tv_content3.setText(getString(R.string.frostbite_content3));
                tv_content4.setText(getString(R.string.frostbite_content4));
                layout_content_bg.setBackgroundResource(R.drawable.iam_induction_training_content_bg);

                break;

            // Case 2 is the first case with a fifth content line, so tv_content5 is coloured as
            // well as filled.
            case 2:
                tv_hint.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_title.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content1.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content2.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content3.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content4.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content5.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_title.setText(getString(R.string.drowning_title));
                tv_content1.setText(getString(R.string.drowning_content1));
                tv_content2.setText(getString(R.string.drowning_content2));
                tv_content3.setText(getString(R.string.drowning_content3));
                tv_content4.setText(getString(R.string.drowning_content4));
                tv_content5.setText(getString(R.string.drowning_content5));
                layout_content_bg.setBackgroundResource(R.drawable.iam_induction_training_content_bg);


                break;

            // Like case 2, this case fills all five content lines.
            case 3:
                tv_hint.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_title.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content1.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content2.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content3.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content4.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content5.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_title.setText(getString(R.string.scald_title));
                tv_content1.setText(getString(R.string.scald_content1));
                tv_content2.setText(getString(R.string.scald_content2));
                tv_content3.setText(getString(R.string.scald_content3));
                tv_content4.setText(getString(R.string.scald_content4));
                tv_content5.setText(getString(R.string.scald_content5));
                layout_content_bg.setBackgroundResource(R.drawable.iam_induction_training_content_bg);


                break;

            // Back to four content lines, so tv_content5 keeps its layout defaults.
            case 4:
                tv_hint.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_title.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content1.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content2.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content3.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content4.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_title.setText(getString(R.string.firecracker_injuries_title));
                tv_content1.setText(getString(R.string.firecracker_injuries_content1));
                tv_content2.setText(getString(R.string.firecracker_injuries_content2));
                tv_content3.setText(getString(R.string.firecracker_injuries_content3));
                tv_content4.setText(getString(R.string.firecracker_injuries_content4));
                layout_content_bg.setBackgroundResource(R.drawable.iam_induction_training_content_bg);


                break;
            // Last case of the first colour and background group.
            case 5:
                tv_hint.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_title.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content1.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content2.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content3.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_content4.setTextColor(getResources().getColor(R.color.communicate_bg_color));
                tv_title.setText(getString(R.string.electric_shock_title));
                tv_content1.setText(getString(R.string.electric_shock_content1));
                tv_content2.setText(getString(R.string.electric_shock_content2));
                tv_content3.setText(getString(R.string.electric_shock_content3));
                tv_content4.setText(getString(R.string.electric_shock_content4));
                layout_content_bg.setBackgroundResource(R.drawable.iam_induction_training_content_bg);


                break;
            // Cases 6 to 8 switch to heatstrike_bg_color for the text and the poisoning drawable
            // for the content block; each fills four content lines.
            case 6:
                tv_hint.setTextColor(getResources().getColor(R.color.heatstrike_bg_color));
                tv_title.setTextColor(getResources().getColor(R.color.heatstrike_bg_color));
                tv_content1.setTextColor(getResources().getColor(R.color.heatstrike_bg_color));
                tv_content2.setTextColor(getResources().getColor(R.color.heatstrike_bg_color));
                tv_content3.setTextColor(getResources().getColor(R.color.heatstrike_bg_color));
                tv_content4.setTextColor(getResources().getColor(R.color.heatstrike_bg_color));
                tv_title.setText(getString(R.string.alcoholism_title));
                tv_content1.setText(getString(R.string.alcoholism_content1));
                tv_content2.setText(getString(R.string.alcoholism_content2));
                tv_content3.setText(getString(R.string.alcoholism_content3));
                tv_content4.setText(getString(R.string.alcoholism_content4));
                layout_content_bg.setBackgroundResource(R.drawable.iam_poisoning_content_bg);

                break;
            // Same styling as case 6; only the gas_poisoning strings differ.
            case 7:
                tv_hint.setTextColor(getResources().getColor(R.color.heatstrike_bg_color));
                tv_title.setTextColor(getResources().getColor(R.color.heatstrike_bg_color));
                tv_content1.setTextColor(getResources().getColor(R.color.heatstrike_bg_color));
                tv_content2.setTextColor(getResources().getColor(R.color.heatstrike_bg_color));
                tv_content3.setTextColor(getResources().getColor(R.color.heatstrike_bg_color));
                tv_content4.setTextColor(getResources().getColor(R.color.heatstrike_bg_color));
                tv_title.setText(getString(R.string.gas_poisoning_title));
                tv_content1.setText(getString(R.string.gas_poisoning_content1));
                tv_content2.setText(getString(R.string.gas_poisoning_content2));
                tv_content3.setText(getString(R.string.gas_poisoning_content3));
                tv_content4.setText(getString(R.string.gas_poisoning_content4));
                layout_content_bg.setBackgroundResource(R.drawable.iam_poisoning_content_bg);

                break;

            // Same styling as cases 6 and 7, with the food_poisoning strings.
            case 8:
                tv_hint.setTextColor(getResources().getColor(R.color.heatstrike_bg_color));
                tv_title.setTextColor(getResources().getColor(R.color.heatstrike_bg_color));
                tv_content1.setTextColor(getResources().getColor(R.color.heatstrike_bg_color));
                tv_content2.setTextColor(getResources().getColor(R.color.heatstrike_bg_color));
                tv_content3.setTextColor(getResources().getColor(R.color.heatstrike_bg_color));
                tv_content4.setTextColor(getResources().getColor(R.color.heatstrike_bg_color));
                tv_title.setText(getString(R.string.food_poisoning_title));
                tv_content1.setText(getString(R.string.food_poisoning_content1));
                tv_content2.setText(getString(R.string.food_poisoning_content2));
                tv_content3.setText(getString(R.string.food_poisoning_content3));
                tv_content4.setText(getString(R.string.food_poisoning_content4));
                layout_content_bg.setBackgroundResource(R.drawable.iam_poisoning_content_bg);

                break;
        }
    }

    @Override
    protected String setToolBarTitle() {
        // The toolbar text is the same for all nine topics; the selected topic shows only in
        // tv_title.
        return "紧急手册";
    }

    @Override
    protected int setLayout() {
        // This layout must define every id looked up in onActivityStart, including tv_content5 and
        // layout_content_bg, even though most topics leave them unchanged.
        return R.layout.activity_heatstroke;
    }

    @Override
    protected int getOutAnimator() {
        // The slide_left_in / slide_right_out pair returned by these two hooks is the same in
        // every activity in this package.
        return R.anim.slide_right_out;
    }

    @Override
    protected int getInAnimator() {
        return R.anim.slide_left_in;
    }

    @Override
    protected int setcolor() {
        // Returns a colour resource id rather than a resolved colour value; every activity here
        // returns the same R.color.biaoti.
        return R.color.biaoti;
    }
}
