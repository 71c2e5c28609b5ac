/*
 * Delayed step of the OK dialog: calls deleteMember on the listener's activity, then dismisses the
 * loading indicator shown before the delay.
 */
package com.brisavik.carpool.activity.find;

class ClubDialogOkTask implements Runnable {
	final ClubDialogOkListener dialogListener;

	ClubDialogOkTask(ClubDialogOkListener dialogListener) {
		super();
		this.dialogListener = dialogListener;
	}

	@Override
	public void run() {
		dialogListener.activity.deleteMember();
		dialogListener.activity.dialog.dismiss();
	}

}
