/*
 * Item click listener for SelfStateActivity's status list. It shows the picked status text, stores
 * its id and type on the activity, and submits that status to a fixed update endpoint via
 * submitStatus.
 */
package com.brisavik.carpool.activity.chat;

import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.domain.StateItem;

class StateItemClickListener implements AdapterView.OnItemClickListener {
	final SelfStateActivity activity;

	StateItemClickListener(SelfStateActivity s) {
		activity = s;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		StateItem item = (StateItem) parent.getItemAtPosition(position);
		activity.tv_state.setText(item.status_content);
		activity.state_id = item.status_id;
		activity.type = item.type;
		activity.submitStatus(activity.state_id, "http://api.service.example/Carpool/appVideo/updateStatus.do", item.status_content);
	}
}
