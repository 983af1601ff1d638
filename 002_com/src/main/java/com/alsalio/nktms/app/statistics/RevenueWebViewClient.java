/*
 * Lets the default WebViewClient handle the finished page first, then tells RevenueCollectActivity
 * to close its progress dialog for every page that finishes loading.
 */
package com.alsalio.nktms.app.statistics;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面加载完关掉加载框
 */
class RevenueWebViewClient extends WebViewClient {
    private final RevenueCollectActivity activity;

    RevenueWebViewClient(RevenueCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.dismissProgress();
    }
}
