/*
 * Opens the dialer for the username of the activity's startItem, which is read at click time
 * rather than when the listener is built.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class PhoneClickListener2 implements View.OnClickListener {
	final StartActivity activity;

	PhoneClickListener2(StartActivity startActivity) {
		activity = startActivity;
	}

	public void onClick(View view) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.startItem.username)));
	}
}
