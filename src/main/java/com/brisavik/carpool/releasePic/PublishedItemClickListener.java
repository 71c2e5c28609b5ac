/*
 * Routes taps on the photo grid: the position just past the last selected bitmap opens a
 * PhotoPickerPopup anchored on noScrollgridview, any other opens PhotoActivity on that photo.
 */
package com.brisavik.carpool.releasePic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** 列表条目点击监听 */
class PublishedItemClickListener implements AdapterView.OnItemClickListener {
	PublishedItemClickListener(PublishedActivity act) {
		activity = act;
	}

	final PublishedActivity activity;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (arg2 == PhotoSelection.selectedBitmaps.size()) {
			activity.new PhotoPickerPopup(activity,activity.noScrollgridview);
		} else {
			Intent intent = new Intent(activity, PhotoActivity.class);
			// PhotoActivity receives the tapped position under the key ID.
			intent.putExtra("ID", arg2);
			activity.startActivity(intent);
		}
	}
};
