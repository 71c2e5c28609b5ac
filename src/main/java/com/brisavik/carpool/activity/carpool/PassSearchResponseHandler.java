/*
 * Handles the reply to placing an order from search details. The JSON is parsed into
 * CarOwnerOrderItem and its result code chooses the outcome. On "00" the flow moves to the car
 * owner info screen and closes the search chain. Each other listed code has its own toast, and any
 * unlisted code falls to the generic server error. A transport failure shows the network error
 * string, unlike the no-data or order-failure texts used by the other handlers.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.Intent;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.CarOwnerOrderItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class PassSearchResponseHandler extends AsyncHttpResponseHandler {
	final PassSearchDetailActivity activity;

	PassSearchResponseHandler(PassSearchDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data2) {
		String data = new String(data2);
		System.out.println(data.toString());
		activity.dialog.dismiss();
		// result is read straight from the parsed object, so the body must parse to a non-null
		// item with a non-null result.
		CarOwnerOrderItem carOwnerOrderItem = (CarOwnerOrderItem) GsonUtil
				.GsonToObject(data.toString(), CarOwnerOrderItem.class);
		String result = carOwnerOrderItem.result;
		if (result.equals("00")) {
			Intent intent = new Intent(activity.mContext, CarOwnerInforActivity.class);
			intent.putExtra("type", "all");
			activity.startActivity(intent);
			// The three earlier search screens are closed through their static instance references
			// before this screen finishes, so Back will not return into the finished search.
			activity.finishActivity(NearbyWayActivity.instance);
			activity.finishActivity(SearchWayActivity.instance);
			activity.finishActivity(SearchResultActivity.instance);
			activity.finish();
		} else if (result.equals("19")) {
			BaseHelper.shortToast(activity.mContext, "");
		} else if (result.equals("12")) {
			BaseHelper.shortToast(activity.mContext, "");
		} else if (result.equals("10")) {
			BaseHelper.shortToast(activity.mContext, "");
		} else if (result.equals("09")) {
			BaseHelper.shortToast(activity.mContext,
					"\u534f\u8bae\u4e0d\u5b8c\u6574,\u8bf7\u91cd\u8bd5!");
		} else if (result.equals("13")) {
			BaseHelper.shortToast(activity.mContext,
					"\u5269\u4f59\u5ea7\u4f4d\u6570\u4e0d\u8db3!");
		} else if (result.equals("11")) {
			BaseHelper.shortToast(activity.mContext, "");
		} else {
			// Codes not matched above all end up at this generic server-error toast.
			BaseHelper.shortToast(activity.mContext, activity
					.getString(R.string.error_server));
		}
	}

	@Override
	public void onFailure(int arg0, Header[] header, byte[] arg1, Throwable arg2) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity.mContext, activity
				.getString(R.string.error_network));
	}
}
