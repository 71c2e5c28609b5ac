/*
 * Finishes FindfirendNewsActivity on click, which returns the user to the previous screen.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;

class NewsBackClickListener implements View.OnClickListener {
	final FindfirendNewsActivity activity;

	NewsBackClickListener(FindfirendNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 返回
		activity.finish();
	}
}
