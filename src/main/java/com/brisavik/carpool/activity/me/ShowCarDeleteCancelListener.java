/*
 * Negative-button listener for the my-car delete dialog built by ShowCarDeleteClickListener.
 * Pressing it only dismisses the dialog, so nothing is deleted.
 */
package com.brisavik.carpool.activity.me;

import android.content.DialogInterface;

class ShowCarDeleteCancelListener implements android.content.DialogInterface.OnClickListener {
	final ShowCarDeleteClickListener parent;
	ShowCarDeleteCancelListener(ShowCarDeleteClickListener showCarDeleteClickListener) {
		this.parent = showCarDeleteClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
