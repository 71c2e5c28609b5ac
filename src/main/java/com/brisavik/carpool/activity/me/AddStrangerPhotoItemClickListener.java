/*
 * Click handler for the photo grid of AddStrangerVisiblePictureActivity, choosing between
 * previewing a picture and opening the picture-source dialog.
 */
package com.brisavik.carpool.activity.me;

import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.fragment.PictureLoadDialogFragment;

class AddStrangerPhotoItemClickListener implements AdapterView.OnItemClickListener {

    final AddStrangerVisiblePictureActivity activity;

    AddStrangerPhotoItemClickListener(
            AddStrangerVisiblePictureActivity addStrangerVisiblePictureActivity) {
        activity = addStrangerVisiblePictureActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v,
                            int position, long id) {
        // When photoStr is as long as the adapter count, every cell is a photo and any click
        // previews it.
        if (activity.photoStr.size() == parent.getCount()) {
            activity.openPreview(position);
        } else {
            // The last cell is the "add picture" entry when the list is not full
            if (position == parent.getCount() - 1) {
                System.out.println("<<<<<2");
                PictureLoadDialogFragment
                        .newInstance(activity.mListener, false).show(
                        activity.getFragmentManager(), "0");
            } else {
                activity.openPreview(position);
            }
        }
    }
}
