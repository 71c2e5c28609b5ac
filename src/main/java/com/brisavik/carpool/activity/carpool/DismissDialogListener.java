/*
 * Click listener that dismisses the Dialog passed to its constructor whenever the attached view is
 * clicked, holding a CarOrderDetailActivity reference alongside.
 */
package com.brisavik.carpool.activity.carpool;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final CarOrderDetailActivity activity;
	private final Dialog dialog;

	DismissDialogListener(CarOrderDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
