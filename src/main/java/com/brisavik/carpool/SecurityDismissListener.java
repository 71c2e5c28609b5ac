/*
 * Dialog button handler for the account security screen that only dismisses the dialog it belongs
 * to.
 */
package com.brisavik.carpool;

import android.content.DialogInterface;

class SecurityDismissListener implements DialogInterface.OnClickListener {

	final AccountSecurityActivity activity;
	SecurityDismissListener(AccountSecurityActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
