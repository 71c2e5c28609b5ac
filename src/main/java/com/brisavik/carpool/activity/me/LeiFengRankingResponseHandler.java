/*
 * Processes one page of the ranking list for MyLeiFengCapActivity. The reply is parsed into
 * activity.item and also checked through CheckUtil. Rows from a good page are appended to
 * mHatRankingItems, and then the adapter is notified. Both success and failure dismiss the dialog
 * and end with finishRefresh.
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.HatRankingJsonItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

class LeiFengRankingResponseHandler extends AsyncHttpResponseHandler {

	final MyLeiFengCapActivity activity;

	LeiFengRankingResponseHandler(MyLeiFengCapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(
				activity.mContext,
				activity.getString(R.string.error_network));
		activity.finishRefresh();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

		String string = new String(responseBody);
		System.out.println(string.toString() + "<<<<<<<<<<");
		activity.dialog.dismiss();
		CheckUtil<HatRankingJsonItem.HatRankingItem> util = new CheckUtil<HatRankingJsonItem.HatRankingItem>(
				activity.mContext);
		util.isPopupDateNull = true;
		activity.item = (HatRankingJsonItem) GsonUtil.GsonToObject(string.toString(),
				HatRankingJsonItem.class);
		// A false return from checkDataAnalysis is the good-data path. When it returns true,
		// showCapUser is called with the parsed item and no rows are added.
		if (!util.checkDataAnalysis(string.toString(), HatRankingJsonItem.class)) {
			ArrayList<HatRankingJsonItem.HatRankingItem> list = util.getList();
			if (list != null && !list.isEmpty()) {
				// showCapUser runs only for page 1. Later pages only append rows.
				if (activity.page_now == 1) {
					activity.showCapUser(activity.item);
				}
				// A full page of 10 or more rows keeps pull-up loading enabled. A page of 7 rows,
				// for example, disables it.
				if (list.size() >= 10) {
					activity.xlist_photo.setPullLoadEnable(true);
				} else {
					activity.xlist_photo.setPullLoadEnable(false);
				}
				for (int i = 0; i < list.size(); i++) {
					activity.mHatRankingItems.add(list.get(i));
				}
				activity.mCapListAdapter.notifyDataSetChanged();
			}
		} else {
			activity.showCapUser(activity.item);
		}
		activity.finishRefresh();
	}
}
