/*
 * Uses a bare ImageView as the whole layout and closes when it is tapped.
 */
package com.brisavik.carpool.releasePic;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.util.BaseActivity;

/** 全屏查看一张图片（"images" 为图片地址），点击关闭 */
public class SpaceImageDetailActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		setContentView(image);
		// A missing extra gives a null URI, so the chat head placeholder stays shown, as it does
		// while loading and after a failure.
		PhotoLoader.displayImage(getIntent().getStringExtra("images"), image, R.drawable.ic_chat_head);
		image.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
