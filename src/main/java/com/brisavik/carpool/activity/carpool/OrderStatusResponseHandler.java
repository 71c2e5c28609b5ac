/*
 * Handles the server reply to an order status change on the order detail screen. The progress
 * dialog is dismissed first on every path. Result "00" shows the success toast. Any other result,
 * or a transport failure, shows the failure toast. The requested status is kept in a field so the
 * success path can tell which change was made.
 */
package com.brisavik.carpool.activity.carpool;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class OrderStatusResponseHandler extends AsyncHttpResponseHandler {
	final POrderDetailActivity activity;
	/**
	 * This is the status sent with the request, used after the reply arrives.
	 */
	private final String status;

	OrderStatusResponseHandler(POrderDetailActivity activity, String status) {
		this.activity = activity;
		this.status = status;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data2) {
		String data = new String(data2);
		activity.dialog.dismiss();
		System.out.println("order status -->" + data.toString());
		JSONObject jsonObject;
		try {
			// A reply with no "result" key throws JSONException, which is printed without any
			// toast.
			jsonObject = new JSONObject(data.toString());
			if (jsonObject != null
					&& jsonObject.getString("result").equals("00")) {
				BaseHelper.shortToast(activity.mContext,
						activity.getString(R.string.order_true));
				if (status.equals("5")) {

				}

			} else {
				BaseHelper.shortToast(activity.mContext,
						activity.getString(R.string.order_false));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int arg0, Header[] header, byte[] arg1, Throwable arg2) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity.mContext,
				activity.getString(R.string.order_false));
	}
}
