/*
 * Opens ChatActivity with the passenger of one order row in CarWayDetailActivity's order adapter,
 * passing the passenger's nickname as "chat_name" and user_id as "friend_id".
 */
package com.brisavik.carpool.activity.carpool;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.activity.chat.ChatActivity;
import com.brisavik.carpool.domain.LineOrderItem;

class ChatWithPassengerClickListener implements View.OnClickListener {
	private final LineOrderItem item;
	final CarWayDetailActivity.WayOrderAdapter holder;

	ChatWithPassengerClickListener(CarWayDetailActivity.WayOrderAdapter holder,
			LineOrderItem item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The adapter's activity supplies both the context and the startActivity call.
		Intent intent = new Intent(holder.activity.mContext,
				ChatActivity.class);
		intent.putExtra("chat_name", item.nickname);
		intent.putExtra("friend_id", item.user_id);
		holder.activity.startActivity(intent);
	}
}
