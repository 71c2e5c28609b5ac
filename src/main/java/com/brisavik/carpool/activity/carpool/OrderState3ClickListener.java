/*
 * Asks CarWayDetailActivity to set the tapped order's status to "3", passing the row's order_id
 * and the activity's line_type; one listener is bound per order row.
 */
package com.brisavik.carpool.activity.carpool;

import android.view.View;

import com.brisavik.carpool.domain.LineOrderItem;

class OrderState3ClickListener implements View.OnClickListener {
	private final LineOrderItem item;
	final CarWayDetailActivity.WayOrderAdapter holder;

	OrderState3ClickListener(CarWayDetailActivity.WayOrderAdapter holder,
			LineOrderItem item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		holder.activity.updateOrderStatus(item.order_id,
				"3", holder.activity.item.line_type);
	}
}
