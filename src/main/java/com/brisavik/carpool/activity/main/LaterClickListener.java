/*
 * Handles the "later" button of the update prompt by only closing it, so no download starts and no
 * checker state changes.
 */
package com.brisavik.carpool.activity.main;

import android.content.DialogInterface;

class LaterClickListener implements DialogInterface.OnClickListener {

	final UpdateChecker updater;

	LaterClickListener(UpdateChecker updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
