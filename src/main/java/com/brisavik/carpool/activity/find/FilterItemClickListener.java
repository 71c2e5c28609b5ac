/*
 * Applies a choice from the nearby-people filter dropdown. The adapter's categoryType decides the
 * filter: "01" sets the gender filter and any other value sets the car model filter. A change
 * resets paging, clears the list and reloads. The "choose model" entry instead opens
 * CarNameActivity and returns without reloading.
 */
package com.brisavik.carpool.activity.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.activity.me.CarNameActivity;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
	final NearPeopleActivity activity;

	FilterItemClickListener(NearPeopleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String selection = (String) parent.getItemAtPosition(position);
		activity.toggleCategoryView(false);
		// This entry only closes the dropdown and changes no filter.
		if ("\u2550".equals(selection)) {
			return;
		}
		if ("01".equals(activity.mCategoryAdapter.categoryType)) {
			// 全部 / 只看男 / 只看女
			activity.select_category_one = position;
			activity.tv_open_sex.setText(selection);
			// The position maps to a sex code: 0 gives "" (no filter), 1 gives "00", and 2 or more
			// gives "01".
			activity.sex = position == 0 ? "" : position == 1 ? "00" : "01";
		} else {
			// 全部车型 / 同款车型 / 选择车型
			activity.select_category_two = position;
			activity.tv_limited_models.setText(selection);
			if (position == 0) {
				activity.car_id = "";
			} else if (position == 1) {
				activity.car_id = activity.mCarId;
			} else {
				// 选中的车型由 GetCarIdsEvent 交给 getCarName
				activity.mApplication.onChangeValue = false;
				Intent intent = new Intent(activity.mContext, CarNameActivity.class);
				// NO_HISTORY keeps CarNameActivity off the back stack once the user leaves it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				activity.startActivity(intent);
				return;
			}
		}
		activity.resetPage();
		activity.contentList.clear();
		activity.loadNearPeople();
	}
}
