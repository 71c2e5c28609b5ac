/*
 * Cancel button handler for the modify-phone dialog that closes the dialog and leaves the screen
 * open.
 */
package com.brisavik.carpool;

import android.content.DialogInterface;

class PhoneCancelClickListener implements DialogInterface.OnClickListener {

	final ModifyPhoneActivity activity;
	PhoneCancelClickListener(ModifyPhoneActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
