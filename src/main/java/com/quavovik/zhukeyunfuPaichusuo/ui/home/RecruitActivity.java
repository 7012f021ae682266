/*
 * Shows a grid of recruitment-site tiles and opens the matching job website in an outside app when
 * one is tapped. The activity is its own click listener, so each tile is wired to the single
 * onClick handler, which picks the address by view id. Only the title, layout, colour and slide
 * animations are set here; nothing is sent to the server.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;

public class RecruitActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RecruitActivity";
    /**
     * One tile per job site; each is registered with this activity as its click listener in
     * initView.
     */
    ImageView iv_recruit_sanjian;
    ImageView iv_recruit_qiancheng;
    ImageView iv_recruit_zhilian;
    ImageView iv_recruit_58;
    ImageView iv_recruit_liepin;
    ImageView iv_recruit_rencai;
    ImageView iv_recruit_ganji;
    ImageView iv_recruit_lagou;

    @Override
    protected void onActivityStart() {
        initView();
    }

    @Override
    protected String setToolBarTitle() {
        return "招聘";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_recruit;
    }

    /**
     * Each tile must be found and given the listener here, or taps on it do nothing.
     */
    private void initView() {
        iv_recruit_sanjian = (ImageView) findViewById(R.id.iv_recruit_sanjian);
        iv_recruit_sanjian.setOnClickListener(this);
        iv_recruit_qiancheng = (ImageView) findViewById(R.id.iv_recruit_qiancheng);
        iv_recruit_qiancheng.setOnClickListener(this);
        iv_recruit_zhilian = (ImageView) findViewById(R.id.iv_recruit_zhilian);
        iv_recruit_zhilian.setOnClickListener(this);
        iv_recruit_58 = (ImageView) findViewById(R.id.iv_recruit_58);
        iv_recruit_58.setOnClickListener(this);
        iv_recruit_liepin = (ImageView) findViewById(R.id.iv_recruit_liepin);
        iv_recruit_liepin.setOnClickListener(this);
        iv_recruit_rencai = (ImageView) findViewById(R.id.iv_recruit_rencai);
        iv_recruit_rencai.setOnClickListener(this);
        iv_recruit_ganji = (ImageView) findViewById(R.id.iv_recruit_ganji);
        iv_recruit_ganji.setOnClickListener(this);
        iv_recruit_lagou = (ImageView) findViewById(R.id.iv_recruit_lagou);
        iv_recruit_lagou.setOnClickListener(this);
    }

    @Override
    protected int getOutAnimator() {
        return R.anim.slide_right_out;
    }

    @Override
    protected int getInAnimator() {
        return R.anim.slide_left_in;
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    @Override
    public void onClick(View v) {
        // Stays null for any view id not listed below, so the check after the switch skips
        // starting an activity for unknown views.
        Uri uri = null;
        switch (v.getId()) {
            case R.id.iv_recruit_sanjian:
                uri = Uri.parse("http://www.jobs-portal.example/List.aspx?ID=155");
                break;
            case R.id.iv_recruit_qiancheng:
                uri = Uri.parse("http://www.51job.com");
                break;
            case R.id.iv_recruit_zhilian:
                uri = Uri.parse("http://ts.zhaopin.com/jump/index_new.html?sid=121113803&site=pzzhubiaoti1");
                break;
            case R.id.iv_recruit_58:
                uri = Uri.parse("http://sz.58.com/job.shtml");
                break;
            case R.id.iv_recruit_liepin:
                uri = Uri.parse("https://www.liepin.com/event/landingpage/search_salary/?mscid=t_d_028");
                break;
            case R.id.iv_recruit_rencai:
                uri = Uri.parse("http://www.cjol.com");
                break;
            case R.id.iv_recruit_ganji:
                uri = Uri.parse("http://www.ganji.com/zhaopin");
                break;
            case R.id.iv_recruit_lagou:
                uri = Uri.parse("https://www.lagou.com");
                break;
            default:
        }
        if (uri != null) {
            // ACTION_VIEW with an http or https Uri hands the page to whatever app the system
            // picks to show web links, usually a browser.
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
    }
}
