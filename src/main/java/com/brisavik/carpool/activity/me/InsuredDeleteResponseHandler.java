/*
 * Handles the reply to deleting an insured person, parsing the body as a single InsureItem. On
 * "00" the row at deletePosistion, stored by the confirm listener, is removed locally. When the
 * reply's default_status is "01", the remaining entry whose safe_id equals the reply's safe_id is
 * marked "01". Any other result shows the data-error toast.
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.InsureJsonItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/* 删除被保人 */
class InsuredDeleteResponseHandler extends AsyncHttpResponseHandler {
	final InsuredListActivity activity;

	InsuredDeleteResponseHandler(InsuredListActivity insuredListActivity) {
		this.activity = insuredListActivity;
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
		InsureJsonItem.InsureItem item = (InsureJsonItem.InsureItem) GsonUtil.GsonToObject(strResult.toString(),
				InsureJsonItem.InsureItem.class);
		if ("00".equals(item.result)) {
			activity.mInsureItems.remove(activity.deletePosistion);
			if (!BaseHelper.isNull(item.default_status)) {
				if (item.default_status.equals("01")) {
					int len = activity.mInsureItems.size();
					for (int j = 0; j < len; j++) {
						if (activity.mInsureItems.get(j).safe_id.equals(item.safe_id)) {
							activity.mInsureItems.get(j).default_status = "01";
							// Only the first matching entry is changed; the loop stops there.
							break;
						}
					}
				}
			}
			activity.mInsuredAdapter.notifyDataSetChanged();
		} else {
			BaseHelper.shortToast(activity.mContext, activity.getString(R.string.error_data));
		}
	}
}
