/*
 * Receives Baidu POI search results for ChoosePlaceActivity and turns the first hit into the
 * chosen place. It fills the activity's shared item, delivers it according to activity.type, saves
 * it to search history through OldPlaceSearchDao, hides the keyboard and finishes. Detail results
 * are only logged, and a null or empty result leaves the screen open.
 */
package com.brisavik.carpool.activity.carpool;

import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.brisavik.carpool.dao.OldPlaceSearchDao;

class PlaceSearchResultListener implements OnGetPoiSearchResultListener {
	final ChoosePlaceActivity activity;

	PlaceSearchResultListener(ChoosePlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult res) {
		System.out.println("-=-=--=--==--==-=????");
	}

	@Override
	public void onGetPoiResult(PoiResult res) {
		if (res != null && res.getAllPoi() != null && res.getAllPoi().size() > 0) {
			PoiInfo pi = res.getAllPoi().get(0);
			// city and district were already set on item by PoiCitySelectListener before the
			// search; here a POI named A at address B gives place_name "A(B)", and coordinates are
			// stored as strings.
			activity.item.place_name = pi.name + "(" + pi.address + ")";
			activity.item.latitude = pi.location.latitude + "";
			activity.item.longitude = pi.location.longitude + "";
			activity.item.user_id = activity.mApplication.getUserId_2();
			// The key joins id and name with no separator, e.g. id "12" and "A(B)" give "12A(B)".
			activity.item.user_id_place_name = activity.item.user_id
					+ activity.item.place_name;
			// Types -1 and 4 return the name in the result intent, 0 and 1 set the application's
			// start or end place, 3 records the name and appends to passList, and 5 sets onPlace;
			// any other type only saves and closes.
			if (activity.type == -1) {
				Bundle b = new Bundle();
				b.putString("name", activity.item.place_name);
				activity.setResult(0, activity.getIntent().putExtras(b));
			} else if (activity.type == 0) {
				activity.mApplication.startPlace = activity.item;
			} else if (activity.type == 1) {
				activity.mApplication.endPlace = activity.item;
			} else if (activity.type == 3) {
				activity.mApplication.placeName = activity.item.place_name;
				activity.mApplication.passList.add(activity.item);
			} else if (activity.type == 4) {
				Bundle b = new Bundle();
				b.putString("name", activity.item.place_name);
				activity.setResult(0, activity.getIntent().putExtras(b));
			} else if (activity.type == 5) {
				activity.mApplication.onPlace = activity.item;
				activity.setResult(0);
			}
			new OldPlaceSearchDao(activity.mContext).saveOldPlace(activity.item);
			System.out.println("-=-=--=--==--==-=："
					+ activity.item.user_id_place_name + "/"
					+ activity.item.user_id + "/" + activity.item.place_name
					+ "/" + activity.item.city + "/" + activity.item.district
					+ "/" + activity.item.longitude + "/"
					+ activity.item.latitude);
			// A focused view is required here, since its window token is read without a check.
			activity.inputManager.hideSoftInputFromWindow(activity
					.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			activity.finish();
		}
	}
}
