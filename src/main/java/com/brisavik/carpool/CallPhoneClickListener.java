/*
 * Dialog button handler that calls a fixed number with ACTION_CALL, which dials at once without
 * opening the dialer and so needs the CALL_PHONE permission, then closes the dialog.
 */
package com.brisavik.carpool;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallPhoneClickListener implements DialogInterface.OnClickListener {

	final AboutAppActivity activity;
	CallPhoneClickListener(AboutAppActivity app){
		activity=app;
	}	
	@Override
	public void onClick(DialogInterface dialog, int which) {//直接拨打电话
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "0000-00000000"));
		activity.startActivity(intent);
		dialog.dismiss();
	}


}
