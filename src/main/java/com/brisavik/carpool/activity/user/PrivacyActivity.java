/*
 * Shows the terms and privacy text. onCreate sets the title, reads the "type" extra from the
 * starting intent and posts it to the terms endpoint. TermsResponseHandler receives the reply, and
 * the back image finishes the activity.
 */
package com.brisavik.carpool.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @Title: PrivacyActivity.java
 * @Package com.brisavik.carpool.activity.user
 * @Description: 使用条款和隐私政策
 */
public class PrivacyActivity extends BaseActivity{
	
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	
	/**
	 * Unlike the other views this field is package-private, so other classes in this package can
	 * reach it.
	 */
	@ViewInject(id = R.id.tv_privacy_item)
	TextView tv_content;
	
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;
	
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
		mContext = this;
			
		tv_title.setText("使用条款");
		
		Intent intent = getIntent();
		// The type comes from the caller; RegisterActivity sends "00". It is posted unchanged.
		String type = intent.getStringExtra("type");
		
		loadTerms(type);
	}
	
	private void loadTerms(String type) {
		String url = "http://api.host.example/Carpool/appLogin/termsOfcontents.do";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("type", type);
		client.post(url, params, new TermsResponseHandler(this));
	}
	
	/**
	 * Only the back image is bound to onClick, so no view id check is needed.
	 */
	public void onClick(View v) {
		finish();
	}
	
}
