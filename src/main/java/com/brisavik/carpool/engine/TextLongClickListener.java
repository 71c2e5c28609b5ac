/*
 * Opens the ContextMenu activity for result with request code 3 when a text message is
 * long-pressed, passing the row position and the TXT type ordinal as extras.
 */
package com.brisavik.carpool.engine;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.activity.chat.ContextMenu;
import com.brisavik.carpool.domain.MessageItem;

/**
 * 长点击效果
 */
class TextLongClickListener implements View.OnLongClickListener {
	final ChatMessageAdapter adapter;
	private final int position;

	TextLongClickListener(ChatMessageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public boolean onLongClick(View v) {
		adapter.activity.startActivityForResult(
				new Intent(adapter.activity, ContextMenu.class).putExtra("position", position).putExtra("type", MessageItem.Type.TXT.ordinal()),
				3);
		// Returning true marks the long press as handled, so no click follows it.
		return true;
	}
}
