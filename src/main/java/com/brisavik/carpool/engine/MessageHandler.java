/*
 * Refreshes the chat list when it receives a message whose what is 0; any other what value leaves
 * the adapter unchanged.
 */
package com.brisavik.carpool.engine;

import android.os.Handler;
import android.os.Message;

/**
 * 处理各种数据的handler
 */
class MessageHandler extends Handler {
	final ChatMessageAdapter adapter;

	MessageHandler(ChatMessageAdapter adapter) { this.adapter = adapter; }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				notifyAdapter();
				break;
			case 2:
				int duration = msg.arg1;
				break;
		}
	};
	private void notifyAdapter(){
		adapter.notifyDataSetChanged();
	}
}
