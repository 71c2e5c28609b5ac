/*
 * Loads the insured list for InsuredListActivity. Success hands the body to CheckUtil, which
 * parses it as InsureJsonItem. When the check returns false, CheckUtil's list replaces
 * mInsureItems and the list view is given the adapter again. Failure closes the dialog and shows
 * the network-error toast.
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.InsureJsonItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/*
 * 被保人初始化数据加载
 */
class InsuredListResponseHandler extends AsyncHttpResponseHandler {
	final InsuredListActivity activity;

	InsuredListResponseHandler(InsuredListActivity insuredListActivity) {
		this.activity = insuredListActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String strResult = new String(responseBody);
		activity.dialog.dismiss();
		CheckUtil<InsureJsonItem.InsureItem> check = new CheckUtil<InsureJsonItem.InsureItem>(activity.mContext);
		check.isPopupDateNull = true;
		// A true return leaves mInsureItems and the list view as they were.
		boolean ret = check.checkDataAnalysis(strResult.toString(), InsureJsonItem.class);
		if (!ret) {
			// The field is replaced rather than appended to, so each load discards the earlier
			// rows.
			activity.mInsureItems = check.getList();
			activity.lv_insured_content.setAdapter(activity.mInsuredAdapter);
			activity.mInsuredAdapter.notifyDataSetChanged();
		}
	}
}
