/*
 * Handles the reply to a hometown association update in UpdateCountrymenActivity. The dialog is
 * dismissed before any parsing. Code "00" reports success and finishes the activity, and "11"
 * reports that the association already exists. Any other code, or a network failure, shows an
 * error toast while the screen stays open.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class UpdateCountrymenResponseHandler extends AsyncHttpResponseHandler {

	final UpdateCountrymenActivity activity;

	UpdateCountrymenResponseHandler(UpdateCountrymenActivity theActivity) {

		super();
		this.activity = theActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {

		activity.dialog.dismiss();

		BaseHelper.shortToast(activity,
				activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

		String response = new String(responseBody);

		activity.dialog.dismiss();

		Result requestInfo = (Result) GsonUtil.GsonToObject(response.toString(),
				Result.class);

		// Only "00" finishes the activity, so the user can correct the form after a duplicate or a
		// failure.
		if ("00".equals(requestInfo.result)) {
			BaseHelper.shortToast(activity, "修改同乡会成功");
			activity.finish();
		} else if ("11".equals(requestInfo.result)) {
			BaseHelper.shortToast(activity, "同乡会已存在");
		} else {
			BaseHelper.shortToast(activity, "修改同乡会失败");
		}
	
	}
}
