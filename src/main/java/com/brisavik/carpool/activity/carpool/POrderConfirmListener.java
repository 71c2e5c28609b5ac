/*
 * Click listener that calls POrderDetailActivity.updateOrderStatus with the current item's
 * order_id and status "3", then dismisses the dialog passed to its constructor.
 */
package com.brisavik.carpool.activity.carpool;

import android.app.Dialog;
import android.view.View;

class POrderConfirmListener implements View.OnClickListener {
	final POrderDetailActivity activity;
	private final Dialog dialog;

	POrderConfirmListener(POrderDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		POrderDetailActivity p_order_detail_activity = this.activity;
		p_order_detail_activity.updateOrderStatus(this.activity.item.order_id, "3");
		this.dialog.dismiss();
	}
}
