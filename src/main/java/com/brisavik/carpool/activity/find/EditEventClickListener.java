/*
 * Click handler that opens UpdateEventActivity for one event: it passes the serializable event
 * item under "info" plus the hosting activity's id, and starts the screen from the activity held
 * by the response handler.
 */
package com.brisavik.carpool.activity.find;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.domain.OrganizeInfoItem;

class EditEventClickListener implements View.OnClickListener {
	private final OrganizeInfoItem item;
	final EventInfoResponseHandler owner;

	EditEventClickListener(EventInfoResponseHandler eventinforesponsehandler,
			OrganizeInfoItem organizeinfoitem) {
		owner = eventinforesponsehandler;
		item = organizeinfoitem;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, UpdateEventActivity.class);
		intent.putExtra("info", item);
		intent.putExtra("", owner.activity.id);
		owner.activity.startActivity(intent);
	}
}
