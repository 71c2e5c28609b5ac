/*
 * Handles the JSON reply to a welfare detail action in WelfareDetailActivity. The library delivers
 * the body already parsed as a JSONObject. The dialog is closed in both outcomes, and the "result"
 * field chooses between two toasts.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class WelfareDetailJsonResponseHandler extends JsonHttpResponseHandler {

	final WelfareDetailActivity activity;

	WelfareDetailJsonResponseHandler(WelfareDetailActivity theActivity) {

		super();
		this.activity = theActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {

		activity.mDialog.dismiss();
		BaseHelper.shortToast(activity, throwable.getMessage());

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject responseObject) {

		activity.mDialog.dismiss();

		try {
			// getString throws JSONException when "result" is missing. That case is only logged,
			// so no toast appears.
			if ("00".equals(responseObject.getString("result"))) {
				BaseHelper.shortToast(activity, "");
			} else {
				BaseHelper.shortToast(activity, "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
