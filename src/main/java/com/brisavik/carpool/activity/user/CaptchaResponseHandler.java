/*
 * Handles the server reply to a captcha request made from FindPasswdActivity. On code "00" it
 * stores the returned captcha in the activity's code_num. Every other outcome shows a toast and
 * stops the activity's countdown; that includes an empty captcha, any other code and a transport
 * failure. Stopping calls count.onFinish() and then count.cancel(), so the finish work runs at
 * once and no further ticks follow.
 */
package com.brisavik.carpool.activity.user;

import android.text.TextUtils;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.CodeResult;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * @Title: CaptchaResponseHandler.java
 * @Package com.brisavik.carpool.activity.user
 * @Description: 获取找回密码的验证码
 */
class CaptchaResponseHandler extends AsyncHttpResponseHandler {
	
	final FindPasswdActivity activity;

	CaptchaResponseHandler(FindPasswdActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSuccess(int stautsCode, Header[] headers, byte[] responseBody) {
		String response = new String(responseBody).toString();
		// The body is parsed as JSON into CodeResult, and the branches below read only its result
		// and CAPTCHA fields.
		CodeResult result = (CodeResult) GsonUtil.GsonToObject(response, CodeResult.class);

		String resultCode = result.result;
		// The constant comes first in each comparison, so a null result code falls through to the
		// final else instead of throwing.
		if ("00".equals(resultCode)) {
			activity.code_num = result.CAPTCHA;
			// A success code with an empty captcha is still handled as a server error, so the
			// countdown ends and the user can ask again.
			if (TextUtils.isEmpty(activity.code_num)) {
				BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_server));
				activity.count.onFinish();
				activity.count.cancel();
			}
		} else if ("01".equals(resultCode)) {
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_server));
			activity.count.onFinish();
			activity.count.cancel();
		} else if ("05".equals(resultCode)) {
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.user_not_exist_str));
			activity.count.onFinish();
			activity.count.cancel();
		} else if ("09".equals(resultCode)) {
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.request_error_str));
			activity.count.onFinish();
			activity.count.cancel();
		} else {
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_server));
			activity.count.onFinish();
			activity.count.cancel();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		
		// onFinish is invoked directly so its end-of-countdown work runs now, and cancel then
		// stops any pending ticks.
		activity.count.onFinish();
		activity.count.cancel();
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
	}
}
