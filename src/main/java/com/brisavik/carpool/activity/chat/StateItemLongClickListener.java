package com.brisavik.carpool.activity.chat;

import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.domain.StateItem;

/**
 * Long-press listener for the status list. It records the pressed item's id and type on the
 * activity and asks confirmDelete to confirm removal of that id.
 */
class StateItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final SelfStateActivity activity;

	StateItemLongClickListener(SelfStateActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		StateItem item = (StateItem) parent.getItemAtPosition(position);
		activity.state_id = item.status_id;
		activity.type = item.type;
		activity.confirmDelete(activity.state_id);
		// Returning false leaves the long press unconsumed.
		return false;
	}
}
