/*
 * Carries out the confirm choice of the agree dialog for one item, taking one of two paths by the
 * line type of the shared order detail.
 */
package com.brisavik.carpool.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.brisavik.carpool.activity.carpool.POrderDetailActivity;
import com.brisavik.carpool.domain.AllWayJsonItem.AllWayItem;
import com.loopj.android.http.RequestParams;

class ChooseLineOrderListener implements DialogInterface.OnClickListener{
	
	private final AllWayItem item;
	final OrderActionClickListener host;
	ChooseLineOrderListener(OrderActionClickListener orderActionClickListener, AllWayItem item) {
		host=orderActionClickListener;
		this.item=item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// For line type "00" no request is sent here. Instead a result intent with type "all" is
		// set on the order detail activity's static instance, and the order confirm screen opens
		// with the line and item, so that instance must already exist.
		if (host.host.orderDetail.line.line_type.equals("00")) {
			Intent intent = new Intent();
			intent.putExtra("type", "all");
			POrderDetailActivity.instance.setResultData(intent);
			POrderDetailActivity.instance.openOrderConfirm(host.host.orderDetail.line, item);
		} else {
			// Any other line type posts chooseLineOrder directly, sending discount_id, disc_bal,
			// insu_flag and insurances as empty strings.
			RequestParams params = new RequestParams();
			params.put("user_id", host.host.orderDetail.app.getLoginUserId());
			params.put("apply_user_id", item.user_id);
			params.put("line_id", item.line_id);
			params.put("line_type", host.host.orderDetail.line.line_type);
			params.put("order_id", item.order_id);
			params.put("discount_id", "");
			params.put("disc_bal", "");
			params.put("insu_flag","");
			params.put("insurances", "");
			host.host.orderDetail.postRequest(params, "http://api.rideshare.example/Carpool/appCarpool/chooseLineOrder.do",false);
		}
	}

}
