/*
 * Handles the reply to a verification-code request made while changing the phone number. A good
 * reply stores the server's code in the activity's code_num, so the user's entry can be checked on
 * the device. Other replies and network failures show a toast, and both paths first dismiss the
 * activity's progress dialog.
 */
package com.brisavik.carpool;

import com.brisavik.carpool.domain.CodeResult;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import org.apache.http.Header;

/**
 * 更换手机号时获取验证码：保存服务器返回的验证码，供本地比对
 */
class CaptchaRequestHandler extends AsyncHttpResponseHandler {

	final VerifyPhoneActivity activity;

	CaptchaRequestHandler(VerifyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity, activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.dialog.dismiss();
		CodeResult cr = (CodeResult) GsonUtil.GsonToObject(new String(responseBody), CodeResult.class);
		// Result "00" means a code was issued and "04" shows the already-registered message; a
		// body that fails to parse, or any other code, gives the generic server error.
		if (cr != null && "00".equals(cr.result)) {
			activity.code_num = cr.CAPTCHA;
		} else if (cr != null && "04".equals(cr.result)) {
			BaseHelper.shortToast(activity, activity.getString(R.string.user_registered_str));
		} else {
			BaseHelper.shortToast(activity, activity.getString(R.string.error_server));
		}
	}
}
