/*
 * Click handler for the contact detail popup: it closes activity.mWindow and opens ReportActivity
 * for the shown contact, passing its user id and "num" "06".
 */
package com.brisavik.carpool.activity.chat;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.activity.find.ReportActivity;

class ReportClickListener implements View.OnClickListener {
	final ContactDetailActivity activity;

	ReportClickListener(ContactDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mWindow.dismiss();
		Intent intent = new Intent(activity.mContext, ReportActivity.class);
		intent.putExtra("user_id", activity.contact.user_id);
		intent.putExtra("", activity.contact.user_id);
		intent.putExtra("num", "06");
		activity.startActivity(intent);
	}
}
