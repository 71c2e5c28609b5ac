/*
 * Row tap handler for the insured list: it reads the tapped InsureItem and asks
 * InsuredListActivity to update that person by safe_id.
 */
package com.brisavik.carpool.activity.me;

import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.domain.InsureJsonItem;

/*
 * 被保人列表点击监听
 */
class InsuredItemClickListener implements AdapterView.OnItemClickListener {
	final InsuredListActivity activity;
	
	InsuredItemClickListener(InsuredListActivity insuredListActivity) {
		this.activity = insuredListActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition goes through the adapter, so the cast expects the adapter to hold
		// InsureItem rows.
		InsureJsonItem.InsureItem item = (InsureJsonItem.InsureItem) parent.getItemAtPosition(position);
		activity.updateInsured(item.safe_id);
	}
}
