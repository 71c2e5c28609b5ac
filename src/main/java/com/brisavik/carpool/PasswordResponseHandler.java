/*
 * HTTP callbacks for the change-password request posted by UpdatePasswordActivity. Both paths hide
 * the loading dialog first. A failure shows a network-error toast, and a success parses the result
 * code from the JSON body.
 */
package com.brisavik.carpool;

import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class PasswordResponseHandler extends AsyncHttpResponseHandler {


	final UpdatePasswordActivity activity;

	PasswordResponseHandler(UpdatePasswordActivity activity){
		this.activity=activity;
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity, activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.dialog.dismiss();
		String resultCode = BaseHelper.resultJson(new String(responseBody));
		// Any code other than "00" counts as a failure: "03" shows the input_pswd_str message and
		// every other code shows the generic server error.
		if (!"00".equals(resultCode)) {
			BaseHelper.shortToast(activity, activity.getString("03".equals(resultCode) ? R.string.input_pswd_str : R.string.error_server));
			return;
		}
		// The new password is read from the field when the response arrives and saved as the
		// stored password, so later password prompts compare against it.
		activity.mApplication.setShare("password", activity.ed_password.getText().toString());//储存密码							
		BaseHelper.shortToast(activity,"密码修改成功");//提示修改成功
		activity.finish();//界面关闭
	}

}
