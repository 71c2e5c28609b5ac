/*
 * Click handler that closes the camera popup of MyPhotoActivity and does nothing else.
 */
package com.brisavik.carpool.activity.me;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {

	final MyPhotoActivity.CameraPopupWindow popup;

	PopupDismissListener(final MyPhotoActivity.CameraPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(final View v) {
		popup.dismiss();
	}
}
