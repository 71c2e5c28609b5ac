/*
 * Confirmation callback for the car upload exit dialog. When the user confirms, the upload
 * activity is finished.
 */
package com.brisavik.carpool.activity.selectPhoto;

import com.brisavik.carpool.fragment.CommonAlertDialogFragment;

class CarExitCallback implements CommonAlertDialogFragment.OkListener{
	final UploadCarActivity activity;

	CarExitCallback(UploadCarActivity uploadCarActivity) {
		activity = uploadCarActivity;
	}

	@Override
	public void onConfirm() {
		activity.finish();
	}

}
