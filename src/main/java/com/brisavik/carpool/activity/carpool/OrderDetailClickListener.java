/*
 * Opens the order detail screen for one row. It does this by copying that row's order id, number
 * and boarding place into the screen's shared wayItem and sending wayItem as the extra.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.domain.LineOrderItem;

class OrderDetailClickListener implements View.OnClickListener {
	final PWayDetailActivity activity;
	private final LineOrderItem item;

	OrderDetailClickListener(PWayDetailActivity activity, LineOrderItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.mContext, POrderDetailActivity.class);
		// These fields are written onto the shared wayItem itself, so they stay set after the
		// click and are overwritten by the next row clicked.
		activity.wayItem.order_id = item.order_id;
		activity.wayItem.order_num = item.order_num;
		activity.wayItem.boarding_location = item.boarding_location;
		intent.putExtra("item", activity.wayItem);
		activity.startActivity(intent);
	}
}
