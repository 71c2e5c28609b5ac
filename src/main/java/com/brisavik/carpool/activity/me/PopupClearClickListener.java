/*
 * Click handler on the camera popup that asks MyPhotoActivity to open the camera and then closes
 * the popup.
 */
package com.brisavik.carpool.activity.me;

import android.view.View;

class PopupClearClickListener implements View.OnClickListener {

	final MyPhotoActivity.CameraPopupWindow popup;

	PopupClearClickListener(final MyPhotoActivity.CameraPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(final View v) {
		popup.activity.openCamera();
		popup.dismiss();
	}
}
