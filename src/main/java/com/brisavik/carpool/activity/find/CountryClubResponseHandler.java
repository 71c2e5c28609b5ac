/*
 * Loads pages of clubs into SerchCountryActivity's list. A reply is applied only if this handler
 * is still the activity's current loading request. Accepted pages are appended to clubs, and
 * pull-to-load stays enabled only while full pages of 10 come back.
 */
package com.brisavik.carpool.activity.find;

import android.util.Log;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.FellowItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class CountryClubResponseHandler extends AsyncHttpResponseHandler {

	final SerchCountryActivity activity;

	CountryClubResponseHandler(SerchCountryActivity theActivity) {

		super();
		this.activity = theActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {

		activity.finishListRefresh();
		BaseHelper.shortToast(activity,
				activity.getString(R.string.error_network));
		activity.mDialog.dismiss();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// A reply from a superseded request returns before any UI change, including the dialog
		// dismissal and finishListRefresh, so an older page cannot be appended after a newer one.
		if (activity.loading != this) {
			return;
		}

		String response = new String(responseBody);

		activity.mDialog.dismiss();

		Log.e("", response.toString());

		FellowItem fellowItem = (FellowItem) GsonUtil.GsonToObject(
				response.toString(), FellowItem.class);

		if ("00".equals(fellowItem.result)) {
			if (fellowItem.list != null && fellowItem.list.size() > 0) {

				// Pages accumulate: each one is added to clubs, and the adapter receives the full
				// list.
				activity.clubs.addAll(fellowItem.list);
				activity.adapter.setFellows(activity.clubs);
				
				// a full page means more data may follow
				if (fellowItem.list.size() >= 10) {

					// For example, a page of 10 or more items keeps pull-to-load on, while a page
					// of 7 turns it off.
					activity.lv_club.setPullLoadEnable(true);
				} else {

					activity.lv_club.setPullLoadEnable(false);
				}

			} else {
				BaseHelper.shortToast(activity, "");
				activity.lv_club.setPullLoadEnable(false);
			}
		} else {
			BaseHelper.shortToast(activity, "");
			activity.lv_club.setPullLoadEnable(false);

		}

		// This runs after every branch of an accepted reply, so the list's refresh indicator is
		// cleared in each case.
		activity.finishListRefresh();
	}
}
