/*
 * Delegates the click to the activity's refresh method.
 */
package com.brisavik.carpool.releasePic;

import android.view.View;

class PublishedRefreshListener implements View.OnClickListener {
	PublishedRefreshListener(PublishedActivity act) {
		activity = act;
	}

	final PublishedActivity activity;

	@Override
	public void onClick(View v) {
		activity.refresh();
	}
};
