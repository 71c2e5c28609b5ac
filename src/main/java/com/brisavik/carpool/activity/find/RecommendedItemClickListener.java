/*
 * Opens the detail page for a tapped recommended user by passing its come_no and user_id to the
 * application's goToDetail. The tapped position is stored in the activity first.
 */
package com.brisavik.carpool.activity.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.domain.UserInfo;

	class RecommendedItemClickListener implements AdapterView.OnItemClickListener {
		final RecommendedActivity activity;

		RecommendedItemClickListener(RecommendedActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			activity.intent_position = position;
			Intent	intent = new Intent();
			// Row positions are one ahead of contentList indices, so row 1 maps to entry 0.
			UserInfo mBean = activity.contentList.get(position-1);
				String type = mBean.type;
				activity.mApplication.goToDetail(activity.mContext, mBean.come_no, mBean.user_id);
		}
	}
