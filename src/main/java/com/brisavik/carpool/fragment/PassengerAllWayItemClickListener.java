/*
 * Opens the order detail for the tapped row of the passenger all-routes list.
 */
package com.brisavik.carpool.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.activity.carpool.PassengerInforActivity;
import com.brisavik.carpool.domain.AllWayJsonItem.AllWayItem;

/**
 * listview item点击事件
 *
 */
class PassengerAllWayItemClickListener implements AdapterView.OnItemClickListener{
	
	final PassengerAllWayFragment host;
	PassengerAllWayItemClickListener(PassengerAllWayFragment fragment) {
		host=fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row object is cast to AllWayItem, so the adapter must supply that type. Opening goes
		// through the activity's static instance, which must already be set.
		AllWayItem allWayItem = (AllWayItem) parent.getItemAtPosition(position);
		PassengerInforActivity.instance.openOrderDetail(allWayItem);
	}

}
