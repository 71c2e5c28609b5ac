/*
 * Cancel button of the photo upload popup. It only dismisses the popup and leaves the activity's
 * list unchanged.
 */
package com.brisavik.carpool.activity.selectPhoto;

import android.view.View;

class PhotoCancelClickListener implements View.OnClickListener {
	final UploadPhotoActivity.PhotoPopupWindow popup;

	PhotoCancelClickListener(
			UploadPhotoActivity.PhotoPopupWindow photoPopupWindow) {
		popup = photoPopupWindow;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
