/*
 * Opens the phone dialer with a passenger's number when a row in the route detail list is tapped.
 * The number is the order item's username, and ACTION_DIAL only fills it in, leaving the call to
 * the user.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brisavik.carpool.domain.LineOrderItem;

class CallPassengerClickListener implements View.OnClickListener {
	private final LineOrderItem item;
	final CarWayDetailActivity.WayOrderAdapter holder;

	CallPassengerClickListener(CarWayDetailActivity.WayOrderAdapter holder, LineOrderItem item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		holder.activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.username)));
	}
}
