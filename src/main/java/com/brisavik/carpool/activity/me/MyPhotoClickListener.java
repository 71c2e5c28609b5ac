package com.brisavik.carpool.activity.me;

import android.view.View;

class MyPhotoClickListener implements View.OnClickListener {

	final MyPhotoActivity.PhotoListAdapter owner;

	MyPhotoClickListener(MyPhotoActivity.PhotoListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Each click creates a fresh CameraPopupWindow for the owning activity and the clicked
		// view.
		owner.activity.new CameraPopupWindow(owner.activity, v);
	}

}
