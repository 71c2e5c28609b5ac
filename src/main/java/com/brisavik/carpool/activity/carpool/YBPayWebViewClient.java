/*
 * WebView client for YBPayActivity that keeps every followed link inside the same WebView and
 * prints each finished page URL.
 */
package com.brisavik.carpool.activity.carpool;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class YBPayWebViewClient extends WebViewClient {

	final YBPayActivity activity;

	YBPayWebViewClient(YBPayActivity ybPayActivity) {
		super();
		activity = ybPayActivity;
	}

	public void onPageFinished(WebView webview, String s) {
		System.out.println(s);
		super.onPageFinished(webview, s);
	}

	public boolean shouldOverrideUrlLoading(WebView webview, String s) {
		// Loading the URL here and returning true tells the WebView the host handled it, so the
		// link is not passed to another app.
		webview.loadUrl(s);
		return true;
	}
}
