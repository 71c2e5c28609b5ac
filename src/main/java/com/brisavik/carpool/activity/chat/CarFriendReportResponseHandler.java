/*
 * Handles the report-friend reply for CarFriendDetailActivity. Failure dismisses the dialog and
 * toasts the network error. Success parses a Result, and only a "00" code shows the success toast
 * and finishes the activity. Other codes close the dialog silently.
 */
package com.brisavik.carpool.activity.chat;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class CarFriendReportResponseHandler extends AsyncHttpResponseHandler {
	final CarFriendDetailActivity activity;

	CarFriendReportResponseHandler(CarFriendDetailActivity c) {
		super();
		activity = c;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));

	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		String response = new String(arg2);
		System.out.println("report-->" + response.toString());
		activity.dialog.dismiss();

		Result result = GsonUtil.GsonToObject(response.toString(), Result.class);
		String r = result.result;
		if (r.equals("00")) {
			BaseHelper.shortToast(activity.mContext, "举报成功");
			activity.finish();
		}
	}
}
