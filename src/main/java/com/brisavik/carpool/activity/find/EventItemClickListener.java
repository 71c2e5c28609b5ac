/*
 * Opens EventChangeActivity for the tapped row of EventActivity's list, passing the event's
 * activity_id as "id" and its status as "status" extras.
 */
package com.brisavik.carpool.activity.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.domain.ActiviesBean;

class EventItemClickListener implements AdapterView.OnItemClickListener {
	final EventActivity activity; 
	
	EventItemClickListener(EventActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 列表带有下拉刷新头部，位置需减一
		ActiviesBean bean = (ActiviesBean) activity.lists.get(position - 1);
		// E.g. the first data row arrives as position 1 and reads lists.get(0).
		Intent intent = new Intent(activity.mContext, EventChangeActivity.class);
		intent.putExtra("id", bean.activity_id);
		intent.putExtra("status", bean.status);
		activity.startActivity(intent);
	}

}
