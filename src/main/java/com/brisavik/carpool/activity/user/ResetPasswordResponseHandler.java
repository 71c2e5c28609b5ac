/*
 * Handles the password reset reply for FindSecondActivity. Code "00" shows a success toast, opens
 * LoginActivity and finishes the reset screen. Codes 01, 02 and 09 each show their own message,
 * and a network failure shows the network error.
 */
package com.brisavik.carpool.activity.user;

import android.content.Intent;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * @Title: ResetPasswordResponseHandler.java
 * @Package com.brisavik.carpool.activity.user
 * @Description: 重新设置密码
 */
class ResetPasswordResponseHandler extends AsyncHttpResponseHandler {
	
	final FindSecondActivity activity;

	ResetPasswordResponseHandler(FindSecondActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int stautsCode, Header[] headers, byte[] responseBody) {
		
		String response = new String(responseBody).toString();
		Result result = (Result) GsonUtil.GsonToObject(response, Result.class);
		String resultCode = result.result;
		// Any code other than the four listed ends with no message and the screen stays open.
		if (resultCode.equals("00")) {
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.change_success_str));
			Intent intent = new Intent(activity.mContext, LoginActivity.class);
			activity.startActivity(intent);
			// finish removes the reset screen, so going back from the login screen does not return
			// to it.
			activity.finish();
		} else if (resultCode.equals("01")) {
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_server));
		} else if (resultCode.equals("02")) {
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.user_not_exist_str));
		} else if (resultCode.equals("09")) {
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.request_error_str));
		}
	}
}
