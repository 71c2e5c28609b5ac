/*
 * Handles the delete-friend reply for CarFriendDetailActivity. When the server answers "00" it
 * shows a success toast, then returns RESULT_OK with a boolean "type" extra set to true and
 * finishes, so the caller can tell a deletion happened. Network failures dismiss the dialog and
 * toast an error.
 */
package com.brisavik.carpool.activity.chat;

import android.app.Activity;
import android.content.Intent;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class CarFriendDeleteResponseHandler extends AsyncHttpResponseHandler {
	final CarFriendDetailActivity activity;

	CarFriendDeleteResponseHandler(CarFriendDetailActivity a) {
		super();
		activity = a;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		String response = new String(arg2);
		System.out.println("delete-->" + response.toString());
		activity.dialog.dismiss();

		Result result = GsonUtil.GsonToObject(response.toString(), Result.class);
		String r = result.result;
		// Only "00" acts. Any other code just leaves the dialog closed and the detail screen open
		// with no message.
		if (r.equals("00")) {
			BaseHelper.shortToast(activity.mContext, "删除成功");
			Intent intent = new Intent();
			intent.putExtra("type", true);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
