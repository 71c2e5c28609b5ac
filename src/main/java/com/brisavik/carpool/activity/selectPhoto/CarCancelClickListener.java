/*
 * Cancel button of the car upload popup. It only dismisses the popup and leaves the activity's
 * state unchanged.
 */
package com.brisavik.carpool.activity.selectPhoto;

import android.view.View;

class CarCancelClickListener implements View.OnClickListener {
	final UploadCarActivity.ImageSourcePopup popup;

	CarCancelClickListener(
			UploadCarActivity.ImageSourcePopup imagesourcepopup) {
		popup = imagesourcepopup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
