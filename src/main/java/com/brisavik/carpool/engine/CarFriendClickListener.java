/*
 * Click handler for a friend row's avatar in car-friend mode: each tap asks the adapter's
 * application object to open detail for the item's come_no and user_id.
 */
package com.brisavik.carpool.engine;

import android.view.View;

import com.brisavik.carpool.domain.FriendItem;

class CarFriendClickListener implements View.OnClickListener {
	
	final FriendListAdapter adapter;
	private final FriendItem item;
	
	CarFriendClickListener(FriendListAdapter adapter, FriendItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.app.goToDetail(adapter.context, item.come_no, item.user_id);
	}
}
