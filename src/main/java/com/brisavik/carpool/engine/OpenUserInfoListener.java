/*
 * Opens MyInforActivity, with no extras, when the avatar on one of the user's own sent messages is
 * tapped, using the adapter's context.
 */
package com.brisavik.carpool.engine;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.activity.me.MyInforActivity;

/**
 * 用户发送消息的头像点击事件 打开个人信息界面
 */
class OpenUserInfoListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;

	OpenUserInfoListener(ChatMessageAdapter adapter) { this.adapter = adapter; }

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, MyInforActivity.class);
		adapter.context.startActivity(intent);
	}
}
