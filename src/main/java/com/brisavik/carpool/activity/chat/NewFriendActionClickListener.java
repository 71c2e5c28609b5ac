/*
 * Click listener for a new-friend row's action button. It forwards the row position, the value
 * string, and that row's subtitle and add button to NewFriendActivity.addFriend.
 */
package com.brisavik.carpool.activity.chat;

import android.view.View;

class NewFriendActionClickListener implements View.OnClickListener {
	final NewFriendActivity.FriendListAdapter owner;
	private final int position;
	private final String value;
	private final NewFriendActivity.FriendListAdapter.ViewHolder2 holder;

	NewFriendActionClickListener(NewFriendActivity.FriendListAdapter f, int position2,
			String value2, NewFriendActivity.FriendListAdapter.ViewHolder2 holder2) {
		owner = f;
		position = position2;
		value = value2;
		holder = holder2;
	}

	public void onClick(View v) {
		// The holder is captured when the row is bound, so the call gets this row's views even if
		// list views are reused later.
		owner.activity.addFriend(position, value, holder.subtitle, holder.addButton);
	}
}
