/*
 * Handles the server reply to a verification-code request on the registration screen. On a "00"
 * reply it keeps the returned code and the time it arrived on the activity, and leaves the
 * countdown running. Every other outcome, including a network failure, finishes and cancels the
 * activity's countdown; most of these also show a toast. The loading dialog is dismissed first in
 * both callbacks.
 */
package com.brisavik.carpool.activity.user;

import android.text.TextUtils;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.CodeResult;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class CodeResponseHandler extends AsyncHttpResponseHandler {

	final RegisterActivity activity;
	
	CodeResponseHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		activity.dialog.dismiss();
		// onFinish is called by hand before cancel, so the countdown's finishing work runs now
		// instead of when the timer would expire.
		activity.count.onFinish();
		activity.count.cancel();
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		String jsondata = new String(arg2);
		activity.dialog.dismiss();
		CodeResult cr = (CodeResult) GsonUtil.GsonToObject(jsondata.toString(), CodeResult.class);
		String result = cr.result;
		// A reply without a result field only stops the countdown and shows no toast.
		if (result == null) {
			activity.count.onFinish();
			activity.count.cancel();
		} else if (result.equals("00")) {
			// Stores the code and the moment it arrived, and leaves the countdown running on this
			// path.
			activity.code_num = cr.CAPTCHA;
			activity.getCodeNumTime = System.currentTimeMillis();
			// A success reply that carries an empty code is treated like a server error.
			if (TextUtils.isEmpty(activity.code_num)) {
				BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_server));
				activity.count.onFinish();
				activity.count.cancel();
			}
		} else if (result.equals("01")) {
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_server));
			activity.count.onFinish();
			activity.count.cancel();
		} else if (result.equals("05")) {
			// 用户未注册
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.user_not_registered_str));
			activity.count.onFinish();
			activity.count.cancel();
		} else if (result.equals("04")) {
			// 已经注册
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.user_registered_str));
			activity.count.onFinish();
			activity.count.cancel();
		} else {
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_server));
			activity.count.onFinish();
			activity.count.cancel();
		}
	}
}
