/*
 * Opens the ContextMenu activity for result with request code 3 when a chat image is long-pressed,
 * passing the row position and the IMAGE type ordinal as extras.
 */
package com.brisavik.carpool.engine;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.activity.chat.ContextMenu;
import com.brisavik.carpool.domain.MessageItem;

/**
 * 图片长点击效果
 */
class ImageLongClickListener implements View.OnLongClickListener {
	final ChatMessageAdapter adapter;
	private final int position;

	ImageLongClickListener(ChatMessageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public boolean onLongClick(View v) {
		adapter.activity.startActivityForResult(
				new Intent(adapter.activity, ContextMenu.class).putExtra("position", position).putExtra("type", MessageItem.Type.IMAGE.ordinal()),
				3);
		// Returning true consumes the long press, so the image's click listener does not also
		// fire.
		return true;
	}
}
