/*
 * Opens the detail screen of the person tapped in NearPeopleActivity's list.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.domain.NearPeopleItem;

class NearPeopleItemClickListener implements AdapterView.OnItemClickListener {
	final NearPeopleActivity activity;

	NearPeopleItemClickListener(NearPeopleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 第0行是下拉刷新的头部
		activity.intent_position = position - 1;
		// For example, position 1, the first data row, maps to contentList index 0, and
		// intent_position holds that same index on the activity.
		NearPeopleItem item = activity.contentList.get(position - 1);
		activity.mApplication.goToDetail(activity.mContext, item.come_no, item.user_id);
	}
}
