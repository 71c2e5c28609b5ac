/*
 * When the user confirms the withdrawal dialog, it shows the activity's loading state and posts a
 * DelayedRefreshRunnable on a new Handler. The runnable runs after 1000 ms on the thread that
 * handled the click.
 */
package com.brisavik.carpool.activity.me;

import android.content.DialogInterface;
import android.os.Handler;

class AccountWithdrawalDialogListener implements DialogInterface.OnClickListener {

	final AccountWithdrawalActivity activity;

	AccountWithdrawalDialogListener(final AccountWithdrawalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		activity.dialog.showLoading();
		new Handler().postDelayed(new DelayedRefreshRunnable(this), 1000);
	}
}
