/*
 * Posts a cancelOrder request for one item once the user confirms the cancel-application dialog
 * opened by OrderActionClickListener.
 */
package com.brisavik.carpool.fragment;

import android.content.DialogInterface;

import com.brisavik.carpool.domain.AllWayJsonItem.AllWayItem;
import com.loopj.android.http.RequestParams;

 class CancelOrderListener implements DialogInterface.OnClickListener{
	
	
	private final AllWayItem item;
	final OrderActionClickListener host;
	CancelOrderListener(OrderActionClickListener orderActionClickListener, AllWayItem item) {
		host=orderActionClickListener;
		this.item=item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The order detail is reached through host.host, the adapter held by the click listener.
		// The item's user id goes out as line_user_id rather than apply_user_id, and postRequest
		// gets true as its last argument.
		RequestParams params=new RequestParams();
		params.put("user_id", host.host.orderDetail.app.getLoginUserId());
		params.put("line_user_id", item.user_id);
		params.put("line_id", item.line_id);
		params.put("line_type", host.host.orderDetail.line.line_type);
		params.put("order_id", item.order_id);
		host.host.orderDetail.postRequest(params, "http://api.rideshare.example/Carpool/appCarpool/cancelOrder.do",true);	
	}
}
