/*
 * Handles the cancel button of the download progress dialog by closing the dialog and raising the
 * flag that the download loop polls.
 */
package com.brisavik.carpool.activity.main;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {
	final UpdateChecker updater;

	CancelDownloadListener(UpdateChecker updater) {
		this.updater = updater;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// DownloadRunnable checks this after each chunk it writes, and the loop then exits without
		// asking for installation.
		updater.cancelled = true;
	}
}
