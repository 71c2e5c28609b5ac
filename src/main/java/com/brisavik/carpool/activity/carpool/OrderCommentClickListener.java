/*
 * Opens the comment screen for one order, sending the order's user, the line type and the order
 * id. The order type is always sent as "00".
 */
package com.brisavik.carpool.activity.carpool;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.domain.LineOrderItem;

class OrderCommentClickListener implements View.OnClickListener {
	final PWayDetailActivity activity;
	private final LineOrderItem item;

	OrderCommentClickListener(PWayDetailActivity activity, LineOrderItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.mContext, CommentLineActivity.class);
		intent.putExtra("user_id", item.user_id);
		intent.putExtra("line_type", activity.wayItem.line_type);
		intent.putExtra("order_id", item.order_id);
		// This listener never sends any other order_type.
		intent.putExtra("order_type", "00");
		activity.startActivity(intent);
	}
}
