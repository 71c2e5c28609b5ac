/*
 * Opens a chat with the user who placed a given line order, passing that user's nickname and id.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.activity.chat.ChatActivity;
import com.brisavik.carpool.domain.LineOrderItem;

class OrderChatClickListener implements View.OnClickListener {
	final PWayDetailActivity activity;
	private final LineOrderItem item;

	OrderChatClickListener(PWayDetailActivity activity, LineOrderItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.mContext, ChatActivity.class);
		// chat_name and friend_id are the keys ChatActivity is sent; both come from the order row,
		// not from the line.
		intent.putExtra("chat_name", item.nickname);
		intent.putExtra("friend_id", item.user_id);
		activity.startActivity(intent);
	}
}
