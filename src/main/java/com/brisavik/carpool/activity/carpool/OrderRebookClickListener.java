/*
 * Starts a new booking based on an existing order by opening the place-setting screen. It builds a
 * SearchLineItem from two sources: the route, schedule and price come from the current line, and
 * the driver and car details come from the chosen order. The old order id travels as a separate
 * extra.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.domain.LineOrderItem;
import com.brisavik.carpool.domain.SearchLineItem;

class OrderRebookClickListener implements View.OnClickListener {
	final PWayDetailActivity activity;
	private final LineOrderItem item;

	OrderRebookClickListener(PWayDetailActivity activity, LineOrderItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.mContext, PassSetPlaceActivity.class);
		SearchLineItem item1 = new SearchLineItem();
		item1.line_id = activity.wayItem.line_id;
		// The booking's seat count is taken from the line's remaining seats, not from the old
		// order.
		item1.order_seat = activity.wayItem.surplusSeat;
		item1.start_point = activity.wayItem.start_point;
		item1.end_point = activity.wayItem.end_point;
		item1.departure_date = activity.wayItem.departure_date;
		item1.departure_time = activity.wayItem.departure_time;
		// seat_cost is filled from the line's price field.
		item1.seat_cost = activity.wayItem.price;
		item1.nickname = item.nickname;
		item1.license_plate_number = item.license_plate_number;
		item1.car_color = item.car_color;
		item1.car_id = item.car_id;
		intent.putExtra("item", item1);
		// order_id is passed outside the item, so the next screen receives both the new booking
		// data and the order it came from.
		intent.putExtra("order_id", item.order_id);
		activity.startActivity(intent);
	}
}
