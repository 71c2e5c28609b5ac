/*
 * Opens CommentLineActivity for one passenger order in CarWayDetailActivity, passing the
 * passenger's user_id, the order_id, the parent line's line_type and an order_type of "01".
 */
package com.brisavik.carpool.activity.carpool;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.domain.LineOrderItem;

class CommentOrderClickListener implements View.OnClickListener {
	private final LineOrderItem item;
	final CarWayDetailActivity.WayOrderAdapter holder;

	CommentOrderClickListener(CarWayDetailActivity.WayOrderAdapter holder,
			LineOrderItem item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// A plain startActivity means any result set by the comment screen is not delivered back here.
		Intent intent = new Intent(
				holder.activity.mContext, CommentLineActivity.class);
		intent.putExtra("user_id", item.user_id);
		// line_type is taken from the activity's loaded line rather than from the order row.
		intent.putExtra("line_type", holder.activity.item.line_type);
		intent.putExtra("order_id", item.order_id);
		intent.putExtra("order_type", "01");
		holder.activity.startActivity(intent);
	}
}
