/*
 * Handles the registration reply. On "00" it shows a success toast, marks the user as logged in
 * with the returned id and stores the credentials. It then logs in with the same username and
 * password and shows the success dialog. The codes "01", "04", "09" and "13", and a missing
 * result, each show their own toast, and any other code is ignored without a message. The dialog
 * is dismissed first, on both success and failure.
 */
package com.brisavik.carpool.activity.user;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.UserInfo;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class RegisterResponseHandler extends AsyncHttpResponseHandler {
	
	private final String username, password;
	final Register2Activity activity;

	RegisterResponseHandler(Register2Activity activity, String username, String password) {
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		activity.dialog.dismiss();
		String jsondata = new String(arg2);
		System.out.println("register-->" + jsondata.toString());
		UserInfo ui = (UserInfo) GsonUtil.GsonToObject(jsondata.toString(), UserInfo.class);
		String result = ui.result;
		if (result == null) {
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_server));
		} else if (result.equals("01")) {
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_server));
		} else if (result.equals("00")) {
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.register_success_str));
			// u_state and user_id are written with setShare, while the credentials below use
			// setSharePrefre.
			activity.mApplication.setShare("u_state", true);
			activity.mApplication.setShare("user_id", ui.user_id);
			activity.mApplication.setSharePrefre("username", username);
			activity.mApplication.setSharePrefre("password", password);
			// The credentials passed at construction are reused to log in right away, before the
			// success dialog is shown.
			activity.login(username, password);
			activity.showRegisterSuccessDialog();
		} else if (result.equals("04")) {
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.user_registered_str));
		} else if (result.equals("09")) {
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.request_error_str));
		} else if (result.equals("13")) {
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.referral_code_invalid));
		}
	}
}
