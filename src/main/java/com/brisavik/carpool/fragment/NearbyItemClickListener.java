/*
 * Opens the passenger search detail screen for a tapped nearby row, passing the matching
 * SearchLineItem and the fragment's isPassenger flag.
 */
package com.brisavik.carpool.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.activity.carpool.PassSearchDetailActivity;
import com.brisavik.carpool.domain.SearchLineItem;

class NearbyItemClickListener implements AdapterView.OnItemClickListener {
	final NearbyWayFragment fragment;

	NearbyItemClickListener(NearbyWayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// List positions run one ahead of the rows shown (uniqueItems), so position 1 maps to index 0.
		SearchLineItem item = (SearchLineItem) fragment.uniqueItems.get(position-1);
		intent.setClass(fragment.context, PassSearchDetailActivity.class);
		// The SearchLineItem is sent as an intent extra, so it has to be Serializable or
		// Parcelable.
		intent.putExtra("item", item);
		// Tells the detail screen whether the list was loaded for a passenger.
		intent.putExtra("pass", fragment.isPassenger);
		fragment.startActivity(intent);
	}
}
