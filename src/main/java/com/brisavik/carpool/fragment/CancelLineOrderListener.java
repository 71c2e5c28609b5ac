/*
 * Sends a cancelLineOrder request for the item captured at construction when the dialog button it
 * is attached to is pressed.
 */
package com.brisavik.carpool.fragment;

import android.content.DialogInterface;

import com.brisavik.carpool.domain.AllWayJsonItem.AllWayItem;
import com.loopj.android.http.RequestParams;

class CancelLineOrderListener implements DialogInterface.OnClickListener{
	
	private final AllWayItem item;
	final CancelOrderClickListener host;
	CancelLineOrderListener(CancelOrderClickListener cancelOrderClickListener, AllWayItem item) {
		host=cancelOrderClickListener;
		this.item=item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The body carries the logged-in user, the item's user as apply_user_id, the line and
		// order ids, and the line type and order type of the shared order detail. postRequest gets
		// false as its last argument.
		RequestParams params=new RequestParams();
		params.put("user_id", host.adapter.orderDetail.app.getLoginUserId());
		params.put("apply_user_id", item.user_id);
		params.put("line_id", item.line_id);
		params.put("line_type", host.adapter.orderDetail.line.line_type);
		params.put("order_id", item.order_id);
		params.put("order_type", host.adapter.orderDetail.orderType);
		host.adapter.orderDetail.postRequest(params, "http://api.rideshare.example/Carpool/appCarpool/cancelLineOrder.do",false);		
	}

}
