/*
 * Click handler on the camera popup that starts TestPicActivity from MyPhotoActivity and then
 * closes the popup.
 */
package com.brisavik.carpool.activity.me;

import android.content.Intent;
import android.view.View;

import com.brisavik.carpool.releasePic.PhotoSelection;
import com.brisavik.carpool.releasePic.TestPicActivity;

class PopupTakePhotoClickListener implements View.OnClickListener {

	final MyPhotoActivity.CameraPopupWindow popup;

	PopupTakePhotoClickListener(final MyPhotoActivity.CameraPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(final View v) {
		Intent intent = new Intent(popup.activity, TestPicActivity.class);
		// The mode is set before startActivity because it is shared static state, not an Intent
		// extra.
		PhotoSelection.mode = 1;
		popup.activity.startActivity(intent);
		popup.dismiss();
	}
}
