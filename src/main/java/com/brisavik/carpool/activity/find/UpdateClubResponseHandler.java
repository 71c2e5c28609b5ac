/*
 * Handles the reply to a club update in UpdateClubActivity. The progress dialog is closed first.
 * Result "00" confirms the change and closes the screen, "11" reports that the club already exists
 * and keeps the form open, and any other code shows a toast.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class UpdateClubResponseHandler extends AsyncHttpResponseHandler {

	final UpdateClubActivity activity;

	UpdateClubResponseHandler(UpdateClubActivity theActivity) {

		super();
		this.activity = theActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {

		activity.dialog.dismiss();
		// A failure shows the exception's own message rather than a fixed network error string.
		BaseHelper.shortToast(activity, error.getMessage());
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

		String response = new String(responseBody);

		activity.dialog.dismiss();

		Result result = (Result) GsonUtil.GsonToObject(response.toString(),
				Result.class);
		if ("00".equals(result.result)) {
			BaseHelper.shortToast(activity, "修改俱乐部成功");
			// Only a successful update finishes the activity, so after a duplicate or another
			// error the user can still edit and resend.
			activity.finish();
		} else if ("11".equals(result.result)) {
			BaseHelper.shortToast(activity, "俱乐部已存在");
		} else {
			BaseHelper.shortToast(activity,
					"");
		}
	}
}
