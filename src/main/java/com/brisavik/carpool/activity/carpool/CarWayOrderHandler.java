/*
 * Handles the HTTP reply to a seat order sent from CarWayDetailActivity; both outcomes first
 * dismiss the activity's progress dialog and then show a toast. On success the body is parsed as
 * JSON: result "00" shows the success message and closes the screen, "101" reports too few
 * remaining seats, and any other code shows the generic order failure.
 */
package com.brisavik.carpool.activity.carpool;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/** 保存更新数据 */
class CarWayOrderHandler extends AsyncHttpResponseHandler {
	final CarWayDetailActivity activity;

	CarWayOrderHandler(CarWayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.order_false));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		// new String(byte[]) decodes the body with the platform default charset.
		String res = new String(arg2);
		activity.dialog.dismiss();
		System.out.println("line-->" + res.toString());
		JSONObject json;
		try {
			json = new JSONObject(res.toString());
			// getString throws JSONException when "result" is absent, so such a reply lands in the
			// catch below.
			if (json != null && json.getString("result").equals("00")) {
				BaseHelper.shortToast(activity.mContext,
						activity.getString(R.string.order_true));
				// Only a "00" reply finishes the screen; every other outcome leaves it open.
				activity.finish();
			} else if (json != null && json.getString("result").equals("101")) {
				BaseHelper.shortToast(activity.mContext, "剩余座位数不足");
			} else {
				BaseHelper.shortToast(activity.mContext,
						activity.getString(R.string.order_false));
			}
		} catch (JSONException e) {
			// A body that is not valid JSON prints a trace and shows the generic failure.
			e.printStackTrace();
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.order_false));
		}
	}
}
