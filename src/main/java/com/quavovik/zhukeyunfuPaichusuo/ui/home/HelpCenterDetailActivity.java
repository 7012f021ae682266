/*
 * Shows a web page in an in-screen WebView. onActivityStart reads the URL and title from the
 * "loadurl" and "title" extras that HelpCenterActivity sets, then initview loads that URL and
 * applies the display settings. The toolbar title stays fixed.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.home;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.BaseActivity;

public class HelpCenterDetailActivity extends BaseActivity {
    private String mLoadurl;
    private String mTitle;
    private String TAG = HelpCenterDetailActivity.class.getSimpleName();

    @Override
    protected void onActivityStart() {
        Intent intent = getIntent();
        mLoadurl = intent.getStringExtra("loadurl");
        mTitle = intent.getStringExtra("title");
        initview();
    }

    private void initview() {
        WebView webView = (WebView) findViewById(R.id.webview);
        // When the previous screen had no data to pass, mLoadurl is null here.
        webView.loadUrl(mLoadurl);
        // With a plain WebViewClient set, links followed inside the page load in this WebView
        // instead of being handed to an external browser.
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        // The layout, overview-mode and text-size settings are applied after loadUrl has already
        // been called.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

    }


    @Override
    protected String setToolBarTitle() {
        return "帮助详情";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_helpcenter_detail;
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
