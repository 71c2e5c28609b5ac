/*
 * Item click listener for SearchActivity's result list. It reads the ContactItem from the adapter
 * at the clicked position and opens its detail by come_no and user_id.
 */
package com.brisavik.carpool.activity.chat;

import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.domain.ContactItem;

class SearchContactClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

	SearchContactClickListener(SearchActivity s) {
		activity = s;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContactItem item = (ContactItem) parent.getItemAtPosition(position);
		activity.mApplication.goToDetail(activity.mContext, item.come_no, item.user_id);

	}
}
