/*
 * Camera button of the car upload popup. It asks the owning activity to start a capture, then
 * dismisses the popup.
 */
package com.brisavik.carpool.activity.selectPhoto;

import android.view.View;

class CarCameraClickListener implements View.OnClickListener {
	final UploadCarActivity.ImageSourcePopup popup;

	CarCameraClickListener(
			UploadCarActivity.ImageSourcePopup imagesourcepopup) {
		popup = imagesourcepopup;
	}

	@Override
	public void onClick(View v) {
		popup.activity.openCamera();
		popup.dismiss();
	}
}
