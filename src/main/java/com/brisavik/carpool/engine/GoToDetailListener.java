/*
 * Opens the detail screen for a received message's sender through the application's goToDetail. It
 * uses come_no in group chat or the adapter's chatNo in single chat, always with the adapter's
 * userType.
 */
package com.brisavik.carpool.engine;

import android.view.View;

import com.brisavik.carpool.domain.MessageItem;

/**
 * 去详情的listener
 */
class GoToDetailListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	private final MessageItem item;

	GoToDetailListener(ChatMessageAdapter adapter, MessageItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	@Override
	public void onClick(View v) {
		// 点击头像跳到发送者详情（聊天）
		if (item.chat_type == MessageItem.ChatType.GroupChat) {
			adapter.app.goToDetail(adapter.context, item.come_no,
					adapter.userType);
		} else {
			adapter.app.goToDetail(adapter.context, adapter.chatNo, adapter.userType);
		}
	}
}
