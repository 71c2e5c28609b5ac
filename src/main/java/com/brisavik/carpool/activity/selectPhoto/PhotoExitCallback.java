/*
 * Confirmation callback for the photo upload exit dialog. On confirm the activity is finished and
 * its unsent post is dropped.
 */
package com.brisavik.carpool.activity.selectPhoto;

import com.brisavik.carpool.fragment.CommonAlertDialogFragment;

class PhotoExitCallback implements CommonAlertDialogFragment.OkListener{
	final UploadPhotoActivity activity;

	PhotoExitCallback(UploadPhotoActivity uploadinforactivity) {
		activity = uploadinforactivity;
	}

	@Override
	public void onConfirm() {
		activity.finish();
	}

}
