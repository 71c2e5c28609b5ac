/*
 * Closes the "already latest" dialog that UpdateResponseHandler shows when a manual check finds no
 * newer version; nothing else changes.
 */
package com.brisavik.carpool.activity.main;

import android.content.DialogInterface;

class ConfirmDismissListener implements DialogInterface.OnClickListener {

	final UpdateResponseHandler responseHandler;

	ConfirmDismissListener(UpdateResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
