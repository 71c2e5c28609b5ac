/*
 * Dialog button handler for the about-app screen that only closes the dialog whose button was
 * pressed.
 */
package com.brisavik.carpool;

import android.content.DialogInterface;

class AboutCancelListener implements DialogInterface.OnClickListener {

	final  AboutAppActivity activity;

	AboutCancelListener(AboutAppActivity app){
		activity=app;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		 dialog.dismiss();
	}

	
}
