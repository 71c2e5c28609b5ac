/*
 * Opens the detail screen for a tapped ranking row in MyLeiFengCapActivity. It reads the row
 * object from the adapter and passes the row's come_no and user_id to the application's
 * goToDetail.
 */
package com.brisavik.carpool.activity.me;

import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.domain.HatRankingJsonItem;

class LeiFengItemClickListener implements AdapterView.OnItemClickListener {

	final MyLeiFengCapActivity activity;

	LeiFengItemClickListener(MyLeiFengCapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HatRankingJsonItem.HatRankingItem item = (HatRankingJsonItem.HatRankingItem) parent.getItemAtPosition(position);
		String type = item.type;
		activity.mApplication.goToDetail(activity.mContext, item.come_no, item.user_id);
	}

}
