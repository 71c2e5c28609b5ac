/*
 * The new province and city arrive through the constructor. They are applied to the activity's
 * userInfo and written through dao only after a "00" result. The progress dialog is dismissed on
 * every path.
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.Result;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Saves a changed province and city after the server accepts them.
 */
class CityUpdateResponseHandler extends AsyncHttpResponseHandler {

	final MyInforActivity activity;
	/**
	 * Held until the reply arrives, so a rejected change never reaches userInfo.
	 */
	private final String province;
	private final String city;

	CityUpdateResponseHandler(final MyInforActivity activity, final String province,
			final String city) {
		this.activity = activity;
		this.province = province;
		this.city = city;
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
		String result = new String(responseBody);
		Result mResult = (Result) GsonUtil.GsonToObject(result.toString(),
				Result.class);
		if ("00".equals(mResult.result)) {
			activity.userInfo.setProvince(province);
			activity.userInfo.setCity(city);
			activity.dao.updateUserInfo(activity.userInfo);
			BaseHelper.shortToast(
					activity.mContext,
					"修改成功!");
		} else {
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_data));
		}
		// In the success path this runs after the record is saved and the toast is shown, so the
		// dialog stays up during the save.
		activity.dialog.dismiss();
	}
}
