/*
 * Sets the shown order's status to "5", then leaves the order detail screen for the all-passengers
 * list.
 */
package com.brisavik.carpool.activity.carpool;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class OrderAllPassengersClickListener implements View.OnClickListener {
	final POrderDetailActivity activity;
	private final Dialog dialog;

	OrderAllPassengersClickListener(POrderDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The request is started before the dialog is dismissed and the screen is finished, so the
		// order id is still read from a live item.
		activity.updateOrderStatus(activity.item.order_id, "5");// 更新订单状态
		dialog.dismiss();
		Intent intent = new Intent(activity.mContext, PassengerInforActivity.class);
		// The extra "type" set to "all" selects the all-passengers view on the next screen.
		intent.putExtra("type", "all");
		activity.startActivity(intent);
		activity.finish();
	}
}
