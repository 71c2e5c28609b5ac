/*
 * Opens CarpoolFriendDetailActivity for the tapped row of NearbyFriendActivity's list, passing
 * that row's NearCarpoolLineItem as the "item" extra.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.domain.NearCarpoolLineItem;

class NearbyFriendItemClickListener implements AdapterView.OnItemClickListener {
	final NearbyFriendActivity activity;

	NearbyFriendItemClickListener(NearbyFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long arg3) {
		// The cast requires the adapter to hold NearCarpoolLineItem rows.
		NearCarpoolLineItem item = (NearCarpoolLineItem) parent
				.getItemAtPosition(pos);
		Intent intent = new Intent(activity.mContext,
				CarpoolFriendDetailActivity.class);
		intent.putExtra("item", item);
		activity.startActivity(intent);
	}
}
