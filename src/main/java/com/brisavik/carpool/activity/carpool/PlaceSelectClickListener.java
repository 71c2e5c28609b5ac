/*
 * Handles a tap on a saved place in ChoosePlaceActivity's history adapter. The stored LocationItem
 * is delivered by activity.type as a fresh POI result is: -1 and 4 return its name in the result
 * intent, 0 and 1 set the application's start or end place, 3 records the name and appends to
 * passList, 5 sets onPlace. Unlike a search result it is not saved to history again.
 */
package com.brisavik.carpool.activity.carpool;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brisavik.carpool.domain.LocationItem;

class PlaceSelectClickListener implements View.OnClickListener {
	private final LocationItem location;
	final ChoosePlaceActivity.OldPlaceAdapter holder;

	PlaceSelectClickListener(ChoosePlaceActivity.OldPlaceAdapter holder, LocationItem location) {
		this.holder = holder;
		this.location = location;
	}

	@Override
	public void onClick(View v) {
		System.out.println("-=-=-=-=-=-=-=-=-=-=-=:" + location.place_name);
		if (holder.activity.type == -1) {
			Bundle b = new Bundle();
			b.putString("name", location.place_name);
			holder.activity.setResult(0, holder.activity.getIntent().putExtras(b));
		} else if (holder.activity.type == 0) {
			holder.activity.mApplication.startPlace = location;
		} else if (holder.activity.type == 1) {
			holder.activity.mApplication.endPlace = location;
		} else if (holder.activity.type == 3) {
			holder.activity.mApplication.placeName = location.place_name;
			holder.activity.mApplication.passList.add(location);
		} else if (holder.activity.type == 4) {
			Bundle b = new Bundle();
			b.putString("name", location.place_name);
			holder.activity.setResult(0, holder.activity.getIntent().putExtras(b));
		} else if (holder.activity.type == 5) {
			holder.activity.mApplication.onPlace = location;
			holder.activity.setResult(0);
		}
		// A focused view is required here, since its window token is read without a check; the
		// screen then closes for every type.
		holder.activity.inputManager.hideSoftInputFromWindow(
				holder.activity.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		holder.activity.finish();
	}
}
