/*
 * Handles a dialog button on the search detail screen by opening the identity screen. The screen
 * opens unless the stored type is "01", in which case the click does nothing.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.DialogInterface;
import android.content.Intent;

import com.brisavik.carpool.activity.user.IdentityActivity;

class IdentityVerifyDialogClickListener implements DialogInterface.OnClickListener {
	final PassSearchDetailActivity activity;
	private final String type;

	IdentityVerifyDialogClickListener(PassSearchDetailActivity activity, String type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// type must be non-null, since equals is called on it; the button index is not checked.
		if (!type.equals("01")) {
			Intent intent = new Intent(activity.mContext, IdentityActivity.class);
			activity.startActivity(intent);
		}
	}
}
