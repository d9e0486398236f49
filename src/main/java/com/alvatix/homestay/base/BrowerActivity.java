/*
 * Shows a full-screen WebView with JavaScript enabled, titled and loaded from the intent extras;
 * the back key first steps back through the page history before closing.
 */
package com.alvatix.homestay.base;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web page screen; extras "title" and "url".
 */
public class BrowerActivity extends ActionBarBaseActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load inside this WebView rather than opening in
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        // The View overload is used, so the ButterKnife binding in the base class does not run.
        setContentView(mWebView);
        Bundle extras = getIntent().getExtras();
        setBackMode("返回", extras.getString("title"));
        mWebView.loadUrl(extras.getString("url"));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy releases the activity.
        mWebView.destroy();
        super.onDestroy();
    }
}
