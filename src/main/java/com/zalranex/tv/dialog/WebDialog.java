/*
 * Opens a URL in a web view inside a dialog that takes input and shows itself from the
 * constructor. Back steps through the page history before closing, and onStop destroys the web
 * view.
 */
package com.zalranex.tv.dialog;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebViewClient;
import com.zalranex.tv.utils.Manager;
import com.zalranex.tv.utils.X5WebView;

/**
 * 全屏打开落地页的弹窗，创建后立即显示
 */
public class WebDialog extends TvbDialog {
	private X5WebView webView;

	public WebDialog(Manager manager, String url) {
		super(manager);
		// webView is assigned after super(), so the constructor-time setupContent sees a null
		// layout() and the content is installed in onCreate.
		webView = new X5WebView(getContext(), null);
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// 页面里的链接在本WebView中打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		show();
	}

	@Override
	public void setContent() {
		webView.requestFocus();
	}

	@Override
	public View layout() {
		return webView;
	}

	/**
	 * 落地页要能操作
	 */
	@Override
	protected boolean isInterceptInput() {
		return true;
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			dismiss();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 关闭后释放页面（停止声音、视频）
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
	}
}
