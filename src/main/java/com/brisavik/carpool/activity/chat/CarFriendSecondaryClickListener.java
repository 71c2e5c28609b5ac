/*
 * Click listener that calls CarFriendDetailActivity.requestDeleteFriend for any click, ignoring
 * which view fired.
 */
package com.brisavik.carpool.activity.chat;

import android.view.View;

class CarFriendSecondaryClickListener implements View.OnClickListener {
	final CarFriendDetailActivity activity;

	CarFriendSecondaryClickListener(CarFriendDetailActivity c) {
		activity = c;
	}

	@Override
	public void onClick(View v) {
		activity.requestDeleteFriend();
	}
}
