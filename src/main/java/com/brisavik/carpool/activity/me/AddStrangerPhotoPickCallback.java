/*
 * Receives pictures chosen through PictureLoadDialogFragment and appends their paths to the two
 * lists held by AddStrangerVisiblePictureActivity.
 */
package com.brisavik.carpool.activity.me;

import android.graphics.Bitmap;

import com.brisavik.carpool.fragment.PictureLoadDialogFragment;

class AddStrangerPhotoPickCallback implements
        PictureLoadDialogFragment.PictureCallback {

    final AddStrangerVisiblePictureActivity activity;

    AddStrangerPhotoPickCallback(
            AddStrangerVisiblePictureActivity addStrangerVisiblePictureActivity) {
        activity = addStrangerVisiblePictureActivity;
    }

    @Override
    public void onPathSelected(String path) {
        activity.photoStr.add("file://" + path);
        activity.addPhotoStr.add(path);
        activity.mProviewAdapter.notifyDataSetChanged();
    }

    /**
     * A bitmap choice leaves both lists unchanged.
     */
    @Override
    public void onBitmapSelected(Bitmap bitmap) {

    }
}
