/*
 * Click handler on MyPhotoActivity's camera popup that only closes the popup and takes no other
 * action.
 */
package com.brisavik.carpool.activity.me;

import android.view.View;

class PopupCancelClickListener implements View.OnClickListener {

	final MyPhotoActivity.CameraPopupWindow popup;

	PopupCancelClickListener(final MyPhotoActivity.CameraPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(final View v) {
		popup.dismiss();
	}
}
