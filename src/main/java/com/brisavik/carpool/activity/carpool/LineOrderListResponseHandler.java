/*
 * Receives the order list for a line and loads it into the detail screen's adapter. Both callbacks
 * dismiss the progress dialog first. On success, the body is checked by CheckUtil, and the shared
 * list is refilled only when that check passes. On failure, a no-data toast is shown.
 */
package com.brisavik.carpool.activity.carpool;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.LineOrderJsonItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class LineOrderListResponseHandler extends AsyncHttpResponseHandler {
	final PWayDetailActivity activity;

	LineOrderListResponseHandler(PWayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data2) {
		// The bytes are decoded with the platform default charset.
		String data = new String(data2);
		activity.dialog.dismiss();
		System.out.println("line order-->" + data.toString());
		CheckUtil checkUtil = new CheckUtil(activity.mContext);
		checkUtil.isPopupDateNull = true;
		// The parsed items are then read back from the same CheckUtil instance, so this call must
		// come before getList.
		boolean flag = checkUtil.checkDataAnalysis(data.toString(),
				LineOrderJsonItem.class);
		// Only a false return leads on to reading the result code; on true the current list and
		// adapter stay untouched.
		if (!flag) {
			String result = checkUtil.getResult();
			if (result.equals("00")) {
				// The list is cleared and refilled in place rather than replaced, so the adapter
				// is handed the same list object with the new contents.
				activity.list.clear();
				activity.list.addAll(checkUtil.getList());
				activity.adapter.setItems(activity.list);
			}
		}
	}

	@Override
	public void onFailure(int arg0, Header[] header, byte[] arg1, Throwable arg2) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity.mContext, activity
				.getString(R.string.error_no_data));
	}
}
