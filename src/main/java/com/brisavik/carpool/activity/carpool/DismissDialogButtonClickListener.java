/*
 * Closes whichever dialog its button belongs to, ignoring which button was pressed.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.DialogInterface;

class DismissDialogButtonClickListener implements
		DialogInterface.OnClickListener {
	DismissDialogButtonClickListener() {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog comes from the callback, so one instance can serve any dialog.
		dialog.dismiss();
	}
}
