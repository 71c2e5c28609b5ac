/*
 * OK callback for a confirmation dialog: confirming passes the key and list position, exactly as
 * captured at construction, to the activity's deletePicture.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.fragment.CommonAlertDialogFragment;

/**
 *
 * 删除按钮
 *
 */
class DeleteConfirmListener implements CommonAlertDialogFragment.OkListener {

    final FindFriendActivity activity;
    private final String key;
    private final int position;

    DeleteConfirmListener(FindFriendActivity activity, String key, int position) {
        this.activity = activity;
        this.key = key;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        activity.deletePicture(key, position);
    }
}
