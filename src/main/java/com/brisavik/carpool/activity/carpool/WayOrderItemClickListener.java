/*
 * Handles taps on a line's order list. The tapped order's id, number and boarding place are copied
 * into the shared wayItem, and the order detail screen opens only for orders whose status is "1".
 */
package com.brisavik.carpool.activity.carpool;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.domain.LineOrderItem;

class WayOrderItemClickListener implements AdapterView.OnItemClickListener {
	final PWayDetailActivity activity;

	WayOrderItemClickListener(PWayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getItemAtPosition goes through the adapter view, which accounts for any header rows on
		// its own.
		LineOrderItem item = (LineOrderItem) parent
				.getItemAtPosition(position);
		String order_status = item.order_status;
		// wayItem is updated before the status check, so rows in any status still overwrite these
		// shared fields, even when no screen opens.
		activity.wayItem.order_id = item.order_id;

		activity.wayItem.order_num = item.order_num;
		activity.wayItem.boarding_location = item.boarding_location;

		// Orders with any other status, or a null status that would fail here, do not open a
		// screen.
		if (order_status.equals("1")) {
			Intent intent = new Intent(activity.mContext, POrderDetailActivity.class);
			intent.putExtra("item", activity.wayItem);
			activity.startActivity(intent);
		}
	}
}
