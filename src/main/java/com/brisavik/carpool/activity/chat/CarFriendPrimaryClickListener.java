/*
 * Click listener that calls CarFriendDetailActivity.requestReportFriend for any click, ignoring
 * which view fired.
 */
package com.brisavik.carpool.activity.chat;

import android.view.View;

class CarFriendPrimaryClickListener implements View.OnClickListener {
	final CarFriendDetailActivity activity;

	CarFriendPrimaryClickListener(CarFriendDetailActivity c) {
		activity = c;
	}

	@Override
	public void onClick(View v) {
		activity.requestReportFriend();
	}
}
