/*
 * HTTP callbacks for a privacy-setting request from AccountPrivacyActivity, and both paths hide
 * the loading dialog. A failure shows a network-error toast. A success writes the activity's
 * pending resultInfo to the local DAO only when the result code is "00".
 */
package com.brisavik.carpool;

import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class PrivacyResponseHandler extends AsyncHttpResponseHandler {

	final AccountPrivacyActivity activity;

	PrivacyResponseHandler(AccountPrivacyActivity activity){
		this.activity=activity;
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		activity.dialog.dismiss();

		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String responseString = new String(responseBody);
		activity.dialog.dismiss();
		String faction = BaseHelper.resultJson(responseString.toString());
		// Any other code is ignored without a toast, and the local user info keeps its old values.
		if("00".equals(faction)){//设置成功
			activity.dao.updateUserInfo(activity.resultInfo);
			}

	}
}
