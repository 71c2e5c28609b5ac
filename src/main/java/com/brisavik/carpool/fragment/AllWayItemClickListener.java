/*
 * Turns a tap on the all-way list into a detail screen: the row at position 1 opens the car-way
 * detail activity and every other position opens the passenger order detail activity, with no
 * extras attached.
 */
package com.brisavik.carpool.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.activity.carpool.CarWayDetailActivity;
import com.brisavik.carpool.activity.carpool.POrderDetailActivity;

class AllWayItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Hosting fragment, which supplies the context for the intent and starts the activity.
	 */
	final AllWayFragment fragment;

	AllWayItemClickListener(AllWayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		if (position == 1) {
			intent.setClass(fragment.getActivity(), CarWayDetailActivity.class);
			fragment.startActivity(intent);
		} else {
			intent.setClass(fragment.getActivity(), POrderDetailActivity.class);
			fragment.startActivity(intent);
		}
	}
}
