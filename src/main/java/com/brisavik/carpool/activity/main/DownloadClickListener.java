/*
 * Handles the download button of the update prompt: closes the prompt and opens the progress
 * dialog, which itself starts the download thread.
 */
package com.brisavik.carpool.activity.main;

import android.content.DialogInterface;

class DownloadClickListener implements DialogInterface.OnClickListener {
	final UpdateChecker updater;

	DownloadClickListener(UpdateChecker updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		updater.showProgressDialog();
	}
}
