/*
 * Opens the dialer for the order item's username when the view is tapped; ACTION_DIAL fills in the
 * number but does not place the call.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brisavik.carpool.domain.LineOrderItem;

class PhoneClickListener implements View.OnClickListener {
	final PWayDetailActivity activity;
	private final LineOrderItem item;

	PhoneClickListener(PWayDetailActivity activity, LineOrderItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.username)));
	}
}
