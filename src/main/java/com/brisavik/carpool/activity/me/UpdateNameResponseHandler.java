/*
 * Handles the nickname-update response, dismissing the dialog first. When the parsed result is
 * "00", it stores the trimmed nickname in the user info, the application's shared values and the
 * DAO, returns it with RESULT_OK, and finishes. Any other result, or a failure, shows the
 * network-error toast.
 */
package com.brisavik.carpool.activity.me;

import android.app.Activity;
import android.content.Intent;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * @category 更新用户昵称操作请求的回调处理器。
*/
class UpdateNameResponseHandler extends AsyncHttpResponseHandler {
	
	/**
	 * 外部类的引用。
	*/
	final UpdateMyNameActivity activity;
	
	/**
	 * 创建更新用户昵称回调处理器的实例。
	 * 
	 * @param activity - 目前的应用程序上下文。
	*/
	UpdateNameResponseHandler(UpdateMyNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(((UpdateMyNameActivity) activity).mContext, activity.getString(R.string.error_network));

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String result = new String(responseBody);
		activity.dialog.dismiss();
		if ("00".equals(BaseHelper.resultJson(result.toString())))
		{
			// The trimmed name, as it was sent, goes to each store.
			String nickname = activity.et_nickname.getText().toString().trim();
			// userInfo is updated before the DAO writes it, so the stored record carries the new
			// name.
			activity.userInfo.setNickname(nickname);
			activity.mApplication.setShare("nickname", nickname);
			activity.dao.updateUserInfo(activity.userInfo);
			Intent intent = new Intent();
			intent.putExtra("nickname", nickname);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
		else
			BaseHelper.shortToast(((UpdateMyNameActivity) activity).mContext, activity.getString(R.string.error_network));
	}
	
}
