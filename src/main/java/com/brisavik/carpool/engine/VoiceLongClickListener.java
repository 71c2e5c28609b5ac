/*
 * Opens the ContextMenu activity for result with request code 3 when a voice message is
 * long-pressed, passing the row position and the VOICE type ordinal as extras.
 */
package com.brisavik.carpool.engine;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.activity.chat.ContextMenu;
import com.brisavik.carpool.domain.MessageItem;

/**
 * 语音长点击功能
 */
class VoiceLongClickListener implements View.OnLongClickListener {
	final ChatMessageAdapter adapter;
	private final int position;

	VoiceLongClickListener(ChatMessageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public boolean onLongClick(View v) {
		adapter.activity.startActivityForResult(
				new Intent(adapter.activity, ContextMenu.class).putExtra("position", position).putExtra("type", MessageItem.Type.VOICE.ordinal()),
				3);
		// Returning true consumes the long press, so the play click listener does not also fire.
		return true;
	}
}
