/*
 * Click listener for a new-friend row. It opens that contact's detail through the application's
 * goToDetail, using the come_no and user_id of the item captured at bind time.
 */
package com.brisavik.carpool.activity.chat;

import android.view.View;

import com.brisavik.carpool.domain.ContactItem;

class NewFriendItemClickListener implements View.OnClickListener {
	final NewFriendActivity.FriendListAdapter owner;
	private final ContactItem item;

	NewFriendItemClickListener(NewFriendActivity.FriendListAdapter f, ContactItem item2) {
		owner = f;

		item = item2;
	}

	public void onClick(View v) {
		owner.activity.mApplication.goToDetail(owner.activity.mContext, item.come_no, item.user_id);
	}
}
