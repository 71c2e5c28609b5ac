/*
 * Reports the outcome of an event update in UpdateEventActivity. A success does not finish the
 * screen: code "00" and every other code both just close the dialog and show a toast.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class UpdateEventResponseHandler extends AsyncHttpResponseHandler {

	final UpdateEventActivity activity;

	UpdateEventResponseHandler(UpdateEventActivity theActivity) {

		super();
		this.activity = theActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {

		// A network failure shows the shared network error string and then closes the dialog.
		BaseHelper.shortToast(activity,
				activity.getString(R.string.error_network));

		activity.dialog.dismiss();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

		String response = new String(responseBody);

		Result requestInfo = (Result) GsonUtil.GsonToObject(response.toString(),
				Result.class);
		activity.dialog.dismiss();

		if ("00".equals(requestInfo.result)) {
			BaseHelper.shortToast(activity, "修改活动成功");
		} else {
			BaseHelper.shortToast(activity, "修改活动失败");
		}

	}
}
