/*
 * Opens the ContextMenu activity for result with request code 3 when a location snapshot is
 * long-pressed, passing the row position and the LOCATION type ordinal as extras.
 */
package com.brisavik.carpool.engine;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.activity.chat.ContextMenu;
import com.brisavik.carpool.domain.MessageItem;

/**
 * 位置信息长点击效果
 */
class LocationLongClickListener implements View.OnLongClickListener {
	final ChatMessageAdapter adapter;
	private final int position;

	LocationLongClickListener(ChatMessageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public boolean onLongClick(View v) {
		adapter.activity.startActivityForResult(
				new Intent(adapter.activity, ContextMenu.class).putExtra("position", position).putExtra("type", MessageItem.Type.LOCATION.ordinal()),
				3);
		// Returning true consumes the long press, so LookMapListener does not also fire.
		return true;
	}
}
