/*
 * Posts a deleteLine request for the captured item's line when the user confirms the delete-line
 * dialog from OrderActionClickListener.
 */
package com.brisavik.carpool.fragment;

import android.content.DialogInterface;

import com.brisavik.carpool.domain.AllWayJsonItem.AllWayItem;
import com.loopj.android.http.RequestParams;

/**
 *删除对应路线 
 */
class DeleteLineListener implements DialogInterface.OnClickListener{

	private final AllWayItem item;
	final OrderActionClickListener host;
	DeleteLineListener(OrderActionClickListener orderActionClickListener, AllWayItem item) {
		host=orderActionClickListener;
		this.item=item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the user id, line type and line id are sent, with no order id included, and
		// postRequest is called with true as its last argument.
		RequestParams params = new RequestParams();
		params.put("user_id", host.host.orderDetail.app.getLoginUserId());
		params.put("line_type", host.host.orderDetail.line.line_type);
		params.put("line_id", item.line_id);
		host.host.orderDetail.postRequest(params, "http://api.rideshare.example/Carpool/appCarpool/deleteLine.do",true);
	}

}
