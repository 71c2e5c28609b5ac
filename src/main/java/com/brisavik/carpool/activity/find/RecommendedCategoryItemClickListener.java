/*
 * Handles a pick in RecommendedActivity's category drop-down, which serves two lists selected by
 * the adapter's categoryType: "01" sets the sex filter, any other value the car filter. The
 * drop-down closes first. A filter change then resets paging, empties the list and reloads. Car
 * choices past index 1 instead open CarNameActivity and return without reloading.
 */
package com.brisavik.carpool.activity.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.activity.me.CarNameActivity;

	class RecommendedCategoryItemClickListener implements
			AdapterView.OnItemClickListener {
		final RecommendedActivity activity;

		RecommendedCategoryItemClickListener(RecommendedActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			String selection = (String) parent.getItemAtPosition(position);
			// An empty entry only closes the drop-down and keeps both filters as they are.
			if ("".equals(selection)) {
				activity.toggleCategoryView(false);
				return;
			}
			activity.toggleCategoryView(false);
			if (("01").equals(activity.mCategoryAdapter.categoryType)) {
				activity.select_category_one = position;
				activity.tv_open_sex.setText(selection);
				switch (position) {
				case 0:
					activity.sex = "";
					break;
				default:
					activity.sex = "".equals(selection) ? "00" : "01";
					break;
				}
			} else {
				activity.select_category_two = position;
				activity.tv_limited_models.setText(selection);
				switch (position) {
				case 0:
					activity.car_id = "";
					break;
				case 1:
					// Index 1 filters by the activity's own mCarId; index 0 clears the car filter.
					activity.car_id = activity.mCarId;
					break;
				default:
					activity.mApplication.onChangeValue = false;
					Intent intent = new Intent(activity.mContext, CarNameActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					activity.startActivity(intent);
					return;
				}
			}
			activity.resetPage();
			activity.contentList.clear();
			activity.loadRecommendList();
		}
	}
