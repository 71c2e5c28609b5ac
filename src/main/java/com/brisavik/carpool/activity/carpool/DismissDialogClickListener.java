/*
 * Closes one fixed dialog when any view with this listener is clicked.
 */
package com.brisavik.carpool.activity.carpool;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	private final Dialog dialog;

	DismissDialogClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The clicked view is ignored; only the dialog given at construction is closed.
		dialog.dismiss();
	}
}
