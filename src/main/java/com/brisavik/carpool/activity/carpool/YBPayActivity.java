/*
 * Shows a web page in a WebView with JavaScript enabled, loaded from the "url" extra. The "number"
 * extra picks the title: "00" titles it as a UnionPay top-up and finishes the open
 * AccountPayActivity instance, "04" as the official release channel, and anything else as a
 * feature introduction. Page events go to YBPayChromeClient and YBPayWebViewClient, and the back
 * arrow finishes the screen.
 */
package com.brisavik.carpool.activity.carpool;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.me.AccountPayActivity;
import com.brisavik.carpool.util.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class YBPayActivity extends BaseActivity {
	@ViewInject(id = R.id.webview)
	private WebView mView;
	/* webview显示地址和编号 */
	private String url, number;

	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView title_back;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second);
		Intent getIntent = getIntent();
		number = getIntent.getStringExtra("number");
		// The "number" extra must be present, and for "00" AccountPayActivity.instance must be
		// non-null, or these calls throw.
		if (number.equals("00")) {
			tv_title.setText("银联充值");
			AccountPayActivity.instance.finish();
		} else if (number.equals("04")) {
			tv_title.setText("官方发布渠道");
		} else {
			tv_title.setText("功能介绍");
		}

		url = getIntent.getStringExtra("url");
		// 支持javascript
		mView.getSettings().setJavaScriptEnabled(true);
		mView.requestFocus();
		mView.loadUrl(url);
		mView.setWebChromeClient(new YBPayChromeClient(this));
		mView.setWebViewClient(new YBPayWebViewClient(this));
	}

	public void onClick(View v) {
		if (v.getId() == R.id.title_back) {
			this.finish();
		}
	}
}
