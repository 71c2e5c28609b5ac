/*
 * Opens ImageBrowserActivity for a tapped chat image, passing the message's raw chat_content as
 * the "name" extra, without the URL rewrite and suffix used for the thumbnail.
 */
package com.brisavik.carpool.engine;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.activity.chat.ImageBrowserActivity;
import com.brisavik.carpool.domain.MessageItem;

/**
 * 点击查看大图
 */
class ImageClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	private final MessageItem item;

	ImageClickListener(ChatMessageAdapter adapter, MessageItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ImageBrowserActivity.class);
		intent.putExtra("name", item.getChat_content());
		adapter.context.startActivity(intent);
	}
}
