/*
 * Opens a detail screen for a tapped line in CarpoolFriendDetailActivity's list. Owner data from
 * the activity's loaded item (name, ids, avatar path, car) is merged with the tapped LineItem's
 * route, date, time, seats, cost and remark into a new SearchLineItem sent as the "item" extra.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.domain.LineItem;
import com.brisavik.carpool.domain.SearchLineItem;

class CarpoolLineItemClickListener implements AdapterView.OnItemClickListener {
	final CarpoolFriendDetailActivity activity;

	CarpoolLineItemClickListener(CarpoolFriendDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long arg3) {
		Intent intent = new Intent();
		// pos indexes lineList directly, so lineList must be the list the adapter shows.
		LineItem li = activity.lineList.get(pos);
		SearchLineItem slt = new SearchLineItem();
		slt.nickname = activity.item.nickname;
		slt.username = activity.item.username;
		slt.user_id = activity.item.user_id;
		slt.path = activity.item.path;
		slt.type = activity.type;
		slt.car_id = activity.item.car_id;
		slt.car_color = activity.item.car_color;
		slt.license_plate_number = activity.item.license_plate_number;
		slt.line_id = li.line_id;
		slt.start_point = li.start_point;
		slt.end_point = li.end_point;
		slt.departure_date = li.departure_date;
		slt.departure_time = li.departure_time;
		slt.order_seat = li.order_seat;
		slt.seat_cost = li.seat_cost;
		slt.remark = li.remark;
		// line_type selects the target: "00" opens PassSearchDetailActivity and "01" opens
		// CarSearchDetailActivity; it must be non-null because equals is called on it.
		String type = li.line_type;
		if (type.equals("00")) {
			intent.setClass(activity.mContext,
					PassSearchDetailActivity.class);
		} else if (type.equals("01")) {
			intent.setClass(activity.mContext,
					CarSearchDetailActivity.class);
		}
		intent.putExtra("item", slt);
		activity.startActivity(intent);
	}
}
