/*
 * Dialog button listener that finishes the login and registration screens through their static
 * instance fields, starts MainActivity, and finally finishes the Register2Activity that owns it.
 */
package com.brisavik.carpool.activity.user;

import android.content.DialogInterface;
import android.content.Intent;

import com.brisavik.carpool.activity.main.MainActivity;

class GoToMainListener implements DialogInterface.OnClickListener {
	
	final Register2Activity activity;
	
	GoToMainListener(Register2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LoginActivity.instance.finish();
		RegisterActivity.instance.finish();
		Intent loginIntent = new Intent(activity.mContext, MainActivity.class);
		activity.startActivity(loginIntent);
		activity.finish();
	}
}
