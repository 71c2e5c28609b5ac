/*
 * Fetches welfare information for WelfareDetailActivity. The body is parsed with Gson into
 * WelfareInfoItem and passed straight to showWelfareInfo, with no result code check, so that
 * method receives whatever the server returned. Failures show the exception's message.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.domain.WelfareInfoItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class WelfareInfoResponseHandler extends AsyncHttpResponseHandler {

	final WelfareDetailActivity activity;

	WelfareInfoResponseHandler(WelfareDetailActivity theActivity) {

		super();
		this.activity = theActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {

		BaseHelper.shortToast(activity, error.getMessage());
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

		String response = new String(responseBody);

		WelfareInfoItem info = (WelfareInfoItem) GsonUtil.GsonToObject(
				response.toString(), WelfareInfoItem.class);
		activity.showWelfareInfo(info);

	}
}
