/*
 * Shows one of two fixed text pages in a titled screen, choosing the page from the integer extra
 * "come" that AboutAppActivity sends; the back arrow finishes the activity.
 */
package com.brisavik.carpool;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.util.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * about
 * 
 */

public class AboutActivity extends BaseActivity {
	@ViewInject(id = R.id.activity_about_tv_text)
	private TextView tv_text;
	/* title */
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	/* back */
	@ViewInject(id = R.id.title_back, click = "onClick")
	private ImageView bt_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		Bundle bundle = getIntent().getExtras();	
		// Value 0 fills in the about-us title and text, and 1 the terms of use; any other value
		// leaves both views with their layout text.
		switch (bundle.getInt("come")) {
		case 0://about us
			tv_title.setText(getString(R.string.about_us_str));
			tv_text.setText(getString(R.string.about_us_content_str));
			break;
		case 1://terms of use
			tv_title.setText(getString(R.string.terms_str));
			tv_text.setText(getString(R.string.terms_content_str));
			break;
		}
		
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		}
	}
}
