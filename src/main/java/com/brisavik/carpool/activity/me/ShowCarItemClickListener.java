/*
 * Row click listener that builds a new PhotoPopupWindow of the adapter's activity, passing the
 * clicked view; the popup is not kept here.
 */
package com.brisavik.carpool.activity.me;

import android.view.View;

class ShowCarItemClickListener implements View.OnClickListener {
	final MyCarActivity.PhotoListAdapter adapter;

	ShowCarItemClickListener(MyCarActivity.PhotoListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.new PhotoPopupWindow(adapter.activity, v);
	}
}
