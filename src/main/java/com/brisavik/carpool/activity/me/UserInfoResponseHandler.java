/*
 * Loads the user's profile for MyInforActivity. The reply replaces activity.userInfo outright.
 * When its result is "00", the profile is written through dao and shown by showUserInfo. Failures
 * and other results only show a toast, and the dialog is dismissed on every path.
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.UserInfo;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class UserInfoResponseHandler extends AsyncHttpResponseHandler {

	final MyInforActivity activity;

	UserInfoResponseHandler(final MyInforActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(
				activity.mContext,
				activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.dialog.dismiss();
		String result = new String(responseBody);
		// userInfo is replaced before the result is checked, so even a rejected reply becomes the
		// activity's current userInfo.
		activity.userInfo = (UserInfo) GsonUtil.GsonToObject(result.toString(), UserInfo.class);
		if ("00".equals(activity.userInfo.result)) {
			activity.dao.updateUserInfo(activity.userInfo);
			activity.showUserInfo(activity.userInfo);
		} else {
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_data));
		}
		activity.dialog.dismiss();
	}
}
