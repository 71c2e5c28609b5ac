/*
 * Starts an update for the order that the detail screen is currently showing.
 */
package com.brisavik.carpool.activity.carpool;

import android.view.View;

class CarOrderUpdateClickListener implements View.OnClickListener {
	final CarOrderDetailActivity activity;

	CarOrderUpdateClickListener(CarOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The order id is read from activity.item at click time, so a later change to item is
		// picked up.
		activity.update(activity.item.order_id);
	}
}
