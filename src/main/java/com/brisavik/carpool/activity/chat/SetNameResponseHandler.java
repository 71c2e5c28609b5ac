/*
 * Handles the rename reply for SetNameActivity. On "00" it returns the name captured at
 * construction under "name" with RESULT_OK and finishes.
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

class SetNameResponseHandler extends AsyncHttpResponseHandler {
	final SetNameActivity activity;
	private final String name;

	SetNameResponseHandler(SetNameActivity s, String name2) {
		super();
		activity = s;
		name = name2;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		String response = new String(arg2);
		System.out.println(response.toString());

		activity.dialog.dismiss();
		Result result = GsonUtil.GsonToObject(response.toString(), Result.class);
		String res = result.result;
		if (res.equals("00")) {
			Intent intent = new Intent();
			intent.putExtra("name", name);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else {
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
		}
	}
}
