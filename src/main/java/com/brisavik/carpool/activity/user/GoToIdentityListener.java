/*
 * Dialog button listener that closes the login and registration screens through their static
 * instances, opens IdentityActivity, and then finishes this Register2Activity.
 */
package com.brisavik.carpool.activity.user;

import android.content.DialogInterface;
import android.content.Intent;

class GoToIdentityListener implements DialogInterface.OnClickListener {
	
	final Register2Activity activity;
	
	GoToIdentityListener(Register2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LoginActivity.instance.finish();
		RegisterActivity.instance.finish();
		Intent loginIntent = new Intent(activity.mContext,	IdentityActivity.class);
		activity.startActivity(loginIntent);
		activity.finish();
	}
}
