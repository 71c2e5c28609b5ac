/*
 * Handles the reply to a car detail request for ShowDetailActivity. The progress dialog is closed
 * in both outcomes. The body is parsed with Gson into ShowCarDetailItem and handed to showDetail
 * only when the result code is "00". Other codes and network failures end in a toast.
 */
package com.brisavik.carpool.activity.find;

import android.util.Log;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.ShowCarDetailItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class CarDetailResponseHandler extends AsyncHttpResponseHandler {

	final ShowDetailActivity activity;

	CarDetailResponseHandler(ShowDetailActivity theActivity) {

		super();
		this.activity = theActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {

		BaseHelper.shortToast(activity,
				activity.getString(R.string.error_network));
		activity.dialog.dismiss();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

		// The body bytes are decoded with the platform default charset.
		String response = new String(responseBody);

		activity.dialog.dismiss();

		Log.e("", response.toString());

		ShowCarDetailItem detail = (ShowCarDetailItem) GsonUtil.GsonToObject(
				response.toString(), ShowCarDetailItem.class);

		if ("00".equals(detail.result)) {
			activity.showDetail(detail);

		} else {
			BaseHelper.shortToast(activity, "");
		}

	}
}
