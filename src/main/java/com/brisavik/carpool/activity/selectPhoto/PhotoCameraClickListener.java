/*
 * Camera button of the photo upload popup. It calls the activity's openCamera, which starts a
 * capture with request code 4, then dismisses the popup.
 */
package com.brisavik.carpool.activity.selectPhoto;

import android.view.View;

class PhotoCameraClickListener implements View.OnClickListener {
	final UploadPhotoActivity.PhotoPopupWindow popup;

	PhotoCameraClickListener(
			UploadPhotoActivity.PhotoPopupWindow photoPopupWindow) {
		popup = photoPopupWindow;
	}

	@Override
	public void onClick(View v) {
		popup.activity.openCamera();
		popup.dismiss();
	}
}
