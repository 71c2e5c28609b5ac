/*
 * Delayed step of the cancel dialog: calls destroyClub on the listener's activity, then dismisses
 * the loading indicator shown before the delay.
 */
package com.brisavik.carpool.activity.find;

class ClubDialogCancelTask implements Runnable {
	final ClubDialogCancelListener dialogListener;

	ClubDialogCancelTask(ClubDialogCancelListener dialogListener) {
		super();
		this.dialogListener = dialogListener;
	}

	@Override
	public void run() {
		dialogListener.activity.destroyClub();
		dialogListener.activity.dialog.dismiss();
	}

}
