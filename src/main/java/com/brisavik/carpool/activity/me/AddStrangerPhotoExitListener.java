/*
 * OK listener for the exit confirmation of AddStrangerVisiblePictureActivity: confirming just
 * finishes the activity, without setting a result here.
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.fragment.CommonAlertDialogFragment;

class AddStrangerPhotoExitListener implements CommonAlertDialogFragment.OkListener {

    final AddStrangerVisiblePictureActivity activity;

    AddStrangerPhotoExitListener(
            AddStrangerVisiblePictureActivity addStrangerVisiblePictureActivity) {
        activity = addStrangerVisiblePictureActivity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }
}
