/*
 * Forwards WebView loading progress to YBPayActivity's window progress bar.
 */
package com.brisavik.carpool.activity.carpool;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class YBPayChromeClient extends WebChromeClient {
    final YBPayActivity activity;

    YBPayChromeClient(YBPayActivity ybPayActivity) {
        super();
        activity = ybPayActivity;
    }

    public void onProgressChanged(WebView webview, int i) {
        super.onProgressChanged(webview, i);
        // WebView reports 0 to 100 while Activity.setProgress takes 0 to 10000, so the value is
        // scaled by 100, e.g. 45 becomes 4500.
        activity.setProgress(i * 100);
    }
}
