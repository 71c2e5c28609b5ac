/*
 * Opens CarNameActivity with a fixed flag value set on the intent, replacing any other flags; no
 * result is requested.
 */
package com.brisavik.carpool.releasePic;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.activity.me.CarNameActivity;

/** 车型监听 */
class PublishedCarNameListener implements View.OnClickListener {
	PublishedCarNameListener(PublishedActivity act) {
		activity = act;
	}

	final PublishedActivity activity;

	@Override
	public void onClick(View v) {
		Intent myintent = new Intent(activity, CarNameActivity.class);		
		myintent.setFlags(0x40000000);
		activity.startActivity(myintent);
	}
};
