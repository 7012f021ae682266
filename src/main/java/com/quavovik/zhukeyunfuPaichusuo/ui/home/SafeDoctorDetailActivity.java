/*
 * Displays one article page in a WebView, loading the URL passed in the launching intent under the
 * extra "newsurl".
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;

public class SafeDoctorDetailActivity extends BaseActivity {
    private String TAG="SafeDoctorDetailActivity";

    @Override
    protected void onActivityStart() {
        //接收新闻的url,加载网页
        String url = getIntent().getStringExtra("newsurl");
        // The extra is read once at start, so a new URL needs a new launch of this activity.
        initview(url);
    }

    private void initview(String url) {
        WebView webView= (WebView) findViewById(R.id.safeDoctordetail);
        //让WebView加载web资源
        webView.loadUrl(url);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        WebViewClient mWebViewClient=new WebViewClient();
        //设置WebViewClient
        webView.setWebViewClient(mWebViewClient);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Single-column layout reflows the page content to fit the screen width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);//自适应大小
        settings.setTextSize(WebSettings.TextSize.NORMAL);//设置字体为普通大小，有利于展示
    }

    //设置toolbar的标题
    @Override
    protected String setToolBarTitle() {
        return "新闻详情";
    }


    /**
     * Layout, animations and title bar colour are supplied through BaseActivity hooks.
     */
    @Override
    protected int setLayout() {
        return R.layout.activity_safedoctordetail;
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
}
