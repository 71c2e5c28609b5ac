/*
 * Opens the order detail for the tapped row of the passenger pending-routes list.
 */
package com.brisavik.carpool.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.activity.carpool.PassengerInforActivity;
import com.brisavik.carpool.domain.AllWayJsonItem.AllWayItem;

class PassengerDealWayItemClickListener implements AdapterView.OnItemClickListener{
	
	final PassengerDealWayFragment host;
	PassengerDealWayItemClickListener(PassengerDealWayFragment fragment) {
		host=fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row object is cast to AllWayItem, so the adapter must hold that type. Opening goes
		// through the activity's static instance, which must already be set.
		AllWayItem allWayItem = (AllWayItem) parent.getItemAtPosition(position);
		PassengerInforActivity.instance.openOrderDetail(allWayItem);	// 跳转到订单详情
	}

}
