/*
 * Turns download-thread messages into UI work on the looper it was bound to: 1 refreshes the
 * progress bar, 2 installs the package, and any other code is ignored.
 */
package com.brisavik.carpool.activity.main;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	
	final UpdateChecker updater;

	UpdateHandler(UpdateChecker updater) {
		this.updater = updater;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			updater.progressBar.setProgress(updater.progress);
			break;
		case 2:
			updater.installApk();
			break;
		}
	}

}
