/*
 * Handles taps in the car screen's category dropdown. The tapped entry's text decides whether the
 * dropdown only closes or also changes a filter, and the adapter's categoryType decides which of
 * two filter rows is being edited. A filter change stores the selected position and label on
 * ShowCarActivity, clears carList, sets the refresh type and reloads through loadCars, so the
 * response handler fills an emptied list.
 */
package com.brisavik.carpool.activity.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.activity.me.CarNameActivity;

class CarCategoryItemClickListener implements AdapterView.OnItemClickListener {

	final ShowCarActivity activity;

	CarCategoryItemClickListener(ShowCarActivity theActivity) {

		this.activity = theActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		String name = (String) parent.getItemAtPosition(position);

		// An empty label only closes the dropdown, and no filter state changes.
		if ("".equals(name)) {

			activity.toggleCategoryView(false);
		} else {

			activity.toggleCategoryView(false);
			// categoryType "01" selects the first filter row, and any other value is treated as
			// the second row.
			if ("01".equals(activity.mCategoryAdapter.categoryType)) {
				activity.select_category_one=position;
				activity.car_lv.setText(name);
				switch (position) {

				// Positions 0, 1 and 2 all reset praise to empty and reload with the current
				// carid. Higher positions only update the stored selection and label.
				case 0:
					activity.praise = "";
					if (activity.carList.size() > 0) {
						activity.carList.clear();
					}
					// The list was already cleared above, so LOAD_MORE makes the handler append
					// the new page onto an empty list instead of clearing it again.
					activity.mRefreshType = ShowCarActivity.RefreshType.LOAD_MORE;
					activity.loadCars(activity.praise, activity.carid, "", "");
					break;
				case 1:
					activity.praise = "";
					if (activity.carList.size() > 0) {
						activity.carList.clear();
					}
					activity.mRefreshType = ShowCarActivity.RefreshType.LOAD_MORE;
					activity.loadCars(activity.praise, activity.carid, "", "");
					break;
				case 2:
					activity.praise = "";
					if (activity.carList.size() > 0) {
						activity.carList.clear();
					}
					activity.mRefreshType = ShowCarActivity.RefreshType.LOAD_MORE;
					activity.loadCars(activity.praise, activity.carid, "", "");
					break;

				default:
					break;
				}
			} else {

				activity.select_category_two=position;
				activity.car_tv.setText(name);
				switch (position) {

				// Position 0 drops the car filter: carid becomes empty and the reload passes an
				// empty id.
				case 0:

					activity.carid = "";

					activity.mRefreshType = ShowCarActivity.RefreshType.LOAD_MORE;
					if (activity.carList.size() > 0) {
						activity.carList.clear();
					}
					activity.loadCars(activity.praise, "", "", "");

					break;
				case 1:
					// Position 1 filters by the activity's own mcar_id.
					activity.carid = activity.mcar_id;
					activity.mRefreshType = ShowCarActivity.RefreshType.LOAD_MORE;
					if (activity.carList.size() > 0) {
						activity.carList.clear();
					}
					activity.loadCars(activity.praise, activity.carid, "", "");
					break;

				// Any position from 2 up opens CarNameActivity instead of reloading. NO_HISTORY
				// keeps that screen off the back stack once the user leaves it.
				default:
					activity.mApplication.onChangeValue = false;
					Intent intent = new Intent(activity.mContext, CarNameActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					activity.startActivity(intent);
					break;
				}

			}

		}
	}
}
