/*
 * Handles the nearby carpool-partner list reply for NearbyFriendActivity. A failure dismisses the
 * loading dialog and shows the network-error toast. A success parses the body through CheckUtil as
 * NearCarpoolJsonItem, appends the items to lineList on result "00", hands that list to the
 * adapter and sets pull-to-load from the list size.
 */
package com.brisavik.carpool.activity.carpool;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.NearCarpoolJsonItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class NearbyFriendResponseHandler extends AsyncHttpResponseHandler {
	final NearbyFriendActivity activity;

	NearbyFriendResponseHandler(NearbyFriendActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		this.activity.dialog.dismiss();
		BaseHelper.shortToast(this.activity.mContext, this.activity.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String result_json = new String(responseBody);
		this.activity.dialog.dismiss();
		System.out.println("附近的拼友-->" + result_json.toString());
		CheckUtil info = new CheckUtil(this.activity.mContext);
		info.isPopupDateNull = true;

		if (!info.checkDataAnalysis(result_json.toString(), NearCarpoolJsonItem.class)) {
			if (info.getResult().equals("00")) {
				// Items are appended, not replaced, so repeated successful loads accumulate in
				// lineList.
				this.activity.lineList.addAll(info.getList());
				this.activity.adapter.setItems(this.activity.lineList);
				if (this.activity.lineList.size() <= 0) {
					this.activity.lv_friend.setPullLoadEnable(false);
				} else {
					this.activity.lv_friend.setPullLoadEnable(true);
				}
			}
		} else {
			if (this.activity.lineList.size() <= 0) {
				this.activity.lv_friend.setPullLoadEnable(false);
			} else {
				this.activity.lv_friend.setPullLoadEnable(true);
			}
		}
	}
}
