/*
 * Handles the reply to choosing the default insured person in InsuredListActivity. The chosen
 * safe_id is kept from construction, because the reply is only checked for its result code. On
 * "00" the local list is changed to match without reloading; otherwise the data-error toast is
 * shown. Both callbacks close the dialog first.
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.InsureJsonItem;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/* 设置默认被保人 */
class InsuredDefaultResponseHandler extends AsyncHttpResponseHandler {
	private final String safeId;
	final InsuredListActivity activity;

	InsuredDefaultResponseHandler(InsuredListActivity insuredListActivity, String safe_id) {
		this.activity = insuredListActivity;
		this.safeId = safe_id;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.dialog.dismiss();
		String strResult = new String(responseBody);
		String result = BaseHelper.resultJson(strResult.toString());
		if ("00".equals(result)) {
			// After this loop, only items whose safe_id equals safeId hold "01"; every other item
			// that held "01" now holds "02".
			for (InsureJsonItem.InsureItem item : activity.mInsureItems) {
				if ("01".equals(item.default_status)) {
					item.default_status = "02";
				}
				if (safeId.equals(item.safe_id)) {
					item.default_status = "01";
				}
			}
			activity.mInsuredAdapter.notifyDataSetChanged();
		} else {
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_data));
		}
	}
}
