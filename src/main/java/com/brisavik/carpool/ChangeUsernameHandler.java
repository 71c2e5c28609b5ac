/*
 * Handles the reply to a phone-number change. On result "00" it saves the new number under the
 * "username" preference, shows a success toast and closes the screen; any other result or a
 * network failure only shows an error toast.
 */
package com.brisavik.carpool;

import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import org.apache.http.Header;

/**
 * 更换绑定手机号的结果：成功后新手机号即为登录用户名
 */
class ChangeUsernameHandler extends AsyncHttpResponseHandler {

	final VerifyPhoneActivity activity;
	/**
	 * The new number, kept from the request so it can be stored once the server confirms it.
	 */
	private final String userName;

	ChangeUsernameHandler(VerifyPhoneActivity activity, String userName) {
		this.activity = activity;
		this.userName = userName;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity, activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.dialog.dismiss();
		if ("00".equals(BaseHelper.resultJson(new String(responseBody)))) {
			activity.mApplication.setShare("username", userName);
			BaseHelper.shortToast(activity, "手机号更换成功");
			activity.finish();
		} else {
			BaseHelper.shortToast(activity, activity.getString(R.string.error_server));
		}
	}
}
