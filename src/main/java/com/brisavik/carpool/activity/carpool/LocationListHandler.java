/*
 * For any message it receives, hands ChoosePlaceActivity's current locationList to the adapter as
 * old places, ignoring the message contents.
 */
package com.brisavik.carpool.activity.carpool;

import android.os.Handler;
import android.os.Message;

class LocationListHandler extends Handler {
	final ChoosePlaceActivity activity;

	LocationListHandler(ChoosePlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.adapter.setOldPlaces(activity.locationList); // 填充适配器
	}
}
