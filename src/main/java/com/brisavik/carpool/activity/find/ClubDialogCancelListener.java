/*
 * Dialog button handler that shows the club screen's loading indicator, then posts
 * ClubDialogCancelTask to run one second later on this thread's Looper.
 */
package com.brisavik.carpool.activity.find;

import android.content.DialogInterface;
import android.os.Handler;

class ClubDialogCancelListener implements DialogInterface.OnClickListener {
	final  ClubDetailActivity activity;

	ClubDialogCancelListener(ClubDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dialog.showLoading();
		Handler handler = new Handler();
		handler.postDelayed(new ClubDialogCancelTask(this), 1000);
	}

}
