package com.dl.easyPhoto.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dl.easyPhoto.R;
import com.dl.easyPhoto.base.BaseActivity;

/**
 * 网页
 * Shows the "url" extra under the "title" extra. Links open inside the page rather than in a
 * browser.
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;
    private String url;
    private String title;

    @Override
    protected void init() {
        super.init();
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        setTitle(title);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        webView.loadUrl(url);
    }
}
