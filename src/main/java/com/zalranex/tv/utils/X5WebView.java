/*
 * An X5 WebView that has JavaScript enabled from construction. setWebLoadlisetn() installs a
 * WebViewClient that maps page events onto a WebLoadlistener. Each call replaces the client, so
 * only the latest listener receives events. With a null listener, pages still load but nothing is
 * reported.
 */
package com.zalranex.tv.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zalranex.tv.ad.iface.WebLoadlistener;

/**
 * 广告用的X5 WebView，加载结果通过WebLoadlistener回调
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * 设置加载监听（完成、出错、跳转）
     */
    public void setWebLoadlisetn(final WebLoadlistener l) {
        getSettings().setJavaScriptEnabled(true);
        // A new anonymous client is created on each call, and the earlier client and its listener
        // are dropped.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Fires for each finished page load, so links followed inside the view call
                // finished() again.
                if (l != null) {
                    l.finished();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (l != null) {
                    l.error();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                // 不调super：它会再转给上面的旧接口，error()就回调两次了。
                // 只关心主页面的错误，子资源失败不算
                if (l != null && request != null && request.isForMainFrame()) {
                    l.error();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (l != null) {
                    // The listener is only notified; whatever it does has no effect on the return
                    // value.
                    l.shouldOverrideUrlLoading(view, url);
                }
                // 交给WebView自己加载
                return false;
            }
        });
    }
}
