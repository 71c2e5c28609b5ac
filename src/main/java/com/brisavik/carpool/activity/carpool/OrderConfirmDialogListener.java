/*
 * Dialog button listener that calls OrderConfirmActivity.submitOrder on any click, whichever
 * button value it receives.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.DialogInterface;

class OrderConfirmDialogListener implements DialogInterface.OnClickListener {
	final OrderConfirmActivity activity;

	OrderConfirmDialogListener(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.submitOrder();
	}

}
