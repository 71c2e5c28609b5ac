/*
 * Switches ChoosePlaceActivity between its history views and its live suggestion list as the
 * search text changes. Non-empty text shows the suggestion list, hides the map-location entry,
 * history list and delete control, and requests Baidu suggestions; empty text restores the history
 * views.
 */
package com.brisavik.carpool.activity.carpool;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.mapapi.search.sug.SuggestionSearchOption;

class PlaceSearchTextWatcher implements TextWatcher {
	final ChoosePlaceActivity activity;

	PlaceSearchTextWatcher(ChoosePlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() != 0) {
			activity.lv_search_name.setVisibility(View.VISIBLE);
			activity.tv_map_location.setVisibility(View.GONE);
			activity.lv_old_place.setVisibility(View.GONE);
			activity.delete.setVisibility(View.GONE);
			// One suggestion request is sent per text change, using the whole current text within
			// activity.city.
			activity.mSuggestionSearch
					.requestSuggestion(new SuggestionSearchOption()
							.keyword(s.toString()).city(activity.city));
			System.out.println("====<<<<<发起搜索" + activity.city);
		} else {
			activity.lv_search_name.setVisibility(View.GONE);
			activity.tv_map_location.setVisibility(View.VISIBLE);
			activity.lv_old_place.setVisibility(View.VISIBLE);
			activity.delete.setVisibility(View.VISIBLE);
		}
	}
}
