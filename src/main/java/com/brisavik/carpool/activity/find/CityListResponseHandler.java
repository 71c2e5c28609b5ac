/*
 * Handles the server reply for one level of a province, city and district picker, parsing the JSON
 * body into a SelectCityItem and filling the matching list view of CitySelectActivity. The level
 * string given at construction picks which of the three lists gets a new adapter and item click
 * listener. The activity's loading dialog is dismissed in both the success and the failure
 * callback before anything else runs.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;

import com.brisavik.carpool.domain.SelectCityItem;
import com.brisavik.carpool.engine.SelectCityAdapter;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 获得城市
 *
 */
class CityListResponseHandler extends AsyncHttpResponseHandler {
	final CitySelectActivity activity;
	/**
	 * "provice" selects the province list and "city" the city list; any other value, including
	 * null, falls through to the district list.
	 */
	private final String level;

	CityListResponseHandler(CitySelectActivity activity, String level) {
		super();
		this.activity = activity;
		this.level = level;
	}

	@Override
	public void onFailure(int err, Header[] headers, byte[] body,
			Throwable error) {
		activity.dialog.dismiss();
		BaseHelper.shortToast(activity, error.getMessage());
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		activity.dialog.dismiss();
		SelectCityItem item = (SelectCityItem) GsonUtil.GsonToObject(
				new String(body).toString(), SelectCityItem.class);
		// Only result code "00" with a non-empty list changes the UI; an error code or empty list
		// leaves each list with its previous adapter.
		if ("00".equals(item.result) && item.list != null && item.list.size() > 0) {
			if ("provice".equals(level)) {// 省
				activity.adapterProvince = new SelectCityAdapter(activity,
						item.list);
				activity.mListViewProvince.setAdapter(activity.adapterProvince);
				// The listener is built from the same list as the adapter, so a clicked position
				// indexes the item that row shows.
				activity.mListViewProvince.setOnItemClickListener(activity.new ProvinceSelectListener(
						item.list));
			} else if ("city".equals(level)) {// 市
				// City and district lists may be hidden (GONE) and are made visible the first time
				// data arrives for them.
				if (activity.mListViewCity.getVisibility() == View.GONE) {
					activity.mListViewCity.setVisibility(View.VISIBLE);
				}
				activity.adapterCity = new SelectCityAdapter(activity, item.list);
				activity.mListViewCity.setAdapter(activity.adapterCity);
				activity.mListViewCity.setOnItemClickListener(activity.new CitySelectListener(item.list));
			} else {// 区
				if (activity.mListViewTown.getVisibility() == View.GONE) {
					activity.mListViewTown.setVisibility(View.VISIBLE);
				}
				activity.adapterTown = new SelectCityAdapter(activity, item.list);
				activity.mListViewTown.setAdapter(activity.adapterTown);
				activity.mListViewTown.setOnItemClickListener(activity.new TownSelectListener(item.list));
			}
		}
	}

}
