/*
 * On click, opens InsureNameActivity from OrderConfirmActivity with the activity's ids and
 * seat_count as extras, started for a result with request code 1 so the reply returns to that
 * activity under that code.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.Intent;
import android.view.View;

class InsureNameClickListener implements View.OnClickListener {
	final OrderConfirmActivity activity;

	InsureNameClickListener(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this.activity.mContext, InsureNameActivity.class);
		intent.putExtra("ids", this.activity.ids);
		intent.putExtra("seat_count", this.activity.seat_count);
		System.out.println(this.activity.ids);
		OrderConfirmActivity order_confirm_activity = this.activity;
		order_confirm_activity.startActivityForResult(intent, 1);
	}
}
