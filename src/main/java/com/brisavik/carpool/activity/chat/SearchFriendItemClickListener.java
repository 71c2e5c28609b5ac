/*
 * Item click listener for SearchFriendActivity. It branches on the activity's type.
 */
package com.brisavik.carpool.activity.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.domain.ContactItem;

class SearchFriendItemClickListener implements AdapterView.OnItemClickListener {
	final SearchFriendActivity activity;

	SearchFriendItemClickListener(SearchFriendActivity s) {
		activity = s;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContactItem item = (ContactItem) parent.getItemAtPosition(position);
		// Type "01" starts CarFriendDetailActivity with the user's id and nickname. Type "02" uses
		// the application's goToDetail instead. Any other type ignores the click.
		if (activity.type.equals("01")) {
			Intent intent = new Intent();
			intent.setClass(activity.mContext, CarFriendDetailActivity.class);
			intent.putExtra("id", item.user_id);
			intent.putExtra("name", item.nickname);
			activity.startActivity(intent);
		} else if (activity.type.equals("02")) {
			activity.mApplication.goToDetail(activity.mContext, item.come_no, item.user_id);
		}
	}
}
