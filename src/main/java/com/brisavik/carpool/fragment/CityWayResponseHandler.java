/*
 * Handles the city-way search reply for CityWayFragment. Both outcomes dismiss loadingDialog. A
 * success checks the JSON through CheckUtil against SearchJsonItem, appends new items to
 * fragment.lines when result is "00", and enables pull-to-load-more only while lines is non-empty.
 */
package com.brisavik.carpool.fragment;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.SearchJsonItem;
import com.brisavik.carpool.domain.SearchLineItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class CityWayResponseHandler extends AsyncHttpResponseHandler {
	final CityWayFragment fragment;

	CityWayResponseHandler(CityWayFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		fragment.loadingDialog.dismiss();
		BaseHelper.shortToast(fragment.context,
				fragment.getString(R.string.error_network));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String json = new String(responseBody);
		fragment.loadingDialog.dismiss();
		System.out.println("city way-->" + json.toString());
		CheckUtil<SearchLineItem> util = new CheckUtil<SearchLineItem>(
				fragment.context);
		util.isPopupDateNull = true;

		// A false return is the case where the result code and list are read; lines accumulates
		// across calls, so each successful page lands after the earlier ones.
		if (!util.checkDataAnalysis(json.toString(), SearchJsonItem.class)) {
			if (util.getResult().equals("00")) {
				fragment.lines.addAll(util.getList());
				fragment.adapter.setLines(fragment.lines);
			}
			if (fragment.lines.size() <= 0) {
				fragment.listView.setPullLoadEnable(false);
			} else {
				fragment.listView.setPullLoadEnable(true);
			}
		} else {
			// Even when the check fails, items kept from earlier pages leave load-more enabled.
			if (fragment.lines.size() <= 0) {
				fragment.listView.setPullLoadEnable(false);
			} else {
				fragment.listView.setPullLoadEnable(true);
			}
		}
	}
}
