/*
 * Turns a tapped suggestion in ChoosePlaceActivity into a city-scoped Baidu POI search whose
 * result reaches activity.poiListener.
 */
package com.brisavik.carpool.activity.carpool;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.brisavik.carpool.domain.PoiItem;

class PoiCitySelectListener implements AdapterView.OnItemClickListener {
	final ChoosePlaceActivity activity;

	PoiCitySelectListener(ChoosePlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int pos,
			long arg3) {
		PoiItem pi = (PoiItem) adapter.getItemAtPosition(pos);
		// City and district go into item first, since the result listener fills in the remaining
		// fields.
		activity.item.city = pi.city;
		activity.item.district = pi.district;
		// Any previous PoiSearch is destroyed before a fresh one replaces it, so only one instance
		// stays attached.
		if (activity.mPoiSearch != null) {
			activity.mPoiSearch.destroy();
		}
		activity.mPoiSearch = PoiSearch.newInstance();
		activity.mPoiSearch.setOnGetPoiSearchResultListener(activity.poiListener);
		activity.mPoiSearch.searchInCity((new PoiCitySearchOption())
				.city(pi.city).keyword(pi.name).pageNum(0));
	}
}
