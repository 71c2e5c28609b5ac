/*
 * Sets one order's status to "2", passing along the line type of the screen's current line.
 */
package com.brisavik.carpool.activity.carpool;

import android.view.View;

import com.brisavik.carpool.domain.LineOrderItem;

class OrderCancelClickListener implements View.OnClickListener {
	final PWayDetailActivity activity;
	private final LineOrderItem item;

	OrderCancelClickListener(PWayDetailActivity activity, LineOrderItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The order id comes from the row's item, while line_type comes from the shared wayItem.
		activity.updateOrderStatus(item.order_id, "2", activity.wayItem.line_type);
	}
}
