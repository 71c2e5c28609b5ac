/*
 * Cancel button handler for the account security dialogs that only closes the dialog.
 */
package com.brisavik.carpool;

import android.content.DialogInterface;

class SecurityCancelListener implements DialogInterface.OnClickListener {

	final AccountSecurityActivity activity;

	SecurityCancelListener(AccountSecurityActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		 dialog.dismiss();
	}
}
