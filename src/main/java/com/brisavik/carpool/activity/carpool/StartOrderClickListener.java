/*
 * Dialog button in StartActivity that calls updateOrderStatus for activity.item's order_id with an
 * empty status string, then dismisses the dialog.
 */
package com.brisavik.carpool.activity.carpool;

import android.app.Dialog;
import android.view.View;

class StartOrderClickListener implements android.view.View.OnClickListener {
	final StartActivity activity;

	private final Dialog dialog;

	StartOrderClickListener(StartActivity startActivity, Dialog shownDialog) {
		super();
		activity = startActivity;
		dialog = shownDialog;
	}

	public void onClick(View view) {
		activity.updateOrderStatus(activity.item.order_id, "");
		dialog.dismiss();
	}
}
